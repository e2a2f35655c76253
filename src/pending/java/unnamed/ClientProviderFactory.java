/*
 * Provider whose get builds a new object on every call from two InstanceHolder values. The kind
 * byte picks which of four types to build and how the held instances are cast. Kinds 0, 1 and 2
 * each have their own case, and any other value builds a ScreenStateReceiver.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import java.util.concurrent.ExecutorService;

public final class ClientProviderFactory implements ExtendedMarker {
    public final byte kind;
    public final InstanceHolder firstProvider;
    public final InstanceHolder secondProvider;

    public ClientProviderFactory(InstanceHolder firstProvider, InstanceHolder secondProvider, byte kind) {
        this.kind = kind;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
    }

    @Override
    public final Object get() {
        byte kind = this.kind;
        InstanceHolder secondProvider = this.secondProvider;
        InstanceHolder firstProvider = this.firstProvider;
        // A holder containing the wrong type makes the cast throw ClassCastException when get
        // runs, not at construction.
        switch (kind) {
            case 0: {
                Context context = (Context) firstProvider.instance;
                TaskExecutor executor = (TaskExecutor) secondProvider.instance;
                return new ContextClient(context, executor);
            }
            case 1: {
                ExecutorService executor = (ExecutorService) firstProvider.instance;
                ClientConfig config = (ClientConfig) secondProvider.instance;
                String release = Build.VERSION.RELEASE;
                String model = Build.MODEL;
                // Capacity counts the 28-character prefix, the 2-character separator and both
                // values; the extra 1 is the closing parenthesis. Example: a 2-character release
                // and a 7-character model give 39, plus 1 makes 40.
                int capacity = String.valueOf(release).length() + 30 + String.valueOf(model).length();
                StringBuilder builder = new StringBuilder(capacity + 1);
                ProtocolUtils.appendFour(builder, "Mozilla/5.0 (Linux; Android ", release, "; ", model);
                String userAgent = builder.append(")").toString();
                return new UserAgentClient(executor, userAgent, config.getSettings());
            }
            case 2: {
                Context context = (Context) firstProvider.instance;
                ExecutorService executor = (ExecutorService) secondProvider.instance;
                return new ContextExecutorTask(context, executor);
            }
            default: {
                Context context = (Context) firstProvider.instance;
                ExecutorService executor = (ExecutorService) secondProvider.instance;
                return new ScreenStateReceiver(context, executor);
            }
        }
    }
}
