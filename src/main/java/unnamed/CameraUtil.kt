/*
 * Stateless helpers for a camera app: they build OkHttp clients and send GET and POST requests,
 * send JSON commands to a camera's api.cgi endpoint, parse little-endian fields of Tuya talk and
 * speaker payloads, read RTSP lines and make read-only copies of collections. The GET, POST and
 * buffer helpers check that the URI has a host, build a new client through createHttpClient, send
 * one request and close the response body in a finally block through closeQuietly. The CGI helpers
 * go through sendCgiRequest, which closes its connection after reading the reply. No state is
 * shared between calls.
 */
@file:JvmName("CameraUtil")

package unnamed

import android.content.Context
import android.media.AudioManager
import android.opengl.EGL14
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import com.dalralix.dvr.R
import com.dalralix.dvr.conn.HttpHeader
import com.dalralix.dvr.core.CameraSettings
import com.dalralix.dvr.core.DefaultSettings
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject
import java.io.EOFException
import java.io.IOException
import java.io.InputStream
import java.io.PushbackInputStream
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Modifier
import java.net.URI
import java.net.URISyntaxException
import java.nio.charset.StandardCharsets
import java.security.KeyManagementException
import java.security.NoSuchAlgorithmException
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.LinkedHashMap
import java.util.Locale
import java.util.Objects
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import kotlin.reflect.KFunction
import kotlin.reflect.KParameter
import kotlin.reflect.full.callSuspendBy
import kotlin.reflect.full.functions
import kotlin.reflect.jvm.javaType
import kotlin.reflect.jvm.kotlinFunction

const val ZERO = 0

/**
 * Null gives null. Otherwise the result is a shallow clone, so later writes to either array do not
 * show in the other.
 */
fun copyBytes(bytes: ByteArray?): ByteArray? {
    if (bytes == null) return null
    return bytes.clone()
}

/**
 * A null body is skipped. Any Throwable from close is swallowed, so this can run in a finally
 * block without hiding the primary exception.
 */
fun closeQuietly(peekBody: Response) {
    try {
        peekBody.body?.close()
    } catch (ignored: Throwable) {
    }
}

/**
 * Needs at least 24 bytes because the last field spans offsets 20 to 23. Three little-endian
 * fields are read at offsets 12, 16 and 20, and bytes 0 to 11 are not read.
 */
fun parseTalkAudioParams(conf: ByteArray): TuyaTalkFormat? {
    if (conf.size < 24) {
        ErrorLog.fail("Truncated Tuya talk audio parameters: ${conf.size} bytes")
        return null
    }

    // toInt keeps the low 32 bits, so a field of FF FF FF FF becomes -1.
    val codecType = readUInt32(12, true, conf).toInt()
    val sampleRate = readUInt32(16, true, conf).toInt()
    val bufferSize = readUInt32(20, true, conf).toInt()
    // Example: bytes 12 to 15 of 03 00 00 00 give codecType 3 and vscType 129. Any other codec
    // value, including 0, gives 133.
    val vscType: Int = if (codecType == 3) {
        129
    } else {
        133
    }
    return TuyaTalkFormat(vscType, codecType, sampleRate, bufferSize)
}

/** Reads 4 bytes at offset as an unsigned 32-bit value, little-endian when littleEndian is true. */
fun readUInt32(offset: Int, littleEndian: Boolean, data: ByteArray): Long {
    // There is no bounds check, so offset + 3 must be a valid index. Example: with bytes 01 02 03
    // 04, little-endian reads indices 3, 2, 1, 0 and gives 0x04030201, while big-endian gives
    // 0x01020304. Masking with 0xFF stops negative bytes from sign-extending. The Long result
    // keeps 0xFFFFFFFF positive.
    var value = 0L
    for (i in 0 until 4) {
        val b = data[offset + (if (littleEndian) 3 - i else i)].toLong() and 0xFF
        value = (value shl 8) or b
    }
    return value
}

