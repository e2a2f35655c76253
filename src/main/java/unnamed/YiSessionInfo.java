package unnamed;

/** The PPPP session's connection mode and remote address, as PPPP_Check reported them. */
public final class YiSessionInfo {
    public int mode;
    public String remoteIp;
    public int remotePort;
}
