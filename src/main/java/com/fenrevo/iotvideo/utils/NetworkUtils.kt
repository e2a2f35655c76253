/*
 * Reports the device's active network as none, WiFi or mobile by reading the ConnectivityManager
 * capabilities of the active network only. getNetworkState combines the three checks, and the
 * constants are its return codes.
 */
package com.fenrevo.iotvideo.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

class NetworkUtils {
    companion object {
        private const val TAG = "NetworkUtils"
        const val NETWORK_NONE = 0
        const val NETWORK_WIFI = 1
        const val NETWORK_MOBILE = 2

        /**
         * Checks run in order: a null context or no internet capability gives NETWORK_NONE, WiFi
         * wins when the network has both WiFi and cellular transports, and a connected network
         * with neither transport also returns NETWORK_NONE.
         */
        fun getNetworkState(context: Context?): Int {
            if (context == null || !isNetworkConnected(context)) {
                return NETWORK_NONE
            }
            if (isWifiConnected(context)) {
                return NETWORK_WIFI
            }
            if (isMobileConnected(context)) {
                return NETWORK_MOBILE
            }
            return NETWORK_NONE
        }

        /**
         * Returns false for a null context, no active network or missing capabilities; unlike the
         * other two checks it neither logs nor takes the lock.
         */
        fun isMobileConnected(context: Context?): Boolean {
            if (context != null) {
                val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val activeNetwork = connectivity.activeNetwork
                var hasMobileTrans = false
                if (activeNetwork != null) {
                    val networkCapabilities = connectivity.getNetworkCapabilities(activeNetwork)
                    if (networkCapabilities != null) {
                        hasMobileTrans = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                    }
                }
                return hasMobileTrans
            }
            return false
        }

        /**
         * Synchronized on the companion object, as is isWifiConnected, so these two never run at
         * once; isMobileConnected doesn't take that lock.
         */
        @Synchronized
        fun isNetworkConnected(context: Context): Boolean {
            val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkCapabilities = connectivity.getNetworkCapabilities(connectivity.activeNetwork)
            // Only NET_CAPABILITY_INTERNET is read, not validation, so a network that declares
            // internet access counts as connected even if it can't reach anything.
            val isNetConnected = networkCapabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ?: false
            LogUtils.i(TAG, "isNetworkConnected isNetConnected:$isNetConnected")
            return isNetConnected
        }

        /**
         * Check whether the network is WiFi
         * @param context The context information related to the application environment
         * @return true if the active network uses the WiFi transport
         */
        @Synchronized
        fun isWifiConnected(context: Context): Boolean {
            val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork = connectivity.activeNetwork
            val networkCapabilities = connectivity.getNetworkCapabilities(activeNetwork)
            val hasWifiTrans = networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ?: false
            LogUtils.i(TAG, "isWifiConnected hasWifiTrans:$hasWifiTrans")
            return hasWifiTrans
        }

    }
}
