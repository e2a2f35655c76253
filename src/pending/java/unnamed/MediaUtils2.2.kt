// The rest of MediaUtils2: library internals merged into it (protobuf Utf8 and OkHttp certificate-cleaner base, GMS instant-app and preconditions, Firebase sessions, media3 WAV chunk reader and MP4 MIME resolution, coroutines channel consumption, reflection invoker names; parseCredentials: an access-token parser with no caller whose CameraInfo type exists nowhere); not built.
// ---- header ----
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.widget.TextView
import com.dalralix.dvr.core.AppSettings
import java.io.IOException
import java.lang.reflect.Method
import java.net.UnknownHostException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.charset.StandardCharsets
import java.util.Arrays
import java.util.Base64
import java.util.Locale
import java.util.Objects
import java.util.concurrent.CancellationException
import javax.net.ssl.SSLPeerUnverifiedException
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

abstract class MediaUtils2 {

// ---- MediaUtils2.kt, lines 37-83 ----
    abstract fun handleError(error: Throwable)

    abstract fun handleEvent(event: EventPayload)

    @Throws(SSLPeerUnverifiedException::class)
    abstract fun lookupAddresses(hostname: String, mediaUtils2: List<*>): List<*>

    @Throws(DecodeException::class)
    abstract fun transformBytes(index: Int, length: Int, frequency: ByteArray): String

    abstract fun encodeUtf8Into(endIndex: Int, str: String, startIndex: Int, out: ByteArray): Int

