/*
 * Assembles one connection from a socket channel and its scope. It owns an attribute set, an event
 * registry, a session holder for the addresses and session state, and a coroutine helper bound to
 * the read and write dispatchers. The getters expose these parts through the provider interfaces,
 * and the helper is also stored in the attributes under its own key.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;

import java.net.InetSocketAddress;

public final class TunnelConnection implements ConfigProvider, TunnelProvider {

    public final AttributeSet2 attributes;
    public final CoroutineContext context;
    public final CoroutineResourceScope connection;
    public final EventRegistry eventHandler;
    public final SessionHolder transport;
    public final CoroutineHelper protocolHandler;

    public TunnelConnection(
            CoroutineResourceScope connection,
            SessionState sessionState,
            CoroutineScope scope,
            Channel4 channel,
            Dispatcher readDispatcher,
            Dispatcher writeDispatcher,
            CancellableContinuationImpl cancellableContinuationImpl,
            InetSocketAddress localAddress,
            InetSocketAddress remoteAddress,
            CoroutineContext taskScheduler) {
        this.connection = connection;
        // The attributes and event registry are created before the holders below, which receive
        // this not-yet-finished object.
        this.attributes = new AttributeSet2((byte) 1);
        this.eventHandler = new EventRegistry();
        this.context = taskScheduler;
        this.transport = new SessionHolder(this, localAddress, remoteAddress, scope, sessionState);
        this.protocolHandler = new CoroutineHelper(
                this,
                channel,
                scope,
                readDispatcher,
                writeDispatcher,
                cancellableContinuationImpl);
        // Registers the helper under its key, so code that holds only the attribute set can still
        // reach it.
        this.attributes.put(CoroutineHelper.ATTRIBUTE_KEY, protocolHandler);
    }

    @Override
    public final CoroutineContext getConfig() {
        return context;
    }

    @Override
    public final ParametersInterface getSession() {
        // The session is fetched from the holder on each call rather than stored here.
        return transport.session();
    }

    @Override
    public final AttributeSet2 getAttributes() {
        return attributes;
    }

    @Override
    public final HlProvider getTransport() {
        return transport;
    }

    @Override
    public final NativeAdProvider getProtocol() {
        return protocolHandler;
    }

    @Override
    public final CoroutineResourceScope getConnection() {
        return connection;
    }

}
