package unnamed

import android.content.Context
import android.util.Log
import com.dalralix.dvr.protocols.wyze.WyzeLogin.LoginData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun delegatingResolve(resolver: DelegatingResolver, state: HdmiState): Any? {
    return state.resolve(resolver)
}

suspend fun hdmiStateDispatch(state: HdmiState): Any? {
    state.dispatch()
    return Unit
}

private suspend fun storeCredentials(context: Context, variant: AesEaxVariant): Any? {
    val store = TuyaSessionHelper.DEFAULT.getDataStore(context) as ServiceFactoryStore
    return store.update(WrapperSetup(variant, null, 16))
}

private suspend fun forwardDelegate(sink: FlowSink, value: Any?): Any? {
    sink.emit(value)
    return Unit
}

private suspend fun refreshSettings(view: UpnpMapperFragment, list: ArrayList<Any?>): Any? {
    withContext(Dispatchers.IO, WrapperSetup(list, null, 17))
    // The reload waits until the IO block has returned.
    view.reload()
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

internal suspend fun saveLogin(owner: WrappedDelegate, data: LoginData): Any? {
    val store = owner.dataStore as ServiceFactoryStore
    // The success message is logged only after update returns. If update throws, nothing is
    // logged.
    store.update(WrapperSetup(data, null, 22))
    val logger = Logger2
    // This Throwable only carries the call-site trace for the sink. It is built even when INFO is
    // not loggable.
    val trace = Throwable()
    val level = LogLevel.INFO
    if (logger.isLoggable(level)) {
        Logger2.log(level, "[Wyze] Login data saving succeeded", null, trace)
    }
    return Unit
}

private suspend fun writeLoginStore(store: TypeInfoStore, text: String): Any? {
    store.save(text)
    return Unit
}
