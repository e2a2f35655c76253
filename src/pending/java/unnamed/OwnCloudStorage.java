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

/**
 * WebDAV storage for ownCloud/Nextcloud. Every remote path is placed under ROOT_FOLDER.
 */
public final class OwnCloudStorage extends ResultUtils {

    public static final String ROOT_FOLDER;

    static {
        boolean isBetaBuild = PlatformUtils.isBetaBuild;
        ROOT_FOLDER = "/tinyCam Monitor FREE";
    }

    public Context context;
    public volatile WebDavClient client;
    public volatile boolean authFailed;
    /**
     * Directories known to exist, kept so MKCOL is not re-sent. Cleared on connect, on disconnect,
     * after a delete and before an upload retry.
     */
    public final ConcurrentHashMap.KeySetView<String, Boolean> createdDirs =
            ConcurrentHashMap.newKeySet();

    @Override
    public synchronized void connect(Context context) {
        // The application context is stored even if connecting fails, so notifications and events
        // can still use it.
        this.context = context.getApplicationContext();
        // Connecting while a client exists does nothing. Changed settings apply only after a
        // disconnect.
        if (this.client != null) return;
        AppSettings settings = AppSettings.getInstance(context);
        String server = settings.proxyHost;
        String username = settings.proxyUser;
        // Without a server or user name, a warning with a stack trace is logged and client stays
        // null. Later calls then fail in getClient.
        if (server == null || server.length() == 0 || username == null || username.length() == 0) {
            AppLogger logger = AppLogger.INSTANCE;
            logger.tag("ij5");
            LogPriority priority = LogPriority.WARN;
            Throwable trace = new Throwable();
            if (logger.isEnabled(priority)) {
                AppLogger.output.log(priority, "Cannot connect to ownCloud", null, trace);
            }
            return;
        }
        String password = settings.proxyPassword;
        if (password == null) password = "";
        this.client = new WebDavClient(server, username, password);
        // A new client resets the auth flag, so the next 401 notifies again. The directory cache
        // is cleared because it described the previous connection.
        this.authFailed = false;
        createdDirs.clear();
    }

    @Override
    public synchronized void disconnect() {
        this.client = null;
        createdDirs.clear();
    }

    @Override
    public boolean isConnected() {
        return client != null;
    }

