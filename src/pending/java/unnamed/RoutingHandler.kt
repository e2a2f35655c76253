/*
 * Acts as the root routing context for an application. handle resolves a call to a route, either
 * through the lazy URL router when there are no interceptors or through RoutingExecutor.
 * routeAndHandle builds the route's pipeline once by merging pipelines from the root down to the
 * route, and caches it. It then joins the call's receive and send pipelines with the route's, runs
 * the pipeline, and raises ACTIVE_KEY before the run and DONE_KEY after it.
 */
package unnamed

import java.util.ArrayList
import kotlin.reflect.KType
import kotlin.reflect.typeOf

public class RoutingHandler(application: ServerApplication) :
    ResultContext(null, RoutingCallFactory(), application.developmentMode, application.environment) {

    public val host: ServerApplication = application
    /**
     * When tracing is enabled, init adds an interceptor, and this disables the fast path in
     * handle.
     */
    public val interceptors: ArrayList<Any> = ArrayList()
    public val lazyUrlRouter: Lazy<PathResolver> = lazy(SeedProvider(this, 1) as () -> PathResolver)

    init {
        if (ClientFlags.log.isTraceEnabled()) {
            interceptors.add(ResultMapper2(15))
        }
    }

    /**
     * A fast-path miss (null match) falls through to the executor, and a URL decode failure is
     * rethrown as InvalidRequestException with the raw URI.
     */
    public suspend fun handle(pipelineContext: CallPipelineContext) {
        if (interceptors.isEmpty()) {
            val call = pipelineContext.call as CameraCallbacksHolder
            val match = try {
                var router = this.lazyUrlRouter.value
                val path = ByteBuffers.decodedPath(call.request())
                val request = call.request()
                router.resolve(path, (OriginResolver.origin(request) as RequestOrigin).method)
            } catch (e: UrlDecodeException) {
                throw InvalidRequestException("Url decode failed for " + ByteBuffers.rawUri(call.request()), e)
            }
            if (match != null) {
                routeAndHandle(pipelineContext, match.route, match.parameters)
                return
            }
        }
        val executor = RoutingExecutor(this, pipelineContext.call as CameraCallbacksHolder, interceptors)
        val result = executor.execute()
        // A failure's reason is stored in the call attributes under RESOLVE_FAILURE_KEY, and any
        // other result is ignored.
        when (result) {
            is ResultContextMatch -> {
                routeAndHandle(pipelineContext, result.route, result.parameters)
            }
            is FailureResult -> {
                (pipelineContext.call as CameraCallbacksHolder).attributes.put(ClientFlags.RESOLVE_FAILURE_KEY, result.reason)
            }
        }
    }

    public suspend fun routeAndHandle(pipelineContext: CallPipelineContext, route: ResultContext, parameters: ParametersInterface) {
        var pipeline = route.cachedPipeline
        if (pipeline == null) {
            // Merge the pipelines from the root down to this route and cache the result
            pipeline = RoutingPipeline(route.developmentMode, ClientFlags.getRoot(route).environment)
            // The chain is collected from the leaf up. For root -> a -> b the list is [b, a,
            // root], and the reversed loop merges root, then a, then b.
            val pipelines = mutableListOf<RoutingPipeline>()
            var p: ResultContext? = route
            while (p != null) {
                pipelines.add(p)
                p = p.parent
            }

            for (i in pipelines.size - 1 downTo 0) {
                val routePipeline = pipelines[i]
                pipeline.merge(routePipeline)
                pipeline.receivePipeline.merge(routePipeline.receivePipeline)
                pipeline.sendPipeline.merge(routePipeline.sendPipeline)
            }
            // Each handler becomes its own CALL_PHASE interceptor, added in list order.
            val handlers = route.handlers
            val last = handlers.size - 1
            var k = 0
            while (k <= last) {
                pipeline.intercept(RoutingPipeline.CALL_PHASE, HandlerInterceptor(handlers, k, null))
                k++
            }
            // Cached on the route, so later changes to its pipelines or handlers do not reach an
            // already cached pipeline.
            route.cachedPipeline = pipeline
        }
        val call = pipelineContext.call.let { it as CameraCallbacksHolder }
        var receivePipeline = call.request().pipeline()
        val routeReceive = pipeline.receivePipeline
        // If the call's pipeline is empty, the route's pipeline is used. If the route's is empty,
        // the call's is kept. Only when both have interceptors are they merged, with the call's
        // pipeline first.
        if (receivePipeline.interceptorCount != 0) {
            if (routeReceive.interceptorCount != 0) {
                val comp = AdviceInterceptor(0, developmentMode)
                comp.merge(receivePipeline)
                comp.merge(routeReceive)
                receivePipeline = comp
            }
        } else {
            receivePipeline = routeReceive
        }

        var responsePipeline = call.response().pipeline()
        val routeResponse = pipeline.sendPipeline
        // Same rule as for receiving, applied to the send side.
        if (responsePipeline.interceptorCount != 0) {
            if (routeResponse.interceptorCount != 0) {
                val comp = AdviceInterceptor(1, developmentMode)
                comp.merge(responsePipeline)
                comp.merge(routeResponse)
                responsePipeline = comp
            }
        } else {
            responsePipeline = routeResponse
        }

        val routingCall = RoutingCall(call, route, pipelineContext.currentContext(), receivePipeline, responsePipeline, parameters)
        val freshVar = DefaultProtocol(routingCall)
        host.monitor.raise(ACTIVE_KEY, freshVar)
        try {
            ScopeRunner.run(PipelineTask(pipeline, routingCall, null, 3))
            // If the pipeline did not commit a response but a status was set, that status is sent
            // as ErrorDetails.
            if (!routingCall.response().isCommitted()) {
                val status = (routingCall.pipelineCall.response as ResponseState).status()
                if (status != null) {
                    val kClass = ErrorDetails::class
                    var type: KType? = null
                    // If typeOf fails, type stays null and TypeInfo carries only the class.
                    try {
                        type = typeOf<ErrorDetails>()
                    } catch (unused: Throwable) {
                    }
                    routingCall.respond(status, TypeInfo(kClass, false, type))
                }
            }
        } catch (e: Throwable) {
            // Marks the event as failed before rethrowing. The finally block raises DONE_KEY on
            // both success and failure.
            freshVar.source.put(ClientFlags.CALL_FAILED_KEY, freshVar)
            throw e
        } finally {
            host.monitor.raise(DONE_KEY, freshVar)
        }
    }

    companion object {
        public val DEFAULT_CODE: ResultCode = ResultCode(15)
        public val ACTIVE_KEY: AndroidViewMessage = AndroidViewMessage()
        public val DONE_KEY: AndroidViewMessage = AndroidViewMessage()
        public val routingLog: AttributeKey = run {
            val kClass = RoutingHandler::class
            var type: KType? = null
            try {
                type = typeOf<RoutingHandler>()
            } catch (unused: Throwable) {
            }
            val typeInfo = TypeInfo(kClass, false, type)

            AttributeKey("Routing", typeInfo)
        }
    }
}
