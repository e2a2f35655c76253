/*
 * Keeps one process-wide ConnectivityManager callback that remembers the latest available Network
 * and passes every network event on to listeners added through addNetworkCallback.
 * registerNetworkCallback must run before any events arrive. unregisterNetworkCallback drops the
 * system callback, the listener list and the remembered network. bindSocketToNetwork records a
 * native socket descriptor and binds it to the remembered network, and each later onAvailable
 * rebinds that same descriptor. A socket set up before connectivity, or across a network change,
 * therefore follows the current network.
 */
package com.fenrevo.iotvideo.netconfig;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;

import com.fenrevo.iotvideo.utils.LogUtils;

import java.io.FileDescriptor;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.MessageTypes;
import unnamed.Util;

public class NetworkCallbackMgr {
    private static final String TAG = "NetworkCallbackMgr";

    /**
     * Last network reported by onAvailable; it is null before the first one, after that network is
     * lost, and after unregistering.
     */
    private Network mNetwork;
    private ConnectivityManager mConnectivityManager;
    /**
     * Non-null from registration until unregisterNetworkCallback; it also serves as the guard
     * against registering twice.
     */
    private ConnectivityManager.NetworkCallback mCallback;
    /**
     * Last descriptor passed to bindSocketToNetwork, kept so onAvailable can rebind it; 0 means
     * none has been recorded, and unregistering does not reset it.
     */
    private int fd;

    /**
     * Copy-on-write so a listener can add or remove itself from inside a callback: each dispatch
     * loop iterates over a snapshot and never throws ConcurrentModificationException.
     */
    private final List<ConnectivityManager.NetworkCallback> mCallbackList =
            new CopyOnWriteArrayList<>();

    public static NetworkCallbackMgr getInstance() {
        return NetworkCallbackMgrHolder.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and JVM class initialization
     * makes that thread-safe without locking.
     */
    private static class NetworkCallbackMgrHolder {
        private static final NetworkCallbackMgr INSTANCE = new NetworkCallbackMgr();
    }

    private NetworkCallbackMgr(){}

    /**
     * 注册网络监听
     */
    public void registerNetworkCallback(Context context) {
        // A second call while a callback is registered is ignored, so listeners never get each
        // event twice; call unregisterNetworkCallback first to register again.
        if (context == null || mCallback != null) {
            return;
        }
        LogUtils.i(TAG, "registerNetworkCallback");
        mCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                super.onAvailable(network);
                LogUtils.i(TAG, "onAvailable network:" + network.hashCode());
                mNetwork = network;
                // Rebinds the descriptor last given to bindSocketToNetwork. For example, if fd 42
                // was passed while no network existed, that call returned -1, and fd 42 is bound
                // here once a network appears.
                if (fd != 0) {
                    bindSocketToNetwork(fd);
                }
                for (ConnectivityManager.NetworkCallback callback : mCallbackList) {
                    callback.onAvailable(network);
                }
            }

            @Override
            public void onBlockedStatusChanged(Network network, boolean blocked) {
                super.onBlockedStatusChanged(network, blocked);
                for (ConnectivityManager.NetworkCallback callback : mCallbackList) {
                    // The listener call is made only on API 29 (Android 10) and above.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        callback.onBlockedStatusChanged(network, blocked);
                    }
                }
            }

            @Override
            public void onLosing(Network network, int maxMsToLive) {
                super.onLosing(network, maxMsToLive);
                LogUtils.i(TAG, "onLosing");
                for (ConnectivityManager.NetworkCallback callback : mCallbackList) {
                    callback.onLosing(network, maxMsToLive);
                }
            }

            @Override
            public void onLost(Network network) {
                super.onLost(network);
                LogUtils.i(TAG, "onLost");
                // Cleared only when the remembered network is the one lost. bindSocketToNetwork
                // then returns -1 until the next onAvailable.
                if (network.equals(mNetwork)) {
                    mNetwork = null;
                }
                for (ConnectivityManager.NetworkCallback callback : mCallbackList) {
                    callback.onLost(network);
                }
            }

            @Override
            public void onUnavailable() {
                super.onUnavailable();
                LogUtils.i(TAG, "onUnavailable");
                for (ConnectivityManager.NetworkCallback callback : mCallbackList) {
                    callback.onUnavailable();
                }
            }

            @Override
            public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                super.onCapabilitiesChanged(network, networkCapabilities);
                LogUtils.i(TAG, "onCapabilitiesChanged transportWifi:" + networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                        + " transportCellular:" + networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                        + " netCapabilityInternet:" + networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                        + " netCapabilityValidated:" + networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED));
                for (ConnectivityManager.NetworkCallback callback : mCallbackList) {
                    callback.onCapabilitiesChanged(network, networkCapabilities);
                }
            }

            @Override
            public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
                super.onLinkPropertiesChanged(network, linkProperties);
                for (ConnectivityManager.NetworkCallback callback : mCallbackList) {
                    callback.onLinkPropertiesChanged(network, linkProperties);
                }
            }
        };

        mConnectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The request adds no transport or capability, so callbacks are not narrowed to Wi-Fi or
        // cellular; events for each matching network reach the anonymous callback above.
        mConnectivityManager.registerNetworkCallback(new NetworkRequest.Builder().build(), mCallback);
    }

    public void addNetworkCallback(ConnectivityManager.NetworkCallback callback) {
        // Duplicates, judged by equals, are skipped so one listener gets each event once.
        if (!mCallbackList.contains(callback)) {
            mCallbackList.add(callback);
        }
    }

    public void removeNetworkCallback(ConnectivityManager.NetworkCallback callback) {
        mCallbackList.remove(callback);
    }

    /**
     * 反注册网络监听
     */
    public void unregisterNetworkCallback() {
        // Does nothing if never registered. Listeners are cleared too, so they must be added again
        // after the next registerNetworkCallback; the recorded fd is kept.
        if (mCallback != null && mConnectivityManager != null) {
            LogUtils.i(TAG, "unregisterNetworkCallback");
            mConnectivityManager.unregisterNetworkCallback(mCallback);
            mCallbackList.clear();
            mCallback = null;
            mNetwork = null;
        }
    }

    /**
     * 将socket绑定到当前网络
     * @param fd socket
     */
    public int bindSocketToNetwork(int fd) {
        MessageTypes.logWithInt(fd, "start bindSocketToNetwork socketFd：", TAG);
        // Recorded before the checks, so even a call that returns -1 is retried by the next
        // onAvailable.
        this.fd=fd;
        // Returns -1 without binding when no network is known or when running below API 29; 1
        // means the bind succeeded.
        if (mNetwork != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            FileDescriptor socket = new FileDescriptor();
            try {
                // The raw int is written into a fresh FileDescriptor's private descriptor field by
                // reflection; if the field is absent or access is refused, the catch returns -1.
                Field descriptor = FileDescriptor.class.getDeclaredField("descriptor");
                descriptor.setAccessible(true);
                descriptor.setInt(socket, fd);
                // If binding fails, Network.bindSocket throws, and that also ends in the catch
                // with -1.
                mNetwork.bindSocket(socket);
                return 1;
            } catch (Exception e) {
                Util.logError(e, new StringBuilder("bindSocket exception:"), TAG);
                return -1;
            }
        }
        return -1;
    }

}
