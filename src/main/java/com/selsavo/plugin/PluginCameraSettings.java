/*
 * Mutable holder for one camera's plugin-facing settings: identity, separate local and remote
 * host, port, custom port and connection type, protocol choice, credentials and two RTSP request
 * strings. Every field starts from a public default constant.
 */
package com.selsavo.plugin;

public class PluginCameraSettings {

    /**
     * The initializers can refer to constants declared further down because static final fields
     * are set before any instance field.
     */
    public String name = DEFAULT_NAME;
    public String vendor = DEFAULT_VENDOR;
    public String model = DEFAULT_MODEL;
    /**
     * Unlike the other strings, uid has no constant and starts as null.
     */
    public String uid = null;

    public int channel = -1;

    /**
     * The local and remote blocks use the same defaults, so a new instance has identical endpoints
     * until one side is changed.
     */
    public String localHostname = DEFAULT_HOSTNAME;
    public int localPort = DEFAULT_HTTP_PORT;
    public int localCustomPort = DEFAULT_CUSTOM_PORT;
    public short localWebConnType = DEFAULT_CONN_TYPE;

    public String remoteHostname = DEFAULT_HOSTNAME;
    public int remotePort = DEFAULT_HTTP_PORT;
    public int remoteCustomPort = DEFAULT_CUSTOM_PORT;
    public short remoteWebConnType = DEFAULT_CONN_TYPE;

    /**
     * Protocol type
     */
    public short protocol = DEFAULT_PROTOCOL;

    /**
     * Bit set of supported protocols.
     */
    public int protocolsSupported = DEFAULT_PROTOCOLS_SUPPORTED;

    /**
     * Username to login to a camera.
     */
    public String username = DEFAULT_USERNAME;
    /**
     * Password to login to a camera.
     */
    public String password = DEFAULT_PASSWORD;

    /**
     * Both RTSP request strings stay null until assigned.
     */
    public String requestRtsp = null;
    public String requestRtsp2 = null;

    public static final int DEFAULT_HTTP_PORT = 80;
    public static final int DEFAULT_HTTPS_PORT = 443;
    public static final int DEFAULT_CUSTOM_PORT = 554;
    public static final short DEFAULT_CONN_TYPE = 0;
    public static final String DEFAULT_HOSTNAME = "";
    public static final String DEFAULT_VENDOR  = "FOSCAM";
    public static final String DEFAULT_USERNAME = "";
    public static final String DEFAULT_NAME = "Cam";
    public static final String DEFAULT_PASSWORD = "";
    public static final short DEFAULT_PROTOCOL = -1;
    public static final short DEFAULT_PROTOCOLS_SUPPORTED = -1;
    public static final String DEFAULT_MODEL = "Generic";
}
