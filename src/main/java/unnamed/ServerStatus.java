package unnamed;

/** The Blue Iris "status" reply: cpu, uptime, mem and memload as the server formats them. */
public final class ServerStatus {
    public final String cpu;
    public final String uptime;
    public final String mem;
    public final String memload;

    public ServerStatus(String cpu, String uptime, String mem, String memload) {
        this.cpu = cpu;
        this.uptime = uptime;
        this.mem = mem;
        this.memload = memload;
    }
}
