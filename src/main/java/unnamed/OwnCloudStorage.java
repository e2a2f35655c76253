/*
 * Implements cloud storage against an ownCloud/Nextcloud WebDAV server, keeping every remote path
 * under ROOT_FOLDER. It can upload a file, fetch cameras.xml, measure a remote folder, delete
 * files until enough space is freed, and delete a single file. init must run first to build the
 * volatile client from AppSettings, and getClient then hands that client to each operation, but
 * only off the main thread. Each operation that catches a 401 raises the login-failed notification
 * once, guarded by authFailed, and then rethrows. createdDirs caches folders known to exist, so
 * uploads skip repeated MKCOL requests.
 */
package unnamed;

import okhttp3.Request;
import okhttp3.HttpUrl;
import okhttp3.Response;

import android.content.Context;
import android.os.Looper;

import com.dalralix.dvr.core.AppSettings;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class OwnCloudStorage extends ResultUtils {

    /**
     * Remote paths are appended to this root as given, and isAvailable uses plain string
     * concatenation, so callers must supply the leading slash, as in "/cam1/a.mp4".
     */
    public static final String ROOT_FOLDER;

    static {
        boolean isBetaBuild = PlatformUtils.isBetaBuild;
        ROOT_FOLDER = "/tinyCam Monitor FREE";
    }

    public Context context;
    public volatile WebDavClient client;
    /**
     * Set on the first 401 so the login-failed notification appears only once; only init clears it
     * again, and only when it builds a new client.
     */
    public volatile boolean authFailed;
    /**
     * Directory paths already created or confirmed on the server; it is cleared whenever they may
     * no longer exist (init, release, upload retry, single delete).
     */
    public final ConcurrentHashMap.KeySetView<String, Boolean> createdDirs =
            ConcurrentHashMap.newKeySet();

    @Override
    public synchronized void init(Context context) {
        // The context is stored even when a client already exists, and the early return means
        // credentials are read only on the first call or after release.
        this.context = context.getApplicationContext();
        if (this.client != null) return;
        AppSettings settings = AppSettings.getInstance(context);
        String server = settings.proxyHost;
        String username = settings.proxyUser;
        // Without a server or user name, init only logs a warning and client stays null, so
        // isReady returns false and getClient fails.
        if (server == null || server.length() == 0 || username == null || username.length() == 0) {
            Logger2 logger = Logger2.INSTANCE;
            logger.setTag("ij5");
            LogLevel priority = LogLevel.WARN;
            Throwable trace = new Throwable();
            if (logger.isLoggable(priority)) {
                Logger2.INSTANCE.log(priority, "Cannot connect to ownCloud", null, trace);
            }
            return;
        }
        String password = settings.proxyPassword;
        if (password == null) password = "";
        this.client = new WebDavClient(server, username, password);
        this.authFailed = false;
        createdDirs.clear();
    }

    @Override
    public synchronized void release() {
        this.client = null;
        createdDirs.clear();
    }

    @Override
    public boolean isReady() {
        return client != null;
    }

    @Override
    public void download(File localFile, String remotePath, String mimeType) throws IOException {
        WebDavClient client = getClient();
        String fullPath = ProtocolUtils.concatStrings(ROOT_FOLDER, remotePath);
        String dirPath = kotlin.text.StringsKt.substringBeforeLast(fullPath, '/', fullPath);
        try {
            ensureDirectories(client, dirPath);
            try {
                client.uploadFile(localFile, fullPath, mimeType);
            } catch (CodedIOException uploadErr) {
                // on 404 or 409 recreate the folders and retry once
                if (uploadErr.code == 404 || uploadErr.code == 409) {
                    // The cache may list folders that were deleted on the server since, so it is
                    // dropped to force MKCOL again. The retry happens once, and a second failure
                    // reaches the outer catch.
                    createdDirs.clear();
                    ensureDirectories(client, dirPath);
                    client.uploadFile(localFile, fullPath, mimeType);
                } else {
                    throw uploadErr;
                }
            }
        } catch (CodedIOException err) {
            // A 401 raised by MKCOL, the upload or the retry all land here; the error is always
            // rethrown, so the success event below is never logged.
            if (err.code == 401 && !authFailed) {
                authFailed = true;
                Context ctx = context;
                if (ctx != null) {
                    AppHelpers3.showCloudLoginFailedNotification(ctx,
                            "ownCloud/Nextcloud", err.getMessage());
                }
            }
            throw err;
        }
        trackEvent("Uploaded");
    }

    /**
     * Issues MKCOL for each path prefix, parent before child, because WebDAV servers reject MKCOL
     * with 409 when the parent is missing. "/tinyCam Monitor FREE/cam1" splits into "", "tinyCam
     * Monitor FREE" and "cam1"; the empty part is skipped.
     */
    public void ensureDirectories(WebDavClient client, String dirPath)
            throws IOException {
        // The last loop step caches the full path, so later uploads to the same folder return here
        // without any request.
        if (createdDirs.contains(dirPath)) return;
        List<String> parts = kotlin.text.StringsKt.split(dirPath, new char[]{'/'}, false, 0);
        String current = "";
        for (String part : parts) {
            if (part.length() == 0) continue;
            current = current + "/" + part;
            if (createdDirs.contains(current)) continue;
            try {
                Request.Builder request = client.buildRequest(current);
                request.method("MKCOL", null);
                Response response = client.execute(request.build(), false);
                response.close();
            } catch (CodedIOException mkcolErr) {
                // A 405 means the folder already exists; any other code propagates, and that
                // prefix is not cached.
                if (mkcolErr.code != 405) {
                    // 405 Method Not Allowed means dir already exists; ignore
                    throw mkcolErr;
                }
            }
            createdDirs.add(current);
        }
    }

    @Override
    public boolean accept(File localFile) throws IOException {
        WebDavClient client = getClient();
        File tempFile = new File(localFile.getParentFile(),
                ProtocolUtils.concatStrings(localFile.getName(), ".tmp"));
        boolean downloaded;
        try {
            String remotePath = ROOT_FOLDER + "/cameras.xml";
            downloaded = client.downloadFile(tempFile, remotePath);
        } catch (CodedIOException err) {
            if (err.code == 401 && !authFailed) {
                authFailed = true;
                Context ctx = context;
                if (ctx != null) {
                    AppHelpers3.showCloudLoginFailedNotification(ctx,
                            "ownCloud/Nextcloud", err.getMessage());
                }
            }
            throw err;
        }
        if (!downloaded) return false;
        // If the rename fails, the temp file is removed and the call fails instead of returning
        // false.
        if (!tempFile.renameTo(localFile)) {
            tempFile.delete();
            throw new IOException("Failed to move file to \"" + localFile + "\"");
        }
        trackEvent("Downloaded");
        return true;
    }

    @Override
    public long sizeOf(String path) throws IOException {
        WebDavClient client = getClient();
        String fullPath = ProtocolUtils.concatStrings(ROOT_FOLDER, path);
        try {
            WebDavFileInfo dirInfo = client.getFileInfo(fullPath);
            if (dirInfo == null) return 0;
            if (dirInfo.size >= 0) return dirInfo.size;
            ArrayList<WebDavFileInfo> files = new ArrayList<>();
            collectFiles(client, fullPath, files);
            long size = 0;
            for (WebDavFileInfo file : files) {
                size += file.contentLength;
            }
            return size;
        } catch (CodedIOException err) {
            if (err.code == 401 && !authFailed) {
                authFailed = true;
                Context ctx = context;
                if (ctx != null) {
                    AppHelpers3.showCloudLoginFailedNotification(ctx,
                            "ownCloud/Nextcloud", err.getMessage());
                }
            }
            throw err;
        }
    }

    @Override
    public long update(long neededMB, String currentPath) throws IOException {
        WebDavClient client = getClient();
        String fullPath = ProtocolUtils.concatStrings(ROOT_FOLDER, currentPath);
        ArrayList<WebDavFileInfo> files = new ArrayList<>();
        try {
            collectFiles(client, fullPath, files);
        } catch (CodedIOException err) {
            if (err.code == 401 && !authFailed) {
                authFailed = true;
                Context ctx = context;
                if (ctx != null) {
                    AppHelpers3.showCloudLoginFailedNotification(ctx,
                            "ownCloud/Nextcloud", err.getMessage());
                }
            }
            throw err;
        }
        if (files.size() > 1) {
            kotlin.collections.CollectionsKt.sortWith(files, new ModeComparator((byte) 7));
        }

        // Converts megabytes to bytes: 5 << 20 = 5,242,880.
        long neededBytes = neededMB << 20;
        long freedTotal = 0;
        for (WebDavFileInfo file : files) {
            // The check runs before each delete, so the last file may overshoot the target. When
            // neededMB is 0 or less, nothing is deleted because 0 >= neededBytes.
            if (freedTotal >= neededBytes) break;
            boolean deleted;
            try {
                Request.Builder request = client.buildRequest(file.path);
                request.delete();
                Response response = client.execute(request.build(), true);
                // A null response counts as not deleted: freedTotal is unchanged and the loop
                // moves to the next file.
                if (response == null) {
                    deleted = false;
                } else {
                    response.close();
                    deleted = true;
                }
            } catch (CodedIOException err) {
                if (err.code == 401 && !authFailed) {
                    authFailed = true;
                    Context ctx = context;
                    if (ctx != null) {
                        AppHelpers3.showCloudLoginFailedNotification(ctx,
                                "ownCloud/Nextcloud", err.getMessage());
                    }
                }
                throw err;
            }
            if (deleted) {
                freedTotal += file.contentLength;
                trackEvent("Deleted");
            }
        }

        Logger2 logger = Logger2.INSTANCE;
        logger.setTag("ij5");
        LogLevel priority = LogLevel.INFO;
        Throwable trace = new Throwable();
        if (logger.isLoggable(priority)) {
            // Integer division truncates, so 1,500,000 bytes is logged as 1 MB.
            String message = "[ownCloud] Deleted " + (freedTotal / 1024 / 1024) + " MB in '" + fullPath + "'";
            Logger2.INSTANCE.log(priority, message, null, trace);
        }
        return freedTotal;
    }

    @Override
    public boolean isAvailable(String remoteFile) throws IOException {
        WebDavClient client = getClient();
        boolean deleted;
        try {
            String fullPath = ROOT_FOLDER + remoteFile;
            Request.Builder request = client.buildRequest(fullPath);
            request.delete();
            Response response = client.execute(request.build(), true);
            if (response == null) {
                deleted = false;
            } else {
                response.close();
                deleted = true;
            }
        } catch (CodedIOException err) {
            if (err.code == 401 && !authFailed) {
                authFailed = true;
                Context ctx = context;
                if (ctx != null) {
                    AppHelpers3.showCloudLoginFailedNotification(ctx,
                            "ownCloud/Nextcloud", err.getMessage());
                }
            }
            throw err;
        }
        // The deleted path may be a cached folder, so the whole cache is dropped even when nothing
        // was deleted.
        createdDirs.clear();
        if (deleted) trackEvent("Deleted");
        return deleted;
    }

    /**
     * Lists path one level deep and appends every non-collection entry to result, recursing into
     * collections. Each href is resolved against baseUrl and split into non-empty segments. The
     * entry with the fewest segments is taken to be path itself and skipped; each other entry
     * becomes path + "/" + its last segment.
     */
    public static void collectFiles(WebDavClient client, String path, ArrayList<WebDavFileInfo> result)
            throws IOException {
        List<WebDavFileInfo> children = kotlin.collections.CollectionsKt.emptyList();
        ArrayList<WebDavEntry> entries = client.listDirectory(1, path);
        if (entries == null) {
            children = null;
        } else {
            List<List<String>> parsedPaths = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(entries, 10));
            for (WebDavEntry entry : entries) {
                HttpUrl base = client.baseUrl;
                HttpUrl resolved = null;
                HttpUrl.Builder builder;
                try {
                    builder = base.newBuilder(entry.href);
                } catch (IllegalArgumentException exc) {
                    builder = null;
                }
                if (builder != null) {
                    resolved = builder.build();
                }
                // An href that cannot be resolved keeps an empty segment list, and the filter
                // below then excludes that entry from the children.
                List<String> segments = kotlin.collections.CollectionsKt.emptyList();
                if (resolved != null) {
                    List paths = resolved.pathSegments();
                    ArrayList<String> filtered = new ArrayList<>();
                    for (Object path2 : paths) {
                        if (((String) path2).length() > 0) {
                            filtered.add((String) path2);
                        }
                    }
                    segments = filtered;
                }
                parsedPaths.add(segments);
            }
            // Find the entry with the fewest path segments
            Integer minIndex = null;
            // The comparison is strict, so on a tie the earliest entry remains the directory. For
            // hrefs "/dav/root/cam1/" (3 segments) and "/dav/root/cam1/a.mp4" (4), index 0 is the
            // directory.
            Iterator<Integer> it = kotlin.collections.CollectionsKt.getIndices(parsedPaths).iterator();
            if (it.hasNext()) {
                minIndex = it.next();
                if (it.hasNext()) {
                    int minSize = parsedPaths.get(minIndex).size();
                    do {
                        Integer idx = it.next();
                        int size = parsedPaths.get(idx).size();
                        if (minSize > size) {
                            minIndex = idx;
                            minSize = size;
                        }
                    } while (it.hasNext());
                }
            }
            if (minIndex != null) {
                int dirIdx = minIndex;
                // Trailing slashes are trimmed so "/root/cam1/" and a.mp4 give "/root/cam1/a.mp4",
                // not a double slash.
                String cleanPath = kotlin.text.StringsKt.trimEnd(path, new char[]{'/'});
                List<Integer> fileIndices = new ArrayList<>();
                kotlin.ranges.IntRange range = kotlin.collections.CollectionsKt.getIndices(entries);
                Iterator iterator2 = range.iterator();
                while (true) {
                    Iterator iter = iterator2;
                    if (!iter.hasNext()) break;
                    Integer idx = (Integer) iter.next();
                    int currentIndex = idx.intValue();
                    if (currentIndex != dirIdx && !parsedPaths.get(currentIndex).isEmpty()) {
                        fileIndices.add(idx);
                    }
                }
                List<WebDavFileInfo> collected = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(fileIndices, 10));
                children = collected;
                for (Number fileIdx : fileIndices) {
                    int idx = fileIdx.intValue();
                    WebDavEntry entry = entries.get(idx);
                    collected.add(new WebDavFileInfo(cleanPath + "/" + kotlin.collections.CollectionsKt.last(parsedPaths.get(idx)), entry.collection, entry.contentLength, entry.size, entry.lastModified));
                }
            }
        }
        // A null listing adds nothing; an empty listing leaves children as the empty list.
        if (children != null) {
            for (WebDavFileInfo item : children) {
                if (item.collection) {
                    collectFiles(client, item.path, result);
                } else {
                    result.add(item);
                }
            }
        }
    }

    /**
     * Network calls must not run on the main thread: there Preconditions.illegalState is called,
     * and off it Preconditions.fail is called when no client exists. The volatile field is read
     * once, so a concurrent release cannot null it between the check and the return.
     */
    public WebDavClient getClient() {
        if (!kotlin.jvm.internal.Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
            WebDavClient client = this.client;
            if (client != null) {
                return client;
            }
            Preconditions.fail("ownCloud is not connected");
            return null;
        } else {
            Preconditions.illegalState("ownCloud is accessed from the main thread");
            return null;
        }
    }

    public void trackEvent(String action) {
        Context ctx = context;
        // Events are dropped when init has never stored a context.
        if (ctx == null) return;
        PayloadHolder.logEvent(PayloadHolder.getInstance(ctx), "CloudOwnCloud", action, null);
    }

}
