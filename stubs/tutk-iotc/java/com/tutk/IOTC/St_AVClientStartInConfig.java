package com.tutk.IOTC;

/** Stand-in for the TUTK AV SDK's client-start input (native SDK not served); only the fields the app sets. */
public class St_AVClientStartInConfig {
    public int iotc_session_id;
    public int iotc_channel_id;
    public int timeout_sec;
    public String account_or_identity;
    public String password_or_token;
    public int security_mode;
    public int resend;
    public int auth_type;
}
