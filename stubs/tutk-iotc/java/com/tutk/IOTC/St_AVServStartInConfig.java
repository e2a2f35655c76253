package com.tutk.IOTC;

/** Stand-in for the TUTK AV SDK's server-start input (native SDK not served); only the fields the app sets. */
public class St_AVServStartInConfig {
    public int iotc_session_id;
    public int iotc_channel_id;
    public int timeout_sec;
    public int resend;
    public int security_mode;
    public int server_type;
    public AVAPIs.avPasswordAuthFn password_auth;
}
