/*
 * Provides two companion helpers for network work. `findLocalNetwork` scans the device's networks
 * for a non-VPN Wi-Fi or Ethernet link with a private IPv4 address and returns that network with
 * the address text. `httpPost` sends a UTF-8 body with the given headers over HTTPS and returns
 * the status code and response text, capping the text at 8 MiB. Instances hold only the `kind`
 * byte; the companion keeps prebuilt tagged instances and a mutable `sharedInstance` slot that
 * starts null.
 */
package unnamed

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.net.ConnectivityManager
import android.net.LinkAddress
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import android.text.TextUtils
import androidx.media3.common.Format
import androidx.preference.EditTextPreference
import androidx.preference.Preference
import com.dalralix.dvr.R
import java.io.ByteArrayOutputStream
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.Inet4Address
import java.net.URL
import java.util.concurrent.Executor

/**
 * Eufy's plain HTTPS POST (httpPost) and the local network lookup; kind tags the shared instances.
 * The library roles merged into this class are in HttpClient.2.kt.
 */
class HttpClient(val kind: Byte) {

    /**
     * The no-argument form tags the instance with kind 22.
     */
    constructor() : this(22)

    companion object {
        var sharedInstance: HttpClient? = null

        // Each constant is a separate instance created when the companion loads, and only `kind`
        // distinguishes them.
        val TYPE_1: HttpClient = HttpClient(1)
        val TYPE_2: HttpClient = HttpClient(2)
        val TYPE_3: HttpClient = HttpClient(3)
        val TYPE_4: HttpClient = HttpClient(4)
        val TYPE_6: HttpClient = HttpClient(6)
        val TYPE_7: HttpClient = HttpClient(7)
        val TYPE_8: HttpClient = HttpClient(8)
        val TYPE_9: HttpClient = HttpClient(9)
        val TYPE_10: HttpClient = HttpClient(10)
        val TYPE_12: HttpClient = HttpClient(12)
        val TYPE_13: HttpClient = HttpClient(13)
        val TYPE_14: HttpClient = HttpClient(14)
        val TYPE_15: HttpClient = HttpClient(15)
        val TYPE_16: HttpClient = HttpClient(16)
        val TYPE_17: HttpClient = HttpClient(17)
        val TYPE_18: HttpClient = HttpClient(18)
        val TYPE_19: HttpClient = HttpClient(19)

        // Picks the first non-VPN Wi-Fi or Ethernet network that has a private IPv4 address.
        fun findLocalNetwork(context: Context): Pair<Network, String>? {
            val cm = context.getSystemService(ConnectivityManager::class.java)
            // Networks are checked in the order `allNetworks` returns them and the first match
            // wins; a network missing capabilities, link properties or a qualifying address is
            // skipped.
            for (network in cm.allNetworks) {
                val caps: NetworkCapabilities = cm.getNetworkCapabilities(network) ?: continue
                if (caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) continue
                val lp: LinkProperties = cm.getLinkProperties(network) ?: continue
                val linkLocalAddresses: List<LinkAddress> = lp.linkAddresses ?: continue
                val ipv4Address: Inet4Address = linkLocalAddresses.map { it.address }.filterIsInstance<
                        Inet4Address>()
                    .firstOrNull {
                        DeviceUtils.isPrivateIpv4(it.hostAddress ?: "")
                    }
                    ?: continue

                val ip = ipv4Address.hostAddress ?: continue
                // The transport is checked only after an address is found, so a cellular network
                // with a private address is skipped and the loop moves on.
                if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || caps.hasTransport(
                        NetworkCapabilities.TRANSPORT_ETHERNET
                    )
                ) {
                    return Pair(network, ip)
                }
            }
            return null
        }

        fun httpPost(
            host: String,
            path: String,
            body: String,
            headers: Map<String, String>
        ): HttpPostResult {
            // `host` and `path` are joined directly, so `path` must start with a slash or it runs
            // into the host name.
            val conn = URL("https://$host$path").openConnection() as HttpURLConnection
            try {
                conn.requestMethod = "POST"
                // With redirects off, a 3xx reply is returned as the result code rather than
                // followed.
                conn.instanceFollowRedirects = false
                // Both timeouts are in milliseconds, so 20 seconds each.
                conn.connectTimeout = 20000
                conn.readTimeout = 20000
                conn.doOutput = true
                for ((name, value) in headers) conn.setRequestProperty(name, value)
                conn.outputStream.use {
                    it.write(
                        body.toByteArray(
                            Charsets.UTF_8
                        )
                    )
                }
                val code = conn.responseCode
                // Non-2xx replies read `errorStream`, which can be null; a null stream makes `raw`
                // null and the result body an empty string.
                val raw = (if (code in 200..299) conn.inputStream else conn.errorStream)?.use {
                    val out = ByteArrayOutputStream()
                    val buf = ByteArray(8192)
                    while (true) {
                        val read = it.read(buf)
                        if (read < 0) break
                        // The size check runs before each write. With the limit at 8,388,608
                        // bytes, 8,388,000 buffered plus a read of 8,192 exceeds it and throws,
                        // and `finally` still disconnects.
                        if (out.size() + read > 8 * 1024 * 1024) throw IOException("Eufy response too large")
                        out.write(buf, 0, read)
                    }
                    // Decodes as UTF-8 whatever charset the response declares.
                    out.toString("UTF-8")
                }
                return HttpPostResult(code, raw ?: "")
            } finally {
                conn.disconnect()
            }
        }
    }

}
