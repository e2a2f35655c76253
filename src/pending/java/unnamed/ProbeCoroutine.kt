/*
 * Two suspend steps over an ElementHolder. One answers a server call that is not yet committed
 * with an ErrorDetails status, and the other hands the holder to CoroutineHelpers.proceed.
 */
package unnamed

private suspend fun probeReceiveType(holder: ElementHolder): Any? {
    val call = holder.element as ServerCall
    val receiveType = ReceiveAttributes.receiveType
    // If the response is already committed, nothing is sent and the method returns Unit.
    if (!call.response().isCommitted()) {
        // Falls back to the status stored in the call attributes, then to the default one
        val status = call.response().status()
            ?: (call.getAttributes().getOrNull(StatusAttributes.key) as ErrorDetails? ?: ErrorDetails.DEFAULT)
        val kotlinClass = Reflections.factory.kotlinClass(ErrorDetails::class.java)
        // If the reflective type lookup throws, TypeInfo gets a null type and the response is
        // still sent.
        val type: TypeRef? = try {
            Reflections.typeOf(ErrorDetails::class.java)
        } catch (e: Throwable) {
            null
        }
        val typeInfo = TypeInfo(kotlinClass, false, type)
        call.respond(status, typeInfo)
    }
    return Unit
}

private suspend fun probeGuard(holder: ElementHolder): Any? {
    CoroutineHelpers.proceed(holder)
    return Unit
}
