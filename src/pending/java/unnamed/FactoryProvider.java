/*
 * Builds one of several profile components from four injected providers, choosing the class and
 * constructor by the kind byte fixed at construction. The first and fourth providers are read
 * through their instance field and the second and third through get(). get() constructs a new
 * object on every call. The four-argument constructor fixes kind 5, while the five-argument one
 * takes its kind and orders its parameters first, second, fourth, third.
 */
package unnamed;

import android.content.Context;

import java.util.Map;

public final class FactoryProvider implements ExtendedMarker {
   public final byte kind;
   public final InstanceProvider firstProvider;
   public final ProviderSource secondProvider;
   public final InstanceProvider fourthProvider;
   public final ProviderSource thirdProvider;

   public FactoryProvider(InstanceProvider first, ProviderSource second, InstanceProvider fourth, ProviderSource third, byte kind) {
      this.kind = kind;
      this.firstProvider = first;
      this.secondProvider = second;
      this.fourthProvider = fourth;
      this.thirdProvider = third;
   }

   public FactoryProvider(InstanceProvider first, ProviderSource second, ProviderSource third, InstanceProvider fourth) {
      this.kind = 5;
      this.firstProvider = first;
      this.secondProvider = second;
      this.thirdProvider = third;
      this.fourthProvider = fourth;
   }

   @Override
   public final Object get() {
      byte kind = this.kind;
      ProviderSource third = this.thirdProvider;
      InstanceProvider fourth = this.fourthProvider;
      ProviderSource second = this.secondProvider;
      InstanceProvider first = this.firstProvider;
      Object result;
      // Kinds 0 and 4 build the same class with a trailing byte of 0 or 1, as do kinds 2 and 3;
      // each cast throws ClassCastException if a provider holds another type.
      switch(kind) {
      case 0:
         result = new ProfileComponent((ProfileSettingsWrapper)first.instance, (ProfileConfig)second.get(), (Context)fourth.instance, (CacheStore)third.get(), (byte)0);
         break;
      case 1:
         result = new ProfileComponent((ProfileSettingsWrapper)first.instance, (ProfileConfig)second.get(), (ProfileOptions)fourth.instance, (CacheStore)third.get());
         break;
      case 2:
         result = new ProfileMapComponent((ProfileSettingsWrapper)first.instance, (ProfileConfig)second.get(), (Map)fourth.instance, (CacheStore)third.get(), (byte)0);
         break;
      case 3:
         result = new ProfileMapComponent((ProfileSettingsWrapper)first.instance, (ProfileConfig)second.get(), (Map)fourth.instance, (CacheStore)third.get(), (byte)1);
         break;
      case 4:
         result = new ProfileComponent((ProfileSettingsWrapper)first.instance, (ProfileConfig)second.get(), (Context)fourth.instance, (CacheStore)third.get(), (byte)1);
         break;
      case 5:
         result = new ProfileContextService((Context)first.instance, (CacheStore)second.get(), (ProfileRegistry)third.get(), (ProfileOptions)fourth.instance);
         break;
      default:
         // Any kind above 5, or negative, builds ScheduledProfileService, which reads the third
         // provider as an executor.
         result = new ScheduledProfileService((Context)first.instance, (CacheStore)second.get(), (ProfileOptions)fourth.instance, (DelegatingScheduledExecutor)third.get());
      }

      return result;
   }
}