/**
 * Application interceptors run in the order they are added: DefaultPolicy.DEFAULT, then the header
 * interceptor if present, then DefaultPolicy(5), then the interceptor passed as tlsVersion.
 * Changing this order changes which one sees the request first.
 */
fun createHttpClient(
    context: Context,
    ignoreCertificate: Boolean,
    customHeaders: ArrayList<HttpHeader>?,
    tlsVersion: Interceptor?
): OkHttpClient {
    val builder = OkHttpClient.Builder()
    val interceptors = builder.interceptors()
    interceptors.add(DefaultPolicy.DEFAULT)

    // Add custom headers
    if (customHeaders != null && !customHeaders.isEmpty()) {
        // A null or empty header list adds no interceptor.
        interceptors.add(HeaderInterceptor(customHeaders))
    }

    interceptors.add(DefaultPolicy(5.toByte()))

    if (tlsVersion != null) {
        interceptors.add(tlsVersion)
    }

    // The hostname verifier is set before the SSLContext setup. If that setup throws, the
    // exception is only printed, the builder keeps its default socket factory, and the custom
    // verifier stays set.
    if (ignoreCertificate) {
        // Ignore self-signed certificate
        builder.hostnameVerifier(HostVerifier())
        try {
            val trustAllCerts = TrustAllCertificates()
            val sslContext = SSLContext.getInstance("TLS")
            sslContext.init(null, arrayOf<TrustManager>(trustAllCerts), null)
            builder.sslSocketFactory(sslContext.socketFactory, trustAllCerts)
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: KeyManagementException) {
            e.printStackTrace()
        }
    }

    // Connect timeout is 10 s, read timeout 20 s and write timeout 10 s.
    builder.connectTimeout(10000L, TimeUnit.MILLISECONDS)
    builder.readTimeout(20000L, TimeUnit.MILLISECONDS)
    builder.writeTimeout(10000L, TimeUnit.MILLISECONDS)
    return builder.build()
}

/**
 * Null gives 0 and an empty array gives 1. The seed is size + 1, and bytes are folded from last to
 * first as (result * 257) xor signedByte, with overflow wrapping. Example: for [1], the seed 2
 * times 257 gives 514, and 514 xor 1 gives 515.
 */
fun hashBytes(value: ByteArray?): Int {
    if (value == null) return 0
    var result = value.size + 1
    var index = value.size

    while (--index >= 0) {
        result = result * 257 xor value[index].toInt()
    }

    return result
}

fun isRspCodeOk(cgiResponse: String): Boolean {
    // The text between the literal `"rspCode" : ` and the next newline must be exactly 200.
    // Different spacing, or `200,`, gives false.
    return IntParser2.extractBetween(cgiResponse, "\"rspCode\" : ", "\n", 0) == "200"
}

fun fetchDeviceName(context: Context, settings: CameraSettings): String? {
    // JSONObject.quote escapes the value and adds the enclosing quotes, so quotes or backslashes
    // in credentials keep the body valid JSON. A null credential is sent as "".
    val escapedUsername = JSONObject.quote(settings.username ?: "")
    val escapedPassword = JSONObject.quote(settings.password ?: "")
    val cgiResponse = sendCgiRequest(
        context, settings,
        "/api.cgi?cmd=Login",
        "[{\"cmd\":\"Login\",\"param\":{\"User\":{\"userName\":$escapedUsername, \"password\":$escapedPassword}}}]"
    )
    // Takes the text between `name" : "` and the next quote in the login reply. A missing or empty
    // name gives null.
    val deviceName: String? = IntParser2.extractBetween(cgiResponse, "name\" : \"", "\"", 0)
    return if (!deviceName.isNullOrEmpty()) deviceName else null
}

