/*
 * Decodes an image while holding a PermitLock, and the variant byte set by the constructor picks
 * the path. Variant 0 runs a blocking call under an empty coroutine context, and variant 1 decodes
 * an ImageDecoder source. Both paths return a Failure and release the lock in finally, even when
 * decoding throws.
 */
package unnamed

import kotlin.jvm.internal.Ref

import android.graphics.Bitmap
import android.graphics.ImageDecoder
import kotlinx.coroutines.withContext

class BitmapLoader private constructor(
    // 0 = decodes through a blocking call, 1 = decodes an ImageDecoder source
    val variant: Byte,
    val source: Any,
    val resource: Any?,
    val options: DecodeOptions,
    val lock: PermitLock
) {
    /**
     * Variant 1: use closes the resource once decoding ends, whether it succeeds or throws.
     */
    constructor(source: ImageDecoder.Source, resource: AutoCloseable, options: DecodeOptions, lock: PermitLock) :
        this(1, source, resource, options, lock)

    constructor(source: Storage, options: DecodeOptions, lock: PermitLock, resource: ResourceHandle) :
        this(0, source, resource, options, lock)

    suspend fun decode(): Any? {
        return if (variant.toInt() == 0) {
            decodeBlocking()
        } else {
            decodeSource()
        }
    }

    private suspend fun decodeBlocking(): Failure {
        lock.acquire()
        try {
            return withContext(EmptyContext.INSTANCE, BlockingCallTask(DecodeCall(this, 4), null, 12)) as Failure
        } finally {
            lock.release()
        }
    }

    private suspend fun decodeSource(): Failure {
        lock.acquire()
        try {
            return (resource as AutoCloseable).use {
                // Passed to DecodeHeaderListener, which may change it during decoding. Its final
                // value becomes Failure's second argument.
                val mode = Ref.BooleanRef()
                val bitmap: Bitmap = ImageDecoder.decodeBitmap(source as ImageDecoder.Source, DecodeHeaderListener(this, mode))
                Failure(BitmapImage(bitmap), mode.element)
            }
        } finally {
            lock.release()
        }
    }
}
