/*
 * Builds one kind of object per instance. create() switches on the kind byte fixed at
 * construction, and each branch combines the context from the ContextProvider with whatever the
 * ProviderSource produces, cast to the type that branch expects. Kinds 0 to 10 each pick a
 * product, and any other value builds a ConfigHandler. Several branches also need the shared
 * Schedulers.executor and check that it is non-null first. The two constructors set the same
 * fields and differ only in argument order.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;

import java.util.concurrent.ScheduledExecutorService;

public final class DependencyFactory implements ExtendedMarker {
   /**
    * Selects the branch in create(); a source whose product doesn't match that branch's cast fails
    * with ClassCastException.
    */
   public final byte kind;
   public final ProviderSource dependency;
   public final ContextProvider context;

   public DependencyFactory(ProviderSource configSource, ContextProvider contextProvider, byte kind) {
      this.kind = kind;
      this.dependency = configSource;
      this.context = contextProvider;
   }

   public DependencyFactory(ContextProvider contextProvider, ProviderSource configSource, byte kind) {
      this.kind = kind;
      this.context = contextProvider;
      this.dependency = configSource;
   }

   /**
    * Builds an SDK proxy for the named constants method, with TypeSpecs.EMPTY for both specs, and
    * wraps it with the context, the version info and the shared executor; a null executor fails
    * the check before any service lookup.
    */
   public final AdInitializer createAdInitializer() {
      Context appContext = this.context.get();
      CuiMonitor monitor = (CuiMonitor)this.dependency.create();
      DelegatingScheduledExecutor executor = Schedulers.executor;
      CheckUtils.checkNotNull(executor);
      ServiceConstants constants = ServiceConstants.instance;
      constants.services.getService(appContext, VersionInfoParcel.f(), monitor);
      SdkService service = constants.services.getService(appContext, VersionInfoParcel.f(), monitor);
      TypeSpec spec = TypeSpecs.EMPTY;
      SdkProxy proxy = service.createProxy("google.afma.sdkConstants.getSdkConstants", spec, spec);
      return new AdInitializer(appContext, proxy, VersionInfoParcel.f(), executor);
   }

   public final UriActionAlt createDataSupplier() {
      EventReporter reporter = (EventReporter)this.dependency.create();
      this.context.get();
      return new UriActionAlt(reporter, (byte)19);
   }

   public final IntentProvider createIntentProvider() {
      Context appContext = this.context.get();
      Intent intent = (Intent)this.dependency.create();
      return new IntentProvider(appContext, intent, (byte)2);
   }

   @Override
   public final Object create() {
      byte kind = this.kind;
      ProviderSource source = this.dependency;
      ContextProvider contextProvider = this.context;

      Object result;
      switch(kind) {
      // Kind 0 returns package info for the source's ApplicationInfo package, or null when the
      // package manager doesn't find it, since NameNotFoundException is swallowed.
      case 0:
         Context packageContext = contextProvider.get();
         ApplicationInfo applicationInfo = (ApplicationInfo)source.create();
         PackageInfo packageInfo = null;

         try {
            packageInfo = PackageHelper.from(packageContext).getPackageInfo(0, applicationInfo.packageName);
         } catch (PackageManager.NameNotFoundException e) {
         }

         result = packageInfo;
         break;
      case 1:
         result = this.createAdInitializer();
         break;
      case 2:
         result = new StringProvider(contextProvider.get(), (String)source.create());
         break;
      case 3:
         result = new ConfigProvider(contextProvider.get(), (ConfigSource)source.create());
         break;
      case 4:
         result = new ConditionalAdTrigger(contextProvider.get(), (EventReporter)source.create());
         break;
      case 5:
         result = new AdTextLoader(contextProvider.get(), (AdSource)source.create());
         break;
      case 6:
         result = this.createIntentProvider();
         break;
      case 7:
         AdSource adSource = (AdSource)source.create();
         DelegatingScheduledExecutor requestExecutor = Schedulers.executor;
         CheckUtils.checkNotNull(requestExecutor);
         result = new AdRequestFactory(adSource, requestExecutor, contextProvider.get(), (byte)2);
         break;
      case 8:
         ScheduledExecutorService service = (ScheduledExecutorService)source.create();
         contextProvider.get();
         result = new ExecutorWrapper(service, (byte)7);
         break;
      case 9:
         result = new ObserverHolder(contextProvider.get(), (Observer)source.create());
         break;
      case 10:
         result = this.createDataSupplier();
         break;
      // Any kind outside 0 to 10 lands here, so an unexpected kind yields a ConfigHandler rather
      // than an error.
      default:
         Context configContext = contextProvider.get();
         ConfigSource2 configSource = (ConfigSource2)source.create();
         DelegatingScheduledExecutor configExecutor = Schedulers.executor;
         CheckUtils.checkNotNull(configExecutor);
         result = new ConfigHandler(configContext, configSource, configExecutor);
      }

      return result;
   }
}