fun sendPtzCommand(context: Context, settings: CameraSettings, token: String, op: String) {
    // Locale.US keeps the digits ASCII. The channel is quality - 1, so quality 1 sends channel 0,
    // and the speed is fixed at 24.
    val jsonRequest = String.format(
        Locale.US,
        "[{\"cmd\":\"PtzCtrl\",\"action\":0,\"param\":{\"channel\":%1\$d,\"op\":\"%2\$s\",\"speed\":24}}]",
        settings.quality - 1, op
    )

    val cgiResponse = sendCgiRequest(context, settings, "/api.cgi?cmd=PtzCtrl&token=$token", jsonRequest)
    // The boolean is not used, so the caller gets no result for any rspCode.
    isRspCodeOk(cgiResponse)
}

/**
 * Posts requestBody as UTF-8 JSON, with the settings' credentials, to the camera URL built from
 * cgiPath. The whole reply is read as a string before the finally block closes the connection, and
 * it is closed even when post or read throws.
 */
fun sendCgiRequest(context: Context, settings: CameraSettings, cgiPath: String, requestBody: String): String {
    val commonPreferences = DefaultSettings.getInstance(context)
    val httpClient = GeometryUtils.createConnection(2, commonPreferences.cleanupEnabled)
    val uri = GeometryUtils.buildCameraUrl(context, settings, cgiPath)
    try {
        httpClient.post(
            context, uri,
            "application/json;charset=utf-8",
            settings.username, settings.password,
            HttpConfig.userAgent(),
            requestBody, settings.pendingRequests,
            (-1).toShort()
        )
        return SocketUtils.readString(httpClient.inputStream as InputStream)
    } finally {
        httpClient.close()
    }
}

/**
 * Returns the byte count that SocketUtils.readFully writes into outBuffer, starting at 0 and
 * capped at its length. The response is read whatever its HTTP status.
 */
fun readHttpToBuffer(context: Context, uri: String, customHeaders: ArrayList<HttpHeader>, outBuffer: ByteArray): Int {
    try {
        // Only URISyntaxException is caught: an unparsable URI is logged and gives 0, but the
        // empty-host IOException propagates to the caller.
        val host = URI(uri).host
        if (TextUtils.isEmpty(host)) {
            throw IOException("Hostname should be specified")
        }
    } catch (e: URISyntaxException) {
        ErrorLog.error(e.message)
        return 0
    }

    // The client gets no custom headers, no extra interceptor and keeps default certificate
    // checks. Headers are added per request below instead.
    val client = createHttpClient(context, false, null, null)
    val requestBuilder = Request.Builder()
    for (header in customHeaders) {
        requestBuilder.addHeader(header.name, header.value)
    }
    requestBuilder.url(uri)
    val request = requestBuilder.build()
    val call = client.newCall(request).execute()
    try {
        return SocketUtils.readFully(call.body!!.byteStream(), outBuffer, 0, outBuffer.size)
    } finally {
        closeQuietly(call)
    }
}

fun httpGetWithHeaderList(context: Context, uri: String, customHeaders: List<HttpHeader>): String? {
    // Converts the list to an array so both entry points share one request path.
    return httpGet(context, uri, customHeaders.toTypedArray())
}

/**
 * customHeaders may be null. An unparsable URI gives null, an empty host throws IOException, and
 * the body is returned as a string for any status code.
 */
fun httpGet(context: Context, uri: String, customHeaders: Array<HttpHeader>?): String? {
    try {
        val host = URI(uri).host
        if (TextUtils.isEmpty(host)) {
            throw IOException("Hostname should be specified")
        }
    } catch (e: URISyntaxException) {
        ErrorLog.error(e.message)
        return null
    }

    val client = createHttpClient(context, false, null, null)
    val requestBuilder = Request.Builder()
    if (customHeaders != null) {
        for (header in customHeaders) {
            requestBuilder.addHeader(header.name, header.value)
        }
    }

    requestBuilder.url(uri)
    val request = requestBuilder.build()
    val call = client.newCall(request).execute()
    return try {
        SocketUtils.readString(call.body!!.byteStream())
    } finally {
        closeQuietly(call)
    }
}

