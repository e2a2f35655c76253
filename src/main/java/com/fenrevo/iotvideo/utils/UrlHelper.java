/*
 * Process-wide singleton that selects the server environment, development or release, and maps it
 * to base URLs from Constants. setServerType switches every getter at once. setApiUrl overrides
 * only the main API URL returned by getAPIUrl.
 */
package com.fenrevo.iotvideo.utils;

import android.text.TextUtils;

import unnamed.MessageTypes;

public class UrlHelper {
    public static final int SERVER_DEV = 0;
    public static final int SERVER_RELEASE = 1;
    /**
     * An empty string means no override, so getAPIUrl falls back to the environment URL.
     */
    private String apiUrl = "";
    /**
     * Release is the default until setServerType is called.
     */
    private int serverType = SERVER_RELEASE;

    public static UrlHelper getInstance() {
        return UrlHelperHolder.INSTANCE;
    }

    public boolean isRelease() {
        return serverType == SERVER_RELEASE;
    }

    public int getServerType() {
        return serverType;
    }

    /**
     * No range check is made, so any value other than SERVER_RELEASE, such as 5, makes every
     * getter return the development URLs.
     */
    public void setServerType(int type) {
        MessageTypes.logValue(type, "setServerType = ", "UrlHelper");
        serverType = type;
    }


    public String getAPIUrl() {
        // The override wins when it is non-empty; otherwise, for example, serverType 0 returns the
        // development API URL.
        return !TextUtils.isEmpty(apiUrl) ? apiUrl : serverType == SERVER_RELEASE ? Constants.API_URL.RELEASE_URL : Constants.API_URL.DEV_URL;
    }

    public String getThirdAPIUrl() {
        return serverType == SERVER_RELEASE ? Constants.API_URL.THIRD_RELEASE_URL : Constants.API_URL.THIRD_DEV_URL;
    }

    public String getResourceUrl() {
        return serverType == SERVER_RELEASE ? Constants.RESOURCE_URL.RELEASE_URL : Constants.RESOURCE_URL.DEV_URL;
    }

    public String getP2PUrl() {
        return serverType == SERVER_RELEASE ? Constants.P2P_URL.RELEASE_URL : Constants.P2P_URL.DEV_URL;
    }

    public String getPushUrl() {
        return serverType == SERVER_RELEASE ? Constants.PUSH_URL.RELEASE_URL : Constants.PUSH_URL.DEV_URL;
    }

    public String getSaasVasUrl() {
        return serverType == SERVER_RELEASE ? Constants.API_URL.SAAS_VAS_RELEASE_URL : Constants.API_URL.SAAS_VAS_DEV_URL;
    }

    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    /**
     * The holder class is initialized by the JVM once, on the first getInstance call.
     */
    private static class UrlHelperHolder {
        private static final UrlHelper INSTANCE = new UrlHelper();
    }
}
