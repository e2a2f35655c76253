/*
 * Packs two suspending jobs behind one no-argument function, chosen by the constructor used. Kind
 * 0 applies an UpdateRequest through a StoreUpdater and completes the request's response with the
 * outcome. Any other kind reads a FileStorage's file through its serializer. The target field
 * holds either the request or the storage and is cast back in the matching branch, so kind and
 * target must agree.
 */
package unnamed

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import kotlinx.coroutines.completeWith
import kotlinx.coroutines.withContext

class FileReadCoroutine private constructor(
    private val kind: Int,
    private val updater: StoreUpdater?,
    private val target: Any,
) : suspend () -> Any? {

    constructor(storage: FileStorage) : this(1, null, storage)

    constructor(updater: StoreUpdater, request: UpdateRequest) : this(0, updater, request)

    override suspend fun invoke(): Any? = when (kind) {
        0 -> completeUpdate()
        else -> readData()
    }

    private suspend fun completeUpdate(): Boolean {
        val request = target as UpdateRequest
        val currentState = null
        val response = request.response
        // The outcome or failure of the update is captured here, so it is delivered through the
        // response rather than thrown to the caller.
        val result = runCatching {
            withContext(request.context + updateContext) {
                updater!!.applyUpdate(request, currentState)
            }
        }
        // Returns the Boolean from completeWith, which reports whether this call completed the
        // response.
        return response.completeWith(result)
    }

    private suspend fun readData(): Any? {
        val storage = target as FileStorage
        try {
            return FileInputStream(storage.file).use { stream -> storage.serializer.readFrom(stream) }
        } catch (notFound: FileNotFoundException) {
            val file: File = storage.file
            val serializer = storage.serializer
            // The file may exist but not be readable: try once more and report it with its folder
            if (file.exists()) {
                try {
                    return FileInputStream(storage.file).use { stream -> serializer.readFrom(stream) }
                } catch (e: Exception) {
                    throw if (e is FileNotFoundException) {
                        StorageExceptions.fromFileNotFound(storage.file.parent, e)
                    } else {
                        e
                    }
                }
            }
            // A missing file gives the serializer's default value instead of an error.
            return serializer.defaultValue
        }
    }
}
