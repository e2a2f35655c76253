/*
 * Wraps a RoutingCall and presents it as a RetryingCall. Attributes and response are taken from
 * the delegate's origin call once, at construction. The error handler and request are built lazily
 * on first access through SwitchingSupplier, while configuration and execution are forwarded to
 * the delegate.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class DelegatingSession implements RetryingCall {

    public final RoutingCall delegate;
    public final LazyGraphConfigBundle lazyState;
    public final LazyGraphConfigBundle lazyChannel;
    public final AttributeSet2 attributes;
    public final CoroutineResourceScope context;

    public DelegatingSession(RoutingCall delegate) {
        this.delegate = delegate;
        this.lazyState = Observables.lazy(Strategy.NONE, new SwitchingSupplier(this, (byte) 0));
        this.lazyChannel = Observables.lazy(Strategy.NONE, new SwitchingSupplier(this, (byte) 1));
        RetryingCall call = delegate.origin;
        this.attributes = call.getAttributes();
        this.context = call.getResponse();
        delegate.getParameters();
        call.getDispatcher();
    }

    @Override
    public final CoroutineContext getConfig() {
        return delegate.application;
    }

    @Override
    public final ErrorHandler getErrorHandler() {
        return (DelegatingErrorHandler) lazyState.getValue();
    }

    @Override
    public final Object handleResult(Object body, TypeInfo type, Continuation content) {
        Object result = delegate.handleResult(body, type, content);
        // The delegate's own result is dropped: callers see either the suspension marker, so the
        // coroutine suspends, or Unit.
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : kotlin.Unit.INSTANCE;
    }

    @Override
    public final AttributeSet2 getAttributes() {
        return attributes;
    }

    @Override
    public final SessionHost getRequest() {
        return (DelegatingSessionHost) lazyChannel.getValue();
    }

    @Override
    public final Object execute(TypeInfo expectedType, ExecuteContinuation continuation) throws CallException {
        // Execution goes through SessionCalls on the delegate, not on the origin call.
        return SessionCalls.execute(delegate, expectedType, continuation);
    }

    @Override
    public final CoroutineResourceScope getResponse() {
        return context;
    }
}