@Throws(IOException::class)
fun readRtspLine(stream: PushbackInputStream): String? {
    val builder = StringBuilder()

    while (true) {
        val ch = stream.read()
        if (ch == -1) {
            throw EOFException("Stream closed while reading RTSP response")
        }
        if (ch == '\n'.code) {
            break
        }
        if (ch != '\r'.code) {
            builder.append(ch.toChar())
        }
        if (builder.length > 4096) {
            ErrorLog.error("RTSP response line too long")
            return null
        }
    }

    return builder.toString()
}

@Throws(IOException::class)
fun httpPost(context: Context, uri: String, customHeaders: ArrayList<HttpHeader>, body: String?): String? {
    var contentType: String? = null

    val numCustomHeaders = customHeaders.size
    val customHeaders = customHeaders.toTypedArray()

    try {
        val host = URI(uri).host
        if (TextUtils.isEmpty(host)) {
            throw IOException("Hostname should be specified")
        }
    } catch (e: URISyntaxException) {
        ErrorLog.error(e.message)
        return null
    }

    val httpClient = createHttpClient(context, false, null, null)
    val requestBuilder = Request.Builder()
    var i = 0
    while (i < numCustomHeaders) {
        val header = customHeaders[i]
        requestBuilder.addHeader(header.name, header.value)
        i += 1
    }

    i = 0
    while (i < numCustomHeaders) {
        val header = customHeaders[i]
        // The name match is exact and case-sensitive, and the first matching header wins, so
        // "content-type" is not found.
        if ("Content-Type" == header.name) {
            contentType = header.value
            break
        }
        i += 1
    }

    val requestBody: RequestBody
    if (contentType != null) {
        val parsedType = contentType
        var type: MediaType? = null
        try {
            // An unparsable type gives a null MediaType, and the body is then sent without one.
            type = parsedType.toMediaTypeOrNull()
        } catch (ignored: IllegalArgumentException) {
        }
        requestBody = body!!.toRequestBody(type)
    } else {
        ErrorLog.error("Content-Type should not be null")
        return null
    }

    requestBuilder.url(uri)
    requestBuilder.method("POST", requestBody)
    val request = requestBuilder.build()
    val response = httpClient.newCall(request).execute()
    return try {
        SocketUtils.readString(response.body!!.byteStream())
    } finally {
        closeQuietly(response)
    }
}

/**
 * Needs 8 bytes. The status is the little-endian value at offset 4. Status 1 or 4 returns quietly,
 * and any other value is only logged, since nothing is returned to the caller.
 */
fun checkSpeakerStartResponse(body: ByteArray) {
    if (body.size < 8) {
        ErrorLog.fail("Truncated Tuya speaker response: ${body.size} bytes")
        return
    }

    val status = readUInt32(4, true, body)
    if (status == 1L || status == 4L) {
        return
    }

    ErrorLog.fail("Tuya speaker start rejected: status=$status")
}

/**
 * Returns an immutable list with the same elements in the same order as `list`. Like `Collections.unmodifiableList(new ArrayList<>(list))` but avoids making a second copy in some
 * cases
 */
fun <T> immutableList(list: List<T>): List<T> {
    // The copy is taken at call time, so later changes to list do not show, and duplicates and
    // nulls keep their positions.
    return when (list.size) {
        0 -> emptyList()
        1 -> Collections.singletonList(list.single())
        else -> Collections.unmodifiableList(ArrayList(list))
    }
}

/**
 * Empty gives the shared empty map, and one entry gives a singleton built from that entry. Larger
 * maps are copied into a LinkedHashMap, which keeps the source's iteration order, and later
 * changes to map do not show.
 */
fun <K, V> immutableMap(map: Map<K, V>): Map<K, V> {
    return when (map.size) {
        0 -> emptyMap()
        1 -> {
            val entry = map.entries.single()
            Collections.singletonMap(entry.key, entry.value)
        }

        else -> Collections.unmodifiableMap(LinkedHashMap(map))
    }
}
