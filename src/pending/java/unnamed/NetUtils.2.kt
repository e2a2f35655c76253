// The rest of NetUtils: library internals merged into it (Kotlin stdlib index checks, kotlin-reflect
// descriptors, coil URI parsing, CameraX quirk loading, GMS ads GASS, ktor host check, Tink AES-CMAC, okio
// byte slices, media3 ID3 peek, kotlinx-coroutines completion; the class also implemented the library
// interfaces CommandHandler, TaskExecutor, CmacProvider); not built.
package unnamed

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.util.Pair
import com.dalralix.dvr.core.AppSettings
import com.dropbox.core.android.AuthActivity
import com.google.android.gms.common.Feature
import com.google.android.gms.internal.ads.zzgbm
import java.io.File
import java.io.IOException
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.SocketAddress
import java.net.SocketTimeoutException
import java.security.GeneralSecurityException
import java.security.Provider
import java.util.ArrayList
import java.util.Arrays
import java.util.HashSet
import java.util.Locale
import java.util.concurrent.CancellationException
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import javax.crypto.Mac
import kotlin.reflect.KType
import kotlin.reflect.typeOf
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

abstract class NetUtils : CommandHandler, TaskExecutor, CmacProvider {
    companion object {
        @JvmField
        val APP_SET_ID_FEATURE: Feature = Feature("app_set_id", 1L)

        @JvmField
        val FEATURES: Array<Feature> = arrayOf(APP_SET_ID_FEATURE)

        /**
         * Throws if [index] or [endIndex] lies outside 0..[size] or if [index] > [endIndex].
         */
        @JvmStatic
        fun checkStartEndIndex(index: Int, endIndex: Int, size: Int) {
            // endIndex is exclusive, so endIndex == size is valid and index == endIndex is an
            // empty range.
            if (index >= 0 && endIndex <= size) {
                if (index <= endIndex) return
                Preconditions.illegalArgument("startIndex: $index > endIndex: $endIndex")
                return
            }
            RangeErrors.indexOutOfBounds(size, "startIndex: $index, endIndex: $endIndex, size: ")
        }

        /**
         * Throws if [fromIndex] or [toIndex] lies outside 0..[size] or if [fromIndex] > [toIndex].
         */
        @JvmStatic
        fun checkFromToIndex(fromIndex: Int, toIndex: Int, size: Int) {
            if (fromIndex >= 0 && toIndex <= size) {
                if (fromIndex <= toIndex) return
                Preconditions.illegalArgument("fromIndex: $fromIndex > toIndex: $toIndex")
                return
            }
            RangeErrors.indexOutOfBounds(size, "fromIndex: $fromIndex, toIndex: $toIndex, size: ")
        }

        /** Returns the union of all value sets, or null as soon as one of them is unknown. */
        @JvmStatic
        fun unionSets(possibleValues: Iterable<DescriptorSourceType>): HashSet<Any>? {
            val possible = HashSet<Any>()
            for (possibleValue in possibleValues) {
                // An empty iterable gives an empty set, not null.
                possibleValue.values()?.let { possible.addAll(it) } ?: return null
            }
            return possible
        }

        @JvmStatic
        fun fileUri(path: String?): UriParts {
            val separator = PathSeparator.SEPARATOR
            val uri = buildString {
                append("file:")
                // A null path gives the URI "file:" with a null path.
                if (path != null) append(path)
            }

            return UriParts(uri, separator, "file", null, path)
        }

        @JvmStatic
        fun loadQuirkClasses(classNames: Array<String>): HashSet<Class<*>> {
            val classes = HashSet<Class<*>>()
            for (className in classNames) {
                var quirkClass: Class<*>?
                try {
                    quirkClass = Class.forName(className)
                    // Classes that are missing or do not implement Quirk are logged and left out;
                    // duplicate names collapse in the set.
                    if (!Quirk::class.java.isAssignableFrom(quirkClass)) {
                        CameraLogger.warn("QuirkSettingsLoader", "$className does not implement the Quirk interface.")
                        quirkClass = null
                    }
                } catch (e: ClassNotFoundException) {
                    CameraLogger.error("QuirkSettingsLoader", "Class not found: $className", e)
                    quirkClass = null
                }
                if (quirkClass != null) {
                    classes.add(quirkClass)
                }
            }
            return classes
        }

        @JvmStatic
        fun fetchAdsInfo(
            context: Context,
            mapper: ErrorCodeMapper,
            key: String,
            value: String,
            scheduler: Scheduler
        ): zzgbm {
            val client = GassClient(context, mapper, key, value, scheduler)
            val info: zzgbm? =
                try {
                    (client.queue as LinkedBlockingQueue<*>).poll(50000L, TimeUnit.MILLISECONDS) as zzgbm?
                } catch (e: InterruptedException) {
                    client.reportEvent(2009, client.startTimeMillis, e)
                    null
                }
            client.reportEvent(3004, client.startTimeMillis, null)
            if (info != null) {
                Scheduler.lastStatus = if (info.Z == 7) {
                    3
                } else {
                    2
                }
            }
            return info ?: zzgbm()
        }

        /** Rejects requests carrying more than one Host header. */
        @JvmStatic
        suspend fun checkHostHeader(chain: Chain) {
            val host = (chain.call as CallRequest).request().headers().getAll("Host")
            // Requests with zero or one Host header pass unchanged; only several Host headers end
            // in the error response.
            if (host == null || host.size <= 1) {
                return
            }
            val call: CallRequest = chain.call as CallRequest
            val type: KType? = try {
                typeOf<ErrorDetails>()
            } catch (e: Throwable) {
                null
            }
            call.handleResult2(ErrorDetails.DEFAULT, ResponseTypeInfo(ErrorDetails::class, false, type))
            chain.finish()
        }

        @JvmStatic
        fun completeExceptionally(oh: Continuation, e1: Throwable) {
            var e = e1
            // The wrapped cause is unwrapped, so the continuation and the caller see the same
            // exception.
            if (e is DispatchFailure) e = e.error
            oh.resumeWith(ResultUtils.createFailure(e))
            throw e
        }

        @JvmStatic
        fun loadQuirkClassNames(context: Context, key: String, bundle: Bundle): Array<String> {
            // An absent key means no overrides; a present key that does not yield a resource id is
            // logged and treated the same way.
            if (!bundle.containsKey(key)) {
                return arrayOf()
            }
            val resId = bundle.getInt(key, -1)
            if (resId == -1) {
                CameraLogger.warn("QuirkSettingsLoader", "Resource ID not found for key: ".plus(key))
                return arrayOf()
            }
            return try {
                context.resources.getStringArray(resId)
            } catch (e: Resources.NotFoundException) {
                CameraLogger.error("QuirkSettingsLoader", "Quirk class names resource not found: $resId", e)
                arrayOf()
            }
        }

        @JvmStatic
        fun loadQuirkSettings(context: Context, bundle: Bundle): QuirkSettings {
            // Quirks are enabled by default when the metadata sets nothing.
            val defaultEnabled = bundle.getBoolean("androidx.camera.core.quirks.DEFAULT_QUIRK_ENABLED", true)
            val forceEnabled = loadQuirkClassNames(context, "androidx.camera.core.quirks.FORCE_ENABLED", bundle)
            val forceDisabled = loadQuirkClassNames(context, "androidx.camera.core.quirks.FORCE_DISABLED", bundle)
            CameraLogger.debug("QuirkSettingsLoader", "Loaded quirk settings from metadata:")
            CameraLogger.debug("QuirkSettingsLoader", "  KEY_DEFAULT_QUIRK_ENABLED = $defaultEnabled")
            CameraLogger.debug("QuirkSettingsLoader", "  KEY_QUIRK_FORCE_ENABLED = " + Arrays.toString(forceEnabled))
            CameraLogger.debug("QuirkSettingsLoader", "  KEY_QUIRK_FORCE_DISABLED = " + Arrays.toString(forceDisabled))
            val enabledClasses = loadQuirkClasses(forceEnabled)
            val enabledCopy = HashSet(enabledClasses)
            val disabledClasses = loadQuirkClasses(forceDisabled)
            val disabledCopy = HashSet(disabledClasses)
            return QuirkSettings(defaultEnabled, enabledCopy, disabledCopy)
        }

        @JvmStatic
        fun createAesCmac(
            params: AesCmacParams
        ): CmacProvider {
            val keyData = params.keyData
            val jtiKey = (keyData.value as RequestMeta).toByteArray()
            val jtiMacPrimary = CmacPrimary(jtiKey)
            try {
                val provider: Provider = ProtocolHelpers.findSecurityProvider()
                    ?: throw GeneralSecurityException(
                        "Conscrypt not available"
                    )
                // This only checks that the provider supports AESCMAC; if it is missing or the
                // check fails, the primary implementation is returned by itself.
                Mac.getInstance("AESCMAC", provider)
                val jtiMacSecondary = CmacSecondary((keyData.value as RequestMeta).toByteArray(), provider)
                return CmacAdapter(jtiMacPrimary, jtiMacSecondary)
            } catch (e: GeneralSecurityException) {
                return jtiMacPrimary
            }
        }

        /**
         * Splits [uri] into scheme, authority and path, percent-decoding each part.
         */
        @JvmStatic
        fun parseUri(uri: String): UriParts {
            val separator = PathSeparator.SEPARATOR
            // Splitting below only recognizes '/', so a different platform separator is replaced
            // first.
            val normalizedUri = if (separator != "/") {
                uri.replace(separator, "/")
            } else {
                uri
            }

            var beforeAuthority = true
            var fragmentStart = -1
            var pathStart = -1
            var queryStart = -1
            var authorityStart = -1
            var schemeEnd = -1
            var i = 0
            while (i < normalizedUri.length) {
                when (normalizedUri[i]) {
                    '#' -> if (fragmentStart == -1) {
                        // fragmentStart and queryStart point just past the '#' or '?', so their
                        // substrings exclude the delimiter.
                        fragmentStart = i + 1
                    }

                    '/' -> if (pathStart == -1 && queryStart == -1 && fragmentStart == -1) {
                        pathStart = if (authorityStart == -1) 0 else i
                        beforeAuthority = false
                    }

                    ':' -> if (beforeAuthority && queryStart == -1 && fragmentStart == -1) {
                        val slashesEnd = i + 2
                        if (slashesEnd < uri.length && uri[i + 1] == '/' && uri[slashesEnd] == '/' &&
                            pathStart == -1
                        ) {
                            authorityStart = i + 3
                            beforeAuthority = false
                            schemeEnd = i
                            i = slashesEnd
                        } else if (normalizedUri == uri) {
                            // No "//" after the scheme: the path starts right after ':'
                            pathStart = i + 1
                            schemeEnd = i
                            i = pathStart
                            authorityStart = i
                        }
                    }

                    '?' -> if (queryStart == -1 && fragmentStart == -1) {
                        queryStart = i + 1
                    }
                }
                i++
            }

            // find ending index bound of each component
            val queryEnd = minOf(if (fragmentStart == -1) Int.MAX_VALUE else fragmentStart - 1, normalizedUri.length)
            val pathEnd = minOf(if (queryStart == -1) Int.MAX_VALUE else queryStart - 1, queryEnd)
            val schemeSubstr: String?
            val authoritySubstr: String?
            if (authorityStart != -1) {
                schemeSubstr = normalizedUri.substring(0, schemeEnd)
                authoritySubstr = normalizedUri.substring(
                    authorityStart,
                    minOf(if (pathStart != -1) pathStart else Int.MAX_VALUE, pathEnd)
                )
            } else {
                authoritySubstr = null
                schemeSubstr = null
            }
            val pathSubstr = if (pathStart == -1) null else {
                normalizedUri.substring(pathStart, pathEnd)
            }
            val query = if (queryStart == -1) null else {
                normalizedUri.substring(queryStart, queryEnd)
            }
            val fragment = if (fragmentStart == -1) null else {
                normalizedUri.substring(fragmentStart, normalizedUri.length)
            }

            // Every decoded "%XX" turns three characters into one byte, and a string with nothing
            // to decode is returned unchanged, so percentDecode writes at most length - 2 bytes;
            // the largest component minus 2 is therefore enough for all components sharing this
            // buffer.
            val decodeBuffer = ByteArray(
                maxOf(
                    0,
                    maxOf(
                        schemeSubstr?.length ?: 0,
                        maxOf(
                            authoritySubstr?.length ?: 0,
                            maxOf(pathSubstr?.length ?: 0, maxOf(query?.length ?: 0, fragment?.length ?: 0))
                        )
                    ) - 2
                )
            )

            val scheme = schemeSubstr?.percentDecode(decodeBuffer)
            val authority = authoritySubstr?.percentDecode(decodeBuffer)
            val path = pathSubstr?.percentDecode(decodeBuffer)
            // Query and fragment are decoded but not kept.
            query?.percentDecode(decodeBuffer)
            fragment?.percentDecode(decodeBuffer)

            return UriParts(normalizedUri, separator, scheme, authority, path)
        }

        /** Returns the non-empty segments of the path of [uri]. */
        @JvmStatic
        fun pathSegments(uri: UriParts): List<String> {
            val path = uri.path ?: return emptyList()
            val segments = ArrayList<String>()
            var start = -1
            // start begins at -1 and is advanced past each '/', so empty segments from leading,
            // trailing or doubled slashes are skipped. Example: "/a//b/" gives ["a", "b"].
            while (start < path.length) {
                start++
                var end = path.indexOf('/', start)
                if (end == -1) {
                    end = path.length
                }
                val segment = path.substring(start, end)
                if (segment.isNotEmpty()) {
                    segments.add(segment)
                }
                start = end
            }
            return segments
        }

        /** Joins the path segments of [uri] with its separator, or returns null if there are none. */
        @JvmStatic
        fun joinPath(uri: UriParts): String? {
            val segments = pathSegments(uri)
            val separator = uri.separator
            if (segments.isEmpty()) {
                return null
            }
            // A non-empty segment list implies the path is non-null.
            val path = uri.path!!
            // A leading separator is kept only when the path itself begins with one.
            val prefix = if (!path.startsWith(separator, false)) "" else separator
            return segments.joinToString(uri.separator, prefix)
        }

        @JvmStatic
        fun String.percentDecode(decodeBuffer: ByteArray): String {
            var i = 0
            var destPos = 0
            val n = this.length
            // Only positions before n - 2 can start a complete "%XX" escape; the last two
            // characters are copied as they are.
            val maxDecodedLength = n - 2
            while (i < maxDecodedLength) {
                var c = this.get(i)
                if (c != '%') {
                    decodeBuffer[destPos++] = c.code.toByte()
                    i++
                    continue
                }

                try {
                    val value = this.substring(i + 1, i + 3).toInt(16)
                    decodeBuffer[destPos++] = value.toByte()
                    i += 3
                } catch (e: NumberFormatException) {
                    // if characters following % are not hexadecimal, append the
                    // character directly and "%", and continue parsing
                    c = this.get(i)
                    decodeBuffer[destPos++] = c.code.toByte()
                    i++
                }
            }

            // Equal positions mean no escape was decoded, so the decoded text would match this
            // string.
            if (i == destPos) { // Nothing to decode, original string can be reused
                return this
            }
            while (i < n) {
                if (i == destPos) {
                    return this
                } else {
                    // Copy the remaining characters as they are.
                    decodeBuffer[destPos++] = this.get(i).code.toByte()
                    i++
                }
            }
            val decodedBytes = decodeBuffer.copyOfRange(0, destPos)
            // The collected bytes are read as UTF-8, so escaped multi-byte sequences such as
            // "%C3%A9" become one character. Example: "%41b" decodes to "Ab".
            return decodedBytes.decodeToString()
        }

        @JvmStatic
        fun indexOf(slice: ByteSlice, byte: Byte, start: Int, end: Int): Int {
            var i = start
            // start must lie inside the slice and end in start..size; the returned index is
            // relative to the slice, with -1 when the byte is not found in [start, end).
            if (i >= 0 && i < slice.size()) {
                if (i <= end && end <= slice.size()) {
                    val offset = slice.offset
                    val data = slice.data
                    while (i < end) {
                        if (data[offset + i] == byte) {
                            return i
                        }
                        i++
                    }
                    return -1
                }
                Preconditions.outOfBounds(end.toString())
                return 0
            }
            Preconditions.outOfBounds(i.toString())
            return 0
        }

        @JvmStatic
        fun isEmpty(slice: ByteSlice): Boolean {
            return slice.size() == 0
        }

        @JvmStatic
        fun isSpecialType(element: TypedElement): Boolean {
            val type = element.getType()
            return type is SpecialType || type is WrappedType && type.getDelegate() is SpecialType
        }

        @Throws(IOException::class)
        @JvmStatic
        fun fetchResponse(
            bx: ExtractorInput,
            isDSP: Boolean,
            useTranscodedStream: Boolean
        ): ResponseBytes? {

            // Non-DSP input uses the primary filter, DSP input uses the secondary filter only with
            // a transcoded stream, and otherwise no filter is used.
            val ec: ErrorLog? =
                if (!isDSP)
                    ReadOptions.PRIMARY_FILTER
                else if (useTranscodedStream)
                    ReadOptions.SECONDARY_FILTER
                else
                    null

            val result = BiometricPromptHelper(14.toByte()).peek(bx, ec, 0)

            // An empty result is reported as null, like no result.
            return if (result != null && result.entries.size != 0) {
                result
            } else null
        }

        /** Completes [target] with the outcome of [deferred]. */
        @JvmStatic
        fun forwardResult(deferred: DeferredValue, target: CompletableValue, e: Throwable?) {
            if (e != null) {
                // Cancellation is passed on as cancellation of the target, not as a failure.
                if (e is CancellationException) {
                    (target as JobState).cancel(e)
                    return
                }
                target.completeExceptionally(e)
                return
            }
            target.complete(deferred.getCompleted())
        }

        /** Completes [target] with the outcome of [deferred] once it finishes. */
        @JvmStatic
        fun forwardCompletion(deferred: DeferredValue, target: CompletableValue) {
            val callback = CompletionCallback(deferred, target, 6.toByte())
            (deferred as JobState).invokeOnCompletion(callback)
        }
    }
}