    @Override
    public void upload(File localFile, String remotePath, String mimeType) throws CodedIOException {
        WebDavClient client = getClient();
        String fullPath = ProtocolUtils.concatStrings(ROOT_FOLDER, remotePath);
        // E.g. "/a/b.mp4" gives fullPath "/tinyCam Monitor FREE/a/b.mp4" and dirPath "/tinyCam
        // Monitor FREE/a".
        String dirPath = StringExtensions.substringBeforeLast(fullPath, '/');
        try {
            ensureDirectories(client, dirPath);
            try {
                client.uploadFile(localFile, fullPath, mimeType);
            } catch (CodedIOException uploadErr) {
                // on 404 or 409 recreate the folders and retry once
                if (uploadErr.code == 404 || uploadErr.code == 409) {
                    // The cached folders may no longer exist on the server. Clearing the cache
                    // forces MKCOL for every level before one retry, and a second failure
                    // propagates.
                    createdDirs.clear();
                    ensureDirectories(client, dirPath);
                    client.uploadFile(localFile, fullPath, mimeType);
                } else {
                    throw uploadErr;
                }
            }
        } catch (CodedIOException err) {
            // The login notification is shown once until the next connect resets authFailed. The
            // error is always rethrown.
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
     * Creates each level of dirPath with MKCOL, parent before child. Empty parts from leading or
     * doubled slashes are skipped.
     */
    public void ensureDirectories(WebDavClient client, String dirPath)
            throws CodedIOException {
        // A fully cached path sends no requests.
        if (createdDirs.contains(dirPath)) return;
        List<String> parts = (List<String>) StringExtensions.split(dirPath, new char[]{'/'}, 6);
        String current = "";
        for (String part : parts) {
            if (part.length() == 0) continue;
            current = PathStrings.joinPath(current, "/", part);
            if (createdDirs.contains(current)) continue;
            try {
                Request.Builder request = client.buildRequest(current);
                request.method("MKCOL", null);
                Response response = client.execute(request.build(), false);
                response.close();
            } catch (CodedIOException mkcolErr) {
                if (mkcolErr.code != 405) {
                    // 405 Method Not Allowed means dir already exists; ignore
                    throw mkcolErr;
                }
            }
            // A level is recorded after a successful MKCOL and also after a 405.
            createdDirs.add(current);
        }
    }

    @Override
    public boolean download(File localFile) throws IOException {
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
        // If the rename fails, the temp file is deleted and an IOException is thrown.
        if (!tempFile.renameTo(localFile)) {
            tempFile.delete();
            throw new IOException("Failed to move file to \"" + localFile + "\"");
        }
        trackEvent("Downloaded");
        return true;
    }

    @Override
    public long getFolderSize(String path) throws IOException {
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
    public long freeSpace(long neededMB, String currentPath) throws IOException {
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

        // MB to bytes, e.g. 5 << 20 = 5,242,880.
        long neededBytes = neededMB << 20;
        long freedTotal = 0;
        for (WebDavFileInfo file : files) {
            // Checked before each deletion, so the last file can overshoot the target. A neededMB
            // of 0 deletes nothing.
            if (freedTotal >= neededBytes) break;
            boolean deleted;
            try {
                Request.Builder request = client.buildRequest(file.path);
                request.delete();
                Response response = client.execute(request.build(), true);
                // A null response counts as not deleted, and that file's size is not added.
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

        AppLogger logger = AppLogger.INSTANCE;
        logger.tag("ij5");
        LogPriority priority = LogPriority.INFO;
        Throwable trace = new Throwable();
        if (logger.isEnabled(priority)) {
            // Integer division, so anything under 1 MB logs as 0.
            String message = "[ownCloud] Deleted " + (freedTotal / 1024 / 1024) + " MB in '" + fullPath + "'";
            AppLogger.output.log(priority, message, null, trace);
        }
        return freedTotal;
    }

    @Override
    public boolean delete(String remoteFile) throws CodedIOException {
        WebDavClient client = getClient();
        boolean deleted;
        try {
            // remoteFile is appended to ROOT_FOLDER without adding a separator.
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
        // The deleted entry may be a cached folder, so the cache is cleared after every delete
        // attempt.
        createdDirs.clear();
        if (deleted) trackEvent("Deleted");
        return deleted;
    }

    /**
     * Lists path at depth 1 and recurses into subdirectories, adding only files to result. A null
     * listing adds nothing.
     */
    public static void collectFiles(WebDavClient client, String path, ArrayList<WebDavFileInfo> result)
            throws IOException {
        List<WebDavFileInfo> children = EmptyListConst.EMPTY;
        ArrayList<WebDavEntry> entries = client.listDirectory(1, path);
        if (entries == null) {
            children = null;
        } else {
            List<List<String>> parsedPaths = new ArrayList<>(SizeHints.collectionSizeOrDefault(entries, 10));
            for (WebDavEntry entry : entries) {
                HttpUrl base = client.baseUrl;
                HttpUrl resolved = null;
                HttpUrl.Builder builder;
                try {
                    builder = new HttpUrl.Builder();
                    builder.resolveRelative(base, entry.href);
                } catch (IllegalArgumentException exc) {
                    builder = null;
                }
                if (builder != null) {
                    HttpUrl url = builder.build();
                    resolved = url;
                }
                List<String> segments = EmptyListConst.EMPTY;
                if (resolved != null) {
                    ArrayList paths = resolved.queryNames;
                    ArrayList<String> filtered = new ArrayList<>();
                    for (Object path2 : paths) {
                        // Empty segments, such as one from a trailing slash, are dropped.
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
            IntRangeIterator it = (IntRangeIterator) IndexRanges.indicesOf(parsedPaths).iterator();
            if (it.hasMore) {
                minIndex = (Integer) it.next();
                if (it.hasMore) {
                    int minSize = parsedPaths.get(minIndex).size();
                    do {
                        Integer idx = (Integer) it.next();
                        int size = parsedPaths.get(idx).size();
                        // The comparison is strict, so on a tie the earliest entry stays the
                        // minimum.
                        if (minSize > size) {
                            minIndex = idx;
                            minSize = size;
                        }
                    } while (it.hasMore);
                }
            }
            if (minIndex != null) {
                int dirIdx = minIndex;
                // The trailing '/' is trimmed so child paths join with a single slash.
                String cleanPath = StringExtensions.trimSuffix(path, '/');
                List<Integer> fileIndices = new ArrayList<>();
                IndexRange range = IndexRanges.indicesOf(entries);
                Iterator iterator2 = range.iterator();
                while (true) {
                    IntRangeIterator iter = (IntRangeIterator) iterator2;
                    if (!iter.hasMore) break;
                    Integer idx = (Integer) iter.next();
                    int currentIndex = idx.intValue();
                    if (currentIndex != dirIdx && !parsedPaths.get(currentIndex).isEmpty()) {
                        fileIndices.add(idx);
                    }
                }
                List<WebDavFileInfo> collected = new ArrayList<>(SizeHints.collectionSizeOrDefault(fileIndices, 10));
                children = collected;
                for (Number fileIdx : fileIndices) {
                    int idx = fileIdx.intValue();
                    WebDavEntry entry = entries.get(idx);
                    collected.add(new WebDavFileInfo(cleanPath + "/" + SegmentJoiner.joinSegments(parsedPaths.get(idx)), entry.collection, entry.contentLength, entry.size, entry.lastModified));
                }
            }
        }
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

    public WebDavClient getClient() {
        // Must run off the main thread and only while connected. Either failure is reported
        // through fail.
        if (!Equality.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
            WebDavClient client = this.client;
            if (client != null) {
                return client;
            }
            StateErrors.fail("ownCloud is not connected");
            return null;
        } else {
            ThreadErrors.fail("ownCloud is accessed from the main thread");
            return null;
        }
    }

    public void trackEvent(String action) {
        Context ctx = context;
        // Events are skipped until connect has stored a context.
        if (ctx == null) return;
        PayloadHolder.logEvent(PayloadHolder.getInstance(ctx), "CloudOwnCloud", action, null);
    }

}
