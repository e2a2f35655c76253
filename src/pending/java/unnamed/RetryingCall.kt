/*
 * Bundles a call's request, response, dispatcher, error handler and attributes. awaitCall runs
 * execute and returns its result, unless that result is null for a non-nullable TypeInfo, in which
 * case it throws NullResponseException.
 */
package unnamed

interface RetryingCall : ConfigProvider {
    val request: SessionHost
    val response: CoroutineResourceScope

    val dispatcher: ParametersInterface
    val errorHandler: ErrorHandler
    val attributes: AttributeSet2

    @Throws(NullResponseException::class)
    suspend fun execute(info: TypeInfo): Any?

    suspend fun handleResult(value: Any, type: TypeInfo)

    /**
     * The return inside also leaves awaitCall directly, so the throw is reached only for a null
     * value with a non-nullable type.
     */
    suspend fun awaitCall(type: TypeInfo): Any? =
        execute(type).also { value ->
            if (type.isNullable || value != null) {
                return value
            }
            throw NullResponseException(type)
        }
}
