// Stand-in for io.github.shiaho777.logsleuth.sdk.Sleuth (LogSleuth log-capture library, not served by any registry).
// init() copies the device log of this app (logcat, where the platform offers it) into rotating files under
// files/sleuth; shareLogs() sends those files' text, plus any extra files, through the system share sheet.
package io.github.shiaho777.logsleuth.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class Sleuth {
    public static final Sleuth INSTANCE = new Sleuth();
    private static final long MAX_FILE_BYTES = 512 * 1024;

    private static volatile SleuthConfig config;
    private static volatile File logDir;
    private static Thread captureThread;

    private Sleuth() {
    }

    public static synchronized void init(Context context, SleuthConfig sleuthConfig) {
        if (captureThread != null) return;
        config = sleuthConfig;
        logDir = new File(context.getFilesDir(), "sleuth");
        logDir.mkdirs();
        captureThread = new Thread(Sleuth::capture, "Sleuth");
        captureThread.setDaemon(true);
        captureThread.start();
    }

    public static File getLogDir() {
        return logDir;
    }

    // Reads logcat line by line into log-N.txt, starting a new file past MAX_FILE_BYTES and keeping maxFiles files.
    private static void capture() {
        String[] cmd = config.captureAllAppProcesses
                ? new String[]{"logcat", "-v", "threadtime", "--uid=" + Process.myUid()}
                : new String[]{"logcat", "-v", "threadtime", "--pid=" + Process.myPid()};
        try {
            java.lang.Process process = Runtime.getRuntime().exec(cmd);
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                Writer writer = null;
                long written = 0;
                String line;
                while ((line = reader.readLine()) != null) {
                    if (writer == null || written > MAX_FILE_BYTES) {
                        if (writer != null) writer.close();
                        writer = new FileWriter(rotate());
                        written = 0;
                    }
                    writer.write(line);
                    writer.write('\n');
                    writer.flush();
                    written += line.length() + 1;
                }
                if (writer != null) writer.close();
            }
        } catch (IOException e) {
            Log.w("Sleuth", "Log capture not available: " + e.getMessage());
        }
    }

    private static File rotate() {
        int max = config.maxFiles;
        new File(logDir, "log-" + (max - 1) + ".txt").delete();
        for (int i = max - 2; i >= 0; i--) {
            File f = new File(logDir, "log-" + i + ".txt");
            if (f.exists()) f.renameTo(new File(logDir, "log-" + (i + 1) + ".txt"));
        }
        return new File(logDir, "log-0.txt");
    }

    public void shareLogs(Context context) throws IOException {
        shareLogs(context, Collections.emptyList());
    }

    // Sends the captured logs, oldest first, followed by the given files (null entries are skipped).
    public void shareLogs(Context context, List<File> extraFiles) throws IOException {
        StringBuilder text = new StringBuilder();
        File dir = logDir;
        if (dir != null) {
            File[] files = dir.listFiles((d, name) -> name.startsWith("log-"));
            if (files != null) {
                Arrays.sort(files, (a, b) -> b.getName().compareTo(a.getName()));
                for (File f : files) text.append(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
            }
        }
        for (File f : extraFiles) {
            if (f != null && f.exists()) text.append(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
        }
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, "Logs")
                .putExtra(Intent.EXTRA_TEXT, text.toString());
        Intent chooser = Intent.createChooser(send, "Share logs");
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
