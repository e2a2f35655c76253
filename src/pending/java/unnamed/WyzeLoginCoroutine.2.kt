// The rest of WyzeLoginCoroutine: blocks nothing in the sources starts (no constructor call reaches them;
// UpnpMapperFragment's edit result, OnEditResultListener kind 27, which would start confirmPortMapping, is missing); not built.
package unnamed

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun delegatingResolve(resolver: DelegatingResolver, state: HdmiState): Any? {
    return state.resolve(resolver)
}

suspend fun hdmiStateDispatch(state: HdmiState): Any? {
    state.dispatch()
    return Unit
}

private suspend fun forwardDelegate(sink: FlowSink, value: Any?): Any? {
    sink.emit(value)
    return Unit
}

private suspend fun confirmPortMapping(view: UpnpMapperFragment, list: List<Any?>): Any? {
    val ok = withContext(Dispatchers.IO, WrapperSetup(list, null, 18))
    // The IO block's result is cast to Boolean, so any other result type throws ClassCastException
    // here.
    if (ok as Boolean) {
        view.reload()
    } else {
        Preconditions3.consume(Log.e("d88", "Failed updating UPnP port mapping."))
    }
    return Unit
}

private suspend fun dispatchConverter(converter: Converter, pending: PendingResult): Any? {
    CoroutineHelpers.deliver(converter.convert(), pending)
    return Unit
}

suspend fun resolveFlow(flow: Flow2, target: CollectTarget): Any? {
    flow.collect(FlowCollectorBase(target, 4))
    return Unit
}

private suspend fun writeLoginStore(store: TypeInfoStore, text: String): Any? {
    store.save(text)
    return Unit
}
