package com.tnp.model;

/**
 * Stand-in for the PPPP SDK's session info (native SDK not served): the connection mode and
 * remote address PPPP_Check fills in; the stand-in opens no session, so they stay unset.
 */
public class st_PPPP_Session {
    private int mode;
    private String remoteIP;
    private int remotePort;

    public int getMode() {
        return mode;
    }

    public String getRemoteIP() {
        return remoteIP;
    }

    public int getRemotePort() {
        return remotePort;
    }
}