    open fun getUtf8ByteLength(input: String): Int {
        var i = 0
        while (i < input.length && input[i].code < 128) {
            i++
        }
        // Every char takes at least one byte, so the count starts at the string length and only
        // the extra bytes are added.
        var f = input.length
        while (i < input.length) {
            val charAtI = input[i].code
            if (charAtI < 2048) {
                // Adds one extra byte only for chars above 127: (127 - c) goes negative and its
                // sign bit, moved down by ushr 31, becomes 1. For 'é' (233), 127 - 233 = -106,
                // which adds 1 for a 2-byte total.
                f += (127 - charAtI) ushr 31
                i++
            } else {
                try {
                    // From the first char at 2048 or above, the rest of the string is counted by
                    // Utf8Length, so the loop stops here. If that throws AppException, the whole
                    // string is encoded instead.
                    f += Utf8Length.countFrom(i, input)
                } catch (e: AppException) {
                    return input.toByteArray(StandardCharsets.UTF_8).size
                }
                break
            }
        }
        // The count can only drop below the length if the int wrapped around. The message adds
        // 2^32 to report the real count.
        if (f >= input.length) {
            return f
        }
        throw IllegalArgumentException("UTF-8 length does not fit in int: " + (f + 4294967296L))
    }
// ---- MediaUtils2.kt, lines 86-101 ----
    companion object {
        @JvmField
        var appContext: Context? = null

        @JvmField
        var instantAppFlag: Boolean? = null

        lateinit var sharedSessionRepository: SharedSessionRepository

        @JvmField
        val EMPTY_HOLDER = Holder(null)

        @JvmField
        val WAV_SUBFORMAT_GUID_SUFFIX = byteArrayOf(0, 0, 0, 0, 16, 0, -128, 0, 0, -86, 0, 56, -101, 113)

        @JvmField
        val AMBISONIC_SUBFORMAT_GUID_SUFFIX = byteArrayOf(0, 0, 33, 7, -45, 17, -122, 68, -56, -63, -54, 0, 0, 0)
// ---- MediaUtils2.kt, lines 103-210 ----
        @JvmStatic
        @Throws(IOException::class)
        fun findWavChunk(
            chunkHeaderComponentSizeInBytes: Int,
            input: ExtractorInput,
            chunkHeaderScratch: ByteCursor
        ): EpochTimestamp {
            // Headers of other chunk ids are logged and skipped until one matches.
            var chunkHeader = EpochTimestamp.read(input, chunkHeaderScratch)
            while (chunkHeader.nanos != chunkHeaderComponentSizeInBytes) {
                MessageTypes.logWithValue(chunkHeader.nanos, "Ignoring unknown WAV chunk: ", "WavHeaderReader")
                // Skips the 8-byte header plus the size held in epochSecond. The loop ends only at
                // a header whose nanos equals the first argument. For example, a size of 11 gives
                // 19 bytes, padded to 20.
                var bytesToSkip = 8L + chunkHeader.epochSecond
                // Chunks are aligned to 16-bit boundaries.
                if (bytesToSkip % 2 != 0L) {
                    bytesToSkip++
                }
                // skipBytes takes an Int, so a larger skip cannot be done and parsing fails
                // instead.
                if (bytesToSkip > Int.MAX_VALUE) {
                    throw ParserException.create(
                        "Chunk is too large (~2GB+) to skip; id: ${chunkHeader.nanos}"
                    )
                }
                input.skipBytes(bytesToSkip.toInt(), false)
                chunkHeader = EpochTimestamp.read(input, chunkHeaderScratch)
            }
            return chunkHeader
        }

        @JvmStatic
        fun emitChunk(
            view: SeekableIndex,
            index: Int,
            emitter: ValueConsumer
        ) {
            val startUs = view.startOf(index)
            val chunks = view.chunksAt(startUs)
            if (chunks.isEmpty()) return

            // The last index has no following start to measure a duration against, so it fails
            // instead of emitting.
            if (index == view.count() - 1) {
                Failures.failIllegalState()
                return
            }
            val durationUs = view.startOf(index + 1) - view.startOf(index)
            // Spans with zero or negative duration are dropped.
            if (durationUs <= 0) return

            emitter.accept(ChunkSpan(startUs, durationUs, chunks))
        }

        @JvmStatic
        fun emitRange(
            view: SeekableIndex,
            request: SeekRequest,
            emitter: ValueConsumer
        ) {
            // -9223372036854775807 marks an unset time.
            var firstIndex = 0
            if (request.target != -9223372036854775807L) {
                firstIndex = view.indexOf(request.target)
                // If the target has no index, firstIndex becomes count(), so the forward loop
                // below emits nothing.
                if (firstIndex == -1) {
                    firstIndex = view.count()
                }
                // Steps back when the previous chunk starts exactly at the target, so that chunk
                // is included from its own start.
                if (firstIndex > 0 && view.startOf(firstIndex - 1) == request.target) {
                    firstIndex = firstIndex - 1
                }
            }
            var emitExclusive = false
            if (request.target != -9223372036854775807L && firstIndex < view.count()) {
                val chunks = view.chunksAt(request.target)
                val startUs = view.startOf(firstIndex)
                if (!chunks.isEmpty()) {
                    val targetUs = request.target
                    // A target that falls before the first chunk's start gets a partial span up to
                    // that start. For example, target 15 and start 20 give the span (15, 5).
                    if (targetUs < startUs) {
                        emitter.accept(ChunkSpan(targetUs, startUs - targetUs, chunks))
                        emitExclusive = true
                    }
                }
            }
            for (i in firstIndex until view.count()) {
                emitChunk(view, i, emitter)
            }
            // Inclusive requests wrap around: chunks from index 0 are emitted after the tail. When
            // the leading partial span was emitted, the closing span ends at the target instead.
            if (request.inclusive) {
                val lastNonEmitted = firstIndex - if (emitExclusive) 1 else 0
                for (i in 0 until lastNonEmitted) {
                    emitChunk(view, i, emitter)
                }
                if (emitExclusive) {
                    val chunks = view.chunksAt(request.target)
                    val startUs = view.startOf(lastNonEmitted)
                    val durationUs = request.target - view.startOf(lastNonEmitted)
                    emitter.accept(ChunkSpan(startUs, durationUs, chunks))
                }
            }
        }
// ---- MediaUtils2.kt, lines 221-266 ----
        @JvmStatic
        @Throws(IOException::class)
        fun isWavFile(input: ExtractorInput): Boolean {
            val scratch = ByteCursor(8)
            val chunkHeader = EpochTimestamp.read(input, scratch)
            // "RIFF" or "RF64"
            if (chunkHeader.nanos != 1380533830 && chunkHeader.nanos != 1380333108) {
                return false
            }

            // Peeks at the 4-byte form type after the 8-byte header without consuming it, reusing
            // the same scratch buffer.
            input.peekBytes(0, 4, false, scratch.data)
            scratch.setPosition(0)
            val formType = scratch.readInt()
            // "WAVE"
            if (formType != 1463899717) {
                MediaLog.warn(
                    "WavHeaderReader",
                    "Unsupported form type: $formType"
                )
                return false
            }
            return true
        }

        @JvmStatic
        fun refreshSharedSession() {
            try {
                // Looked up lazily on first use. Any exception is swallowed, so a failed lookup
                // leaves it uninitialized and it is tried again on the next call.
                if (!::sharedSessionRepository.isInitialized) {
                    val app = ComponentApp.getInstance()
                    app.ensureValid()
                    sharedSessionRepository =
                        (app.components.get(SessionsComponent::class.java) as SessionsComponentImpl)
                            .sharedSessionRepositoryProvider
                            .get() as SharedSessionRepository
                }

                if (sharedSessionRepository.isActive) {
                    sharedSessionRepository.refresh()
                }
            } catch (ignored: Exception) {
            }
        }
// ---- MediaUtils2.kt, lines 538-553 ----
        @JvmStatic
        fun jsonTokenName(i: Int): String {
            // Any value outside 1..9, including 0, is reported as END_DOCUMENT.
            when (i) {
                1 -> return "BEGIN_ARRAY"
                2 -> return "END_ARRAY"
                3 -> return "BEGIN_OBJECT"
                4 -> return "END_OBJECT"
                5 -> return "NAME"
                6 -> return "STRING"
                7 -> return "NUMBER"
                8 -> return "BOOLEAN"
                9 -> return "NULL"
                else -> return "END_DOCUMENT"
            }
        }
// ---- MediaUtils2.kt, lines 560-583 ----
        @JvmStatic
        fun toUpperAscii(string: String): String {
            val length = string.length
            var i = 0
            // Returns the same instance when there is no 'a'..'z'. Copying starts only at the
            // first lowercase letter, and clearing bit 0x20 upper-cases it. Non-ASCII chars are
            // never changed.
            while (i < length) {
                val c = string[i]
                if (c >= 'a' && c <= 'z') {
                    val charArray: CharArray = string.toCharArray()
                    while (i < length) {
                        val c2 = charArray[i]
                        if (c2 >= 'a' && c2 <= 'z') {
                            charArray[i] = (c2.code xor 32).toChar()
                        }
                        i++
                    }
                    return String(charArray)
                }
                i++
            }
            return string
        }
// ---- MediaUtils2.kt, lines 672-699 ----
        @JvmStatic
        @Synchronized
        fun isInstantApp2(mediaUtils2: Context): Boolean {
            val applicationContext = mediaUtils2.applicationContext
            val isInstantApp = instantAppFlag
            // The cached flag is valid only for the application context it was read from. A
            // different context, or nothing cached yet, triggers a fresh query.
            if (appContext !== applicationContext || isInstantApp == null) {
                instantAppFlag = null
                instantAppFlag = applicationContext.packageManager.isInstantApp
                appContext = applicationContext
                return instantAppFlag!!
            }
            return isInstantApp
        }

        @JvmStatic
        fun setFontLineHeight(textView: TextView, lineHeight: Int) {
            ValueChecks.checkNonNegative(lineHeight)

            val defaultLineHeight = textView.paint.getFontMetricsInt(null)

            if (lineHeight != defaultLineHeight) {
                // Adds only the difference as extra spacing, and a negative difference tightens
                // lines. A font height of 20 with 24 wanted adds 4.
                textView.setLineSpacing((lineHeight - defaultLineHeight).toFloat(), 1.0f)
            }
        }
// ---- MediaUtils2.kt, lines 718-726 ----
        @JvmStatic
        fun checkOnMainThread(message: String) {
            if (Looper.getMainLooper() != Looper.myLooper()) Preconditions.throwIllegalState(message)
        }

        @JvmStatic
        fun checkNotOnMainThread(message: String) {
            if (Looper.getMainLooper() == Looper.myLooper()) Preconditions.throwIllegalState(message)
        }
// ---- MediaUtils2.kt, lines 733-741 ----
        @JvmStatic
        fun checkArgumentOrFail(message: String, condition: Boolean) {
            if (!condition) Preconditions.throwIllegalState(message)
        }

        @JvmStatic
        fun checkState(condition: Boolean) {
            if (!condition) Failures.failIllegalArgument()
        }
// ---- MediaUtils2.kt, lines 748-766 ----
        @JvmStatic
        fun checkStateFailFast(condition: Boolean) {
            if (!condition) Failures.failIllegalState()
        }

        @JvmStatic
        fun checkCalledOnHandlerThread(handler: Handler) {
            val looper = Looper.myLooper()
            if (looper != handler.looper) {
                val current = looper?.thread?.name ?: "null current looper"
                val expectedThread = handler.looper.thread.name
                // 35 is the length of "Must be called on " (18) plus " thread, but got " (17), and
                // 1 is for the closing ".".
                val sb = StringBuilder(expectedThread.length + current.length + 35 + 1)
                sb.append("Must be called on ")
                sb.append(expectedThread).append(" thread, but got ").append(current)
                ErrorUtils.failWith(sb, ".")
            }
        }
// ---- MediaUtils2.kt, lines 773-864 ----
        @JvmStatic
        fun checkNotEmptyWithMessage(value: String?, message: String) {
            if (TextUtils.isEmpty(value)) Preconditions.throwIllegalArgument(message)
        }

        @JvmStatic
        suspend fun consumeEachAndClose(
            flowCollector: FlowCollectorBase,
            channel: Channel,
            closeOnCompletion: Boolean
        ) {
            // A Failure collector rethrows its stored exception before the channel is read. This
            // happens outside the try, so the channel is not cancelled in that case.
            if (flowCollector is Failure) {
                throw flowCollector.exception
            }

            var cancellationException: Throwable? = null
            try {
                val iterator = channel.iterator()
                while (iterator.hasNext()) {
                    flowCollector.emit(iterator.next())
                }
            } catch (e: Throwable) {
                cancellationException = e
                throw e
            } finally {
                if (closeOnCompletion) {
                    // Normal completion cancels with null. A CancellationException is passed on as
                    // is, and any other failure is wrapped so the channel records why it was
                    // closed.
                    channel.cancel(cancellationException?.let {
                        it as? CancellationException
                            ?: Cancellations.create("Channel was consumed, consumer had failed", it)
                    })
                }
            }
        }

        @JvmStatic
        fun copyUtf8Bytes(pos: Int, str: String, startPos: Int, payloadData: ByteArray): Int {
            val buffer = str.toByteArray(StandardCharsets.UTF_8)
            val encodedLength = buffer.size
            if (encodedLength > startPos) {
                throw ArrayIndexOutOfBoundsException("Not enough space in output buffer to encode UTF-8 string")
            }
            System.arraycopy(buffer, 0, payloadData, pos, encodedLength)
            return pos + encodedLength
        }

        @JvmStatic
        fun matchesHeader(headerType: Short, headerValue: Int, expected: ByteArray): Boolean {
            // Six bytes, little-endian: the 2-byte short then the 4-byte int. For example, a type
            // of 1 starts with 01 00.
            val bb = ByteBuffer.allocate(6)
            bb.order(ByteOrder.LITTLE_ENDIAN)
            bb.putShort(headerType)
            bb.putInt(headerValue)
            return Arrays.equals(bb.array(), expected)
        }

        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun resolveMp4MimeType(tracks: ArrayList<*>): String {
            var hasAudio = false
            var imageMime: String? = null
            // Precedence is video, then audio, then image, then application/mp4, and video returns
            // at once. HEIC is reported as image/heif. A later HEIC or AVIF track overrides an
            // earlier image type, while other image types change nothing.
            for (track in tracks as ArrayList<MuxerTrack>) {
                val mimeType = track.info.format.sampleMimeType
                if (MimeTypes.isVideo(mimeType)) {
                    return "video/mp4"
                }
                if (MimeTypes.isAudio(mimeType)) {
                    hasAudio = true
                    continue
                }
                if (MimeTypes.isImage(mimeType)) {
                    if (Objects.equals(mimeType, "image/heic")) {
                        imageMime = "image/heif"
                        continue
                    }
                    if (Objects.equals(mimeType, "image/avif")) {
                        imageMime = "image/avif"
                    }
                }
            }
            if (hasAudio) return "audio/mp4"
            if (imageMime != null) return imageMime
            return "application/mp4"
        }
// ---- MediaUtils2.kt, lines 898-944 ----
        @JvmStatic
        fun equalsIgnoreAsciiCase(string1: CharSequence, string2: String): Boolean {
            if (string2 === string1) {
                return true
            }

            val length = string2.length
            if (length != string1.length) {
                return false
            }
            for (i in 0 until length) {
                val c1 = string2[i]
                val c2 = string1[i]
                if (c1 != c2) {
                    // Offset from 'a' after folding to lower case; only letters fall below 26.
                    val folded = ((c1.code or 0x20) - 'a'.code).toChar()
                    if (folded >= '\u001a' || folded != ((c2.code or 0x20) - 'a'.code).toChar()) {
                        return false
                    }
                }
            }
            return true
        }

        @JvmStatic
        fun describeInvoker(o: Callback3): String {
            var functionName: String

            // A reflected function with a known Java method gives "DeclaringClass.method".
            // Anything else gives the runtime class name plus ".invoke".
            when (o) {
                is ReflectedFunction -> {
                    val method: Method? = ReflectionUtils.javaMethodOf(o)
                    if (method != null) {
                        val declaringClass: Class<*> = method.declaringClass
                        functionName = MessageTypes.join('.', declaringClass.getName(), method.name)

                        return functionName
                    }
                }
            }

            functionName = ".invoke"
            val className = o.javaClass.name
            return className + functionName
        }
// ---- MediaUtils2.kt, lines 479-521 ----

        @JvmStatic
        fun parseCredentials(accessId: String, accessToken: String): CameraInfo? {
            // The accessId is tried as a decimal long first, then as an unsigned long.
            var accessId2: Long? = accessId.toLongOrNull(10)
            if (accessId2 == null) {
                accessId2 = accessId.toULongOrNull()?.toLong()
                if (accessId2 == null) {
                    Preconditions.throwIllegalArgument("Invalid accessId '$accessId'")
                    return null
                }
            }
            val massageYTD = accessId2
            if (accessToken.length < 128) {
                Preconditions.reportError("accessToken too short: ${accessToken.length} hex chars (need >= 128)")
                return null
            }

            // The first 128 hex characters hold 64 bytes.
            val tokenBytes = ByteArray(64)
            // A non-hex pair makes Integer.parseInt throw NumberFormatException.
            for (i in 0 until 64) {
                val hex = accessToken.substring(2 * i, 2 * i + 2)
                tokenBytes[i] = Integer.parseInt(hex, 16).toByte()
            }

            // Anything after the hex part is Base64. When it fails to decode, it is retried with
            // '=' removed, and a failed or empty result becomes null.
            val vector1 = if (accessToken.length > 128) {
                val base64str = accessToken.substring(128)

                val resultOne: Result<ByteArray?> = runCatching { Base64.getDecoder().decode(base64str) }
                val vectorOne: ByteArray? = resultOne.getOrNull()

                vectorOne ?: runCatching {
                    Base64.getDecoder().decode(base64str.replace("=", ""))
                }.getOrNull()
            } else {
                null
            }
            val vector2: ByteArray = tokenBytes.copyOfRange(48, 64)
            return CameraInfo(massageYTD, tokenBytes, vector2, if (vector1?.isEmpty() != false) null else vector1)
        }

    }
}
