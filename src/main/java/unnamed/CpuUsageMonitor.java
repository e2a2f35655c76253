package unnamed;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * CPU load in percent over the time since the previous call, from the totals in /proc/stat.
 * Returns -1 when /proc/stat can't be read (apps may not read it on newer Android versions).
 */
public final class CpuUsageMonitor {
    private final String statPath;
    private long lastTotal = -1;
    private long lastIdle = -1;

    public CpuUsageMonitor() {
        this("/proc/stat");
    }

    CpuUsageMonitor(String statPath) {
        this.statPath = statPath;
    }

    public int getCpuUsage() {
        String line;
        try (BufferedReader reader = new BufferedReader(new FileReader(statPath))) {
            line = reader.readLine();
        } catch (IOException | SecurityException e) {
            return -1;
        }
        if (line == null || !line.startsWith("cpu ")) {
            return -1;
        }
        String[] parts = line.trim().split("\\s+");
        long total = 0;
        long idle = 0;
        for (int i = 1; i < parts.length; i++) {
            long value;
            try {
                value = Long.parseLong(parts[i]);
            } catch (NumberFormatException e) {
                return -1;
            }
            total += value;
            // idle and iowait
            if (i == 4 || i == 5) {
                idle += value;
            }
        }
        long prevTotal = lastTotal;
        long prevIdle = lastIdle;
        lastTotal = total;
        lastIdle = idle;
        if (prevTotal < 0 || total <= prevTotal) {
            return prevTotal < 0 ? 0 : -1;
        }
        long busy = (total - prevTotal) - (idle - prevIdle);
        return (int) (busy * 100 / (total - prevTotal));
    }
}
