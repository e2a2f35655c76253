/*
 * Collects static network helpers: big-endian and NTP timestamp decoding for raw packets, an SNTP
 * query that yields a clock offset, a UDP hello-and-retry loop for a CS2 handshake, a parser for a
 * length-prefixed table of time/offset pairs, Telegram Bot API calls over OkHttp, and Dropbox
 * token persistence and client setup. queryNtpOffset decodes the server's timestamps through
 * readNtpTimestamp, which builds on readUnsignedInt. Each Telegram call builds its own HTTP
 * client, and getTelegramChats runs checkOk on the reply before reading it. For Dropbox,
 * initDropboxClient fills the session token from the last authentication result and persists it
 * through saveDropboxToken, then builds the client once a token is known.
 */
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
import com.dropbox.core.DbxRequestConfig
import com.dropbox.core.android.AuthActivity
import com.dropbox.core.http.OkHttp3Requestor
import com.dropbox.core.oauth.DbxCredential
import com.dropbox.core.v2.DbxClientV2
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

abstract class NetUtils {

    companion object {

        @JvmField
        var isActive: Boolean = false

        @JvmField
        var lastTimestamp: Long = 0L

        const val MODE_NONE = 0

        @JvmField
        val STATE_NONE: Int = 0

        @JvmField
        val VIBRATION_PATTERN: LongArray = longArrayOf(0L, 100L, 80L, 100L)

        @JvmField
        val LOCK: Any = Any()

        /**
         * queryNtpOffset enters this monitor around its socket setup.
         */
        @JvmField
        val NTP_LOCK: Any = Any()

        /** Reads a big-endian unsigned 32-bit value from 4 bytes of [data] at the [position]. */
        @JvmStatic
        fun readUnsignedInt(position: Int, data: ByteArray): Long {
            val b1 = data[position].toInt()
            val b2 = data[position + 1].toInt()
            val b3 = data[position + 2].toInt()
            val b4 = data[position + 3].toInt()

            // Each signed byte is turned into 0..255 by hand. With the high bit set, as with 0xFF
            // read as -1, the low seven bits give 127, and adding 128 gives 255; otherwise the
            // value is kept as is.
            val u1 = if ((b1 and 0x80) == 0x80) {
                (b1 and 0x7F) + 0x80L
            } else {
                b1.toLong()
            }
            val u2 = if ((b2 and 0x80) == 0x80) {
                (b2 and 0x7F) + 0x80L
            } else {
                b2.toLong()
            }
            val u3 = if ((b3 and 0x80) == 0x80) {
                (b3 and 0x7F) + 0x80L
            } else {
                b3.toLong()
            }
            val u4 = if ((b4 and 0x80) == 0x80) {
                (b4 and 0x7F) + 0x80L
            } else {
                b4.toLong()
            }

            // Bytes are combined most significant first, so FF 00 00 01 yields 4278190081, which
            // is above Int.MAX_VALUE and is why the result is a Long.
            return (u1 shl 24) + (u2 shl 16) + (u3 shl 8) + u4
        }

        /** Writes the [value] as big-endian unsigned int starting at [position] to [data].  */
        @JvmStatic
        fun writeUnsignedInt(position: Int, value: Int, data: ByteArray) {
            // toByte keeps only the low 8 bits of each shifted value, so 0x01020304 is stored as
            // 01 02 03 04. The value is an Int, so numbers above Int.MAX_VALUE must be passed as
            // their negative bit pattern, and data needs four bytes of room from position.
            data[position + 0] = (value ushr 24).toByte()
            data[position + 1] = (value ushr 16).toByte()
            data[position + 2] = (value ushr 8).toByte()
            data[position + 3] = value.toByte()
        }

        @JvmStatic
        fun parseEntries(ex: ByteCursor): ValueAnimator2 {
            ex.skipBytes(1) // Skip type
            // maxTime is fixed right after the size is read, so it marks the end of this block's
            // payload however many entries are actually read.
            val size: Int = ex.readSize()

            val maxTime = ex.position.toLong() + size
            // Each entry takes 18 bytes: an 8-byte time, an 8-byte offset and 2 skipped bytes. A
            // size of 54 gives three slots, and any remainder below 18 bytes is not read as an
            // entry.
            val number = size / 18
            var times = LongArray(number)
            var offsets1 = LongArray(number)

            // Read [time, offset] pairs until the end or until an invalid time is found.
            for (i in 0 until number) {
                val time = ex.readLong()

                // -1 marks the end of valid entries.
                if (time == -1L) {
                    // Trim arrays to the 'i' known-to-be-good entries.
                    times = times.copyOf(i)
                    offsets1 =
                        offsets1.copyOf(i)
                    // Breaking here leaves the marker entry's offset and trailing bytes unread;
                    // the skip after the loop consumes them along with any extra data, so the
                    // cursor ends at maxTime.
                    break
                }
                times[i] = time
                offsets1[i] = ex.readLong()
                ex.skipBytes(2) // Skip chunk_number
            }

            // Skip extra data.
            ex.skipBytes((maxTime - ex.position).toInt())
            // Both arrays always have the same length, either number or the count of entries
            // before the -1 marker. For example, a 54-byte block whose second time is -1 yields
            // one entry each.
            return ValueAnimator2(times, offsets1, 20)
        }


        /**
         * Returns the 64bit NTP timestamp starting at the given [position] of the [data].
         */
        @JvmStatic
        fun readNtpTimestamp(position: Int, data: ByteArray): Long {
            val seconds = readUnsignedInt(position, data)
            val fractions = readUnsignedInt(position + 4, data)

            // An all-zero timestamp is returned as 0 rather than converted, so it stays
            // recognizable as unset instead of becoming a date before 1970.
            if (seconds == 0L && fractions == 0L) return 0

            // 2208988800 is the number of seconds from the NTP epoch in 1900 to the Unix epoch in
            // 1970, so the result is in Unix milliseconds.
            val secondsSinceNtpEpoch = seconds - 2208988800L
            val millis = secondsSinceNtpEpoch * 1000L
            // The fraction counts units of 1/2^32 s. For example, 0x80000000 gives 2147483648 *
            // 1000 / 4294967296 = 500 ms, and the product fits in a Long because the fraction is
            // below 2^32.
            val fractionsAsMillis = fractions * 1000L / 0x100000000L

            return millis + fractionsAsMillis
        }

        @JvmStatic
        fun saveDropboxToken(context: Context, session: DropboxStorage) {
            // Save Dropbox token on disk for later
            try {
                val editor = AppHelpers.getAppPreferences(context).edit()
                val token = session.keyStore
                // A null token removes the key so no stale token is restored later; apply writes
                // the change asynchronously.
                if (token == null)
                    editor.remove("dropbox_access_token")
                else
                    editor.putString("dropbox_access_token", token)
                editor.apply()
            } catch (e: Exception) {
                val logger = Logger2
                logger.setTag("z70")
                val level = LogLevel.ERROR
                // Failures are only logged under tag z70, and only when Logger2 reports the level
                // as loggable; nothing is thrown to the caller.
                if (logger.isLoggable(level)) {
                    Logger2.log(level, "Problems on saving Dropbox keys to shared preferences app_settings.xml", e, e)
                }
            }
        }

        /***
         * @return telegram chat names with ids
         * @throws IOException
         */
        @Throws(IOException::class)
        @JvmStatic
        fun getTelegramChats(context: Context, authToken: String): ArrayList<Pair<String, Long>> {
            val chatNamesWithIds = ArrayList<Pair<String, Long>>()
            val httpClient: OkHttpClient = createHttpClient(context, false, null, null)

            val url = ServiceHost.url(String.format(Locale.US, "https://api.telegram.org/bot%s/getUpdates", authToken))
            val requestBuilder = ProtocolUtils.createWriter(url)

            // execute blocks the calling thread, so this must not run on the Android main thread.
            // use closes the response even when parsing throws.
            httpClient.newCall(requestBuilder.build()).execute().use { response ->
                val body = response.body ?: throw IOException("Empty Telegram response")
                val responseStr: String? = body.string()
                // A missing body and an empty body both end in IOException, so callers handle a
                // single exception type.
                if (TextUtils.isEmpty(responseStr)) {
                    throw IOException("Empty Telegram response")
                }
                val resp: JSONObject
                try {
                    resp = JSONObject(responseStr)
                    checkOk(resp)
                    // chat_id
                    val uniqueChatIds = HashSet<Long>()
                    val results: JSONArray = resp.getJSONArray("result")
                    for (i in 0 until results.length()) {
                        val result = results.getJSONObject(i)
                        // An update without message.chat is logged and skipped rather than failing
                        // the whole list.
                        if (result.has("message") && result.getJSONObject("message")
                                .has("chat")
                        ) {
                            val chat = result.getJSONObject("message").getJSONObject("chat")
                            val id = chat.getLong("id")
                            // A chat without a title falls back to its numeric id as text, so
                            // every pair has a label.
                            val title = chat.optString("title", id.toString())
                            // The first update for a chat id wins, and later ones with the same id
                            // are skipped even if their title differs. The list therefore has one
                            // entry per id, in reply order.
                            if (uniqueChatIds.contains(id)) {
                                Log.w("z70", "Skipped Telegram duplicated chat id $id")
                                continue
                            }
                            uniqueChatIds.add(id)
                            chatNamesWithIds.add(Pair.create(title, id))
                        } else {
                            Log.w("z70", "Not found Telegram \"message\":{\"chat\":{}} in response")
                        }
                    }
                } catch (e: JSONException) {
                    // JSON errors, including a missing ok or result field, are rethrown as
                    // IOException with the same message.
                    e.printStackTrace()
                    throw IOException(e.message)
                }

            }
            return chatNamesWithIds
        }

        @JvmStatic
        fun sendTelegramMessage(
            context: Context,
            authToken: String,
            chatId: Long,
            message: String
        ): Boolean {
            // Over-long text is only logged; the request is still sent.
            if (message.length > 4096) {
                Log.e(
                    "z70",
                    "Text length exceeds 4096 chars for Telegram. Most probably it will not be sent."
                )
            }
            val httpClient: OkHttpClient = createHttpClient(context, false, null, null)
            // The body is built by hand: chatId is a number inserted as is, and JSONObject.quote
            // adds the quotes and escapes the text. With parse_mode HTML the text is read as HTML
            // markup.
            val jsonStr = "{\"chat_id\":$chatId,\"parse_mode\":\"HTML\",\"text\":${JSONObject.quote(message)}}"

            val mediaType: MediaType? = "application/json".toMediaTypeOrNull()
            val json: RequestBody = jsonStr.toRequestBody(mediaType)
            val url = ServiceHost.url(String.format(Locale.US, "https://api.telegram.org/bot%s/sendMessage", authToken))
            val t = Request.Builder()
            t.url(url)
            t.method("POST", json)
            // Only HTTP 200 counts as success and other codes return false, while network failures
            // surface as IOException from execute.
            httpClient.newCall(t.build()).execute().use { response -> return response.code == 200 }
        }


        @JvmStatic
        fun sendTelegramVideo(
            context: Context,
            authToken: String,
            chatId: Long,
            videoFile: File,
            caption: String
        ): Boolean {
            // The 50000000-byte check only logs; the upload still proceeds.
            if (videoFile.length() > 50000000L) {
                Log.e(
                    "z70",
                    "Video file exceeds 50MB for Telegram. Most probably it will not be uploaded."
                )
            }
            val httpClient: OkHttpClient = createHttpClient(context, false, null, null)

            val media = "[{\"type\":\"video\",\"media\":\"attach://video\",\"caption\":${JSONObject.quote(caption)}, \"parse_mode\":\"HTML\"}]"

            // A fixed boundary string is passed instead of a generated one.
            val builder = MultipartBody.Builder("AaB03x")
            builder.setType(MultipartBody.FORM)
            builder.addFormDataPart("chat_id", chatId.toString())
            builder.addFormDataPart("media", media)
            val mediaType = "video/mp4".toMediaTypeOrNull()
            builder.addFormDataPart("video", "video.mp4", FileRequestBody(mediaType, videoFile))
            val multipartBody: MultipartBody = builder.build()

            val url = ServiceHost.url(String.format(Locale.US, "https://api.telegram.org/bot%s/sendMediaGroup", authToken))
            val t = Request.Builder()
            t.url(url)
            t.method("POST", multipartBody)
            // As with text messages, only HTTP 200 yields true.
            httpClient.newCall(t.build()).execute().use { response -> return response.code == 200 }
        }

        @Throws(JSONException::class)
        @JvmStatic
        fun checkOk(resp: JSONObject) {
            // getBoolean and getString throw JSONException when ok or description is missing, and
            // getTelegramChats turns that into IOException. Error code 401 maps to the fixed text,
            // and any other failure uses the server description plus a period, passed to
            // ErrorLog.throwError.
            if (!resp.getBoolean("ok")) {
                ErrorLog.throwError(
                    if (resp.getInt("error_code") == 401) "Invalid token." else resp.getString("description") + "."
                )
            }
        }

        /** Restores the Dropbox token from the last authentication and creates the client once a token is known. */
        @JvmStatic
        fun initDropboxClient(context: Context, session: DropboxStorage) {
            // The authentication result is consulted only while the session has no token, so this
            // method never replaces a restored token.
            if (session.keyStore == null) {
                val intent: Intent? = AuthActivity.result
                val credential: DbxCredential?
                if (intent != null) {
                    val accessToken = intent.getStringExtra("ACCESS_TOKEN")
                    val accessSecret = intent.getStringExtra("ACCESS_SECRET")
                    val uid = intent.getStringExtra("UID")
                    // The access token, secret and uid must all be non-null and non-empty;
                    // otherwise credential stays null.
                    credential = if (accessToken != null && "" != accessToken && accessSecret != null && "" != accessSecret
                        && uid != null && "" != uid
                    ) {
                        val consumerKey = intent.getStringExtra("CONSUMER_KEY")
                        val refreshToken = intent.getStringExtra("REFRESH_TOKEN")
                        // A negative EXPIRES_AT, including the -1 default when the extra is
                        // absent, becomes a null expiry.
                        val expiresAt = intent.getLongExtra("EXPIRES_AT", -1L)
                        val expiresAtValue: Long? = if (expiresAt >= 0L) expiresAt else null
                        DbxCredential(accessSecret, expiresAtValue, refreshToken, consumerKey)
                    } else {
                        null
                    }
                } else {
                    credential = null
                }
                // When no usable result exists, keyStore becomes null and saveDropboxToken removes
                // the stored key.
                session.keyStore = credential?.accessToken
                saveDropboxToken(context, session)
            }
            val token = session.keyStore
            // The client is built at most once per session; later calls with a client already set
            // leave it unchanged.
            if (token != null && session.client == null) {
                val clientIdentifier = HttpConfig.APP_NAME
                val builder = OkHttpClient.Builder()
                val unit = TimeUnit.MILLISECONDS
                // Connecting may take up to 20 s, and reads and writes up to 120 s each.
                builder.connectTimeout(20000L, unit)
                builder.readTimeout(120000L, unit)
                builder.writeTimeout(120000L, unit)
                // DefaultPolicy.INSTANCE runs on every request this client makes, including the
                // Dropbox SDK calls routed through OkHttp3Requestor.
                builder.interceptors().add(DefaultPolicy.INSTANCE)
                val httpClient = builder.build()
                val requestor = OkHttp3Requestor(httpClient)
                val config = DbxRequestConfig.newBuilder(clientIdentifier).withHttpRequestor(requestor).build()
                session.client = DbxClientV2(config, token)
            }
        }

        @Throws(IOException::class)
        @JvmStatic
        fun performCs2Handshake(
            deadline: Long,
            addrString: String,
            socket: DatagramSocket,
            oh: ApiResponse,
            buf: ByteArray,
            validAddress: InetAddress,
            helloPacket: ByteArray,
            isControl: Converter
        ): ByteArray {
            // Starting at 0 makes the first pass send HELLO immediately.
            var lastSend = 0L
            while (true) {
                val now = System.currentTimeMillis()
                // The deadline is an absolute wall-clock time in milliseconds, compared with
                // currentTimeMillis.
                if (now > deadline) throw SocketTimeoutException("CS2 handshake timeout with ".plus(addrString))
                // Resend HELLO every 1 s
                if (now - lastSend >= 1000) {
                    // oh.value must hold a SocketAddress, or the cast fails.
                    socket.send(
                        DatagramPacket(
                            helloPacket,
                            helloPacket.size,
                            oh.value as SocketAddress
                        )
                    )
                    lastSend = now
                }

                // Wait for a frame
                val rx = DatagramPacket(buf, buf.size)
                // The socket needs a receive timeout: a timeout loops back to the deadline check
                // and the resend timer, while without one receive could block past the deadline.
                try {
                    socket.receive(rx)
                } catch (_: SocketTimeoutException) {
                    continue
                }

                // Validate this is a CS2 control frame from our host
                if (rx.address == validAddress && rx.length >= 16 && buf[0].toInt() == -15 &&
                    isControl.convert(buf[1]) as Boolean
                ) {
                    // Frames that fail any check are dropped silently. On success oh.value becomes
                    // the host's address with the port the reply came from, so later sends reach
                    // that port.
                    oh.value = InetSocketAddress(validAddress, rx.port)
                    // buf is reused across receives, so the method returns a trimmed copy of
                    // exactly rx.length bytes.
                    return buf.copyOf(rx.length)
                }
            }
        }

        @JvmStatic
        fun queryNtpOffset(): Long {
            // The result is estimated server wall-clock time minus elapsedRealtime, so adding it
            // to elapsedRealtime gives network time in Unix milliseconds.
            return DatagramSocket().use { sock ->
                synchronized(NTP_LOCK) { }
                // Each attempt waits at most 1000 ms for a reply.
                sock.soTimeout = 1000
                synchronized(NTP_LOCK) { }
                // Each resolved address is tried once, in order.
                val addresses = InetAddress.getAllByName("time.android.com")
                var lastFault: Throwable? = null
                var index = 0
                var fault = 0
                while (true) {
                    // Running out of addresses rethrows the first timeout, with the later ones
                    // attached as suppressed exceptions.
                    if (index >= addresses.size) {
                        throw lastFault!!
                    }
                    val time = addresses[index]
                    val buf = ByteArray(48)
                    val pkt = DatagramPacket(buf, 48, time, 123)

                    // mode=3 (client), version=3
                    buf[0] = 0x1B

                    // Record current times
                    val t0 = System.currentTimeMillis()

                    // elapsedRealtime is monotonic, so the round trip is measured with it rather
                    // than with the wall clock.
                    val t0ns = SystemClock.elapsedRealtime()

                    // A zero clock leaves the transmit timestamp bytes all zero.
                    if (t0 == 0L) {
                        buf.fill(0x00, 40, 48)
                    } else {
                        val seconds = t0 / 1000L
                        // For example, t0 = 1500 gives seconds 1 and subsec 500. The seconds field
                        // becomes 2208988801, and the fraction becomes 500 * 2^32 / 1000 =
                        // 2147483648, written as 80 00 00 in bytes 44 to 46.
                        val seconds1970 = seconds + 2208988800L
                        buf[40] = (seconds1970 shr 24).toUByte().toByte()
                        buf[41] = (seconds1970 shr 16).toUByte().toByte()
                        buf[42] = (seconds1970 shr 8).toUByte().toByte()
                        buf[43] = seconds1970.toUByte().toByte()

                        val subsec = t0 - seconds * 1000L
                        // Convert t0 fractional ms to NTP fraction: frac = ms * 2^32 / 1000
                        val fraction = (subsec * 0x1_0000_0000L) / 1000L
                        buf[44] = (fraction shr 24).toUByte().toByte()
                        buf[45] = (fraction shr 16).toUByte().toByte()
                        buf[46] = (fraction shr 8).toUByte().toByte()

                        // Randomize the lowest byte.
                        buf[47] = (Math.random() * 255.0).toInt().toUByte().toByte()
                    }
                    sock.send(pkt)
                    // The reply is read into the same buffer, overwriting the request.
                    val response = DatagramPacket(buf, 48)
                    try {
                        sock.receive(response)
                    } catch (e: SocketTimeoutException) {
                        if (lastFault == null) {
                            lastFault = e
                        } else {
                            lastFault.addSuppressed(e)
                        }
                        // index and fault rise together, so the query gives up after the 11th
                        // timeout even if more addresses remain.
                        if (fault >= 10) {
                            throw lastFault!!
                        }
                        index++
                        fault++
                        continue
                    }
                    val t3ns = SystemClock.elapsedRealtime()
                    // t3 is the reply time on the wall clock, derived from t0 plus the elapsed
                    // monotonic time so that clock jumps during the exchange do not skew it.
                    val t3 = t3ns - t0ns + t0

                    val firstByte = buf[0].toInt()
                    val mode = firstByte and 0b0000_0111
                    val stratum = buf[1].toInt() and 0xff
                    // Bytes 24, 32 and 40 hold the originate, receive and transmit timestamps of
                    // the reply.
                    val t1 = readNtpTimestamp(24, buf)
                    val t2 = readNtpTimestamp(32, buf)
                    val transmitTime = readNtpTimestamp(40, buf)
                    // A leap indicator of 3 marks an unsynchronized server. Otherwise the mode
                    // must be 4 or 5, the stratum 1 to 15 and the transmit time nonzero, and each
                    // failure goes to ErrorLog.throwError.
                    if (((firstByte shr 6) and 0b0000_0011) != 0b0000_0011) {
                        if (mode != 4 && mode != 5) {
                            ErrorLog.throwError("SNTP: Untrusted mode: $mode")
                        } else if (stratum != 0 && stratum <= 15) {
                            if (transmitTime == 0L) {
                                ErrorLog.throwError("SNTP: Zero transmitTime")
                            }
                        } else {
                            ErrorLog.throwError("SNTP: Untrusted stratum: $stratum")
                        }
                    } else {
                        ErrorLog.throwError("SNTP: Unsynchronized server")
                    }
                    // The offset is half of (receive - originate) plus (transmit - t3). For
                    // example, originate 1000, receive 1600, transmit 1610 and t3 1020 give (600 +
                    // 590) / 2 = 595.
                    val offset = (transmitTime - t3 + (t2 - t1)) / 2L
                    // t3 + offset estimates the server time at t3, and subtracting t3ns turns that
                    // into a value to add to elapsedRealtime.
                    return t3 + offset - t3ns
                }
                @Suppress("UNREACHABLE_CODE")
                throw IllegalStateException()
            }
        }

        @JvmStatic
        fun isTelegramEnabled(settings: AppSettings): Boolean {
            // This is true only when smtpTo is non-empty and lastSync is nonzero.
            return !TextUtils.isEmpty(settings.smtpTo) && settings.lastSync != 0L
        }

    }
}
