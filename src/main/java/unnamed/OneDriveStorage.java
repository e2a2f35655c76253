/*
 * Stores and fetches files in the app's own folder of a Microsoft OneDrive account through the
 * Microsoft Graph REST API, using OkHttp and org.json. Most requests go through executeAuthorized,
 * which adds a bearer token from getAccessToken and retries once with a forced refresh after a
 * 401. getAccessToken refreshes under tokenLock, using the refresh token kept in the "onedrive"
 * SharedPreferences. Paths are split into segments and turned into drive item ids by
 * resolveFolderId, which caches an id per path prefix in folderIds; the cache is cleared after a
 * deletion, on init and release, and before an upload that got a 404 is retried. init must run
 * first, because every read of appContext throws until it is set, and the storage operations call
 * checkAccess, which refuses the main thread.
 */
package unnamed;

import okhttp3.OkHttpClient;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.HttpUrl;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class OneDriveStorage extends ResultUtils {
    public static final int DEFAULT_MODE = 0;

    /**
     * Application context set by init; each read below throws an uninitialized-property exception
     * while it is still null, so init must be called before any other operation.
     */
    public Context appContext;
    /**
     * Whether an account is linked; volatile because isReady reads it without taking tokenLock
     * while getAccessToken, checkAccess and release write it.
     */
    public volatile boolean linked;
    /**
     * Cached bearer token, null when none is held; only changed under tokenLock, and
     * getAccessToken replaces it once tokenExpiry has passed.
     */
    public volatile String accessToken;
    /**
     * Epoch milliseconds after which the cached token counts as expired; set 60 seconds before the
     * server-reported expiry and only touched under tokenLock.
     */
    public long tokenExpiry;
    public final OkHttpClient httpClient;
    /**
     * Monitor that serialises token refreshes, so concurrent callers wait for one refresh instead
     * of each sending the refresh token.
     */
    public final Object tokenLock;
    /**
     * Folder id cache: key "" holds the app root folder id, and a key such as "a/b" holds the id
     * of folder b inside folder a under that root. Keys are full path prefixes, so equal folder
     * names at different depths never share an entry.
     */
    public final ConcurrentHashMap<String, String> folderIds;

    public OneDriveStorage() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        TimeUnit unit = TimeUnit.SECONDS;
        // Connect, read and write timeouts of 30, 60 and 120 seconds apply to every call made with
        // this client, including each upload chunk and the session cancel.
        builder.connectTimeout(30L, unit);
        builder.readTimeout(60L, unit);
        builder.writeTimeout(120L, unit);
        this.httpClient = builder.build();
        this.tokenLock = new Object();
        this.folderIds = new ConcurrentHashMap<>();
    }

    /**
     * Builds Graph path-relative item addressing under a parent id: parentId "P", name "clip.mp4"
     * and action "content" give items/P:/clip.mp4:/content, while a null action gives
     * items/P:/clip.mp4. addPathSegment percent-encodes each segment, so a name containing '/'
     * stays a single segment.
     */
    public static HttpUrl.Builder buildItemUrl(String parentId, String name, String action) {
        HttpUrl.Builder urlBuilder = HttpUrl.get(ServiceHost.url("https://graph.microsoft.com/v1.0/me/drive/items")).newBuilder();
        HttpUrl.Builder pathBuilder = urlBuilder.build().newBuilder();
        pathBuilder.addPathSegment(parentId.concat(":"));
        // The colon after the name is added only when an action segment follows it, because it
        // ends the path expression before that segment.
        if (action != null) {
            name = ProtocolUtils.concatStrings(name, ":");
        }
        pathBuilder.addPathSegment(name);
        if (action != null) {
            pathBuilder.addPathSegment(action);
        }
        return pathBuilder;
    }

    /**
     * Maps one Graph driveItem JSON object to a DriveItem. A missing "id" throws JSONException;
     * name defaults to "" and size to 0, and the item counts as a folder whenever a "folder" key
     * is present, whatever its value.
     */
    public static DriveItem parseItem(JSONObject jSONObject) throws JSONException {
        String id = jSONObject.getString("id");
        String name = jSONObject.optString("name");
        boolean has = jSONObject.has("folder");
        long created = 0L;
        long optLong = jSONObject.optLong("size", 0L);
        // createdDateTime must be an ISO-8601 instant that Instant.parse accepts; an empty or
        // unparsable value keeps 0, which puts such items first when update sorts by creation
        // time.
        String createdDateTime = jSONObject.optString("createdDateTime");
        if (createdDateTime.length() != 0) {
            try {
                created = Instant.parse(createdDateTime).toEpochMilli();
            } catch (Exception ignored) {
                // an unparsable date leaves the creation time at 0
            }
        }
        return new DriveItem(id, name, has, optLong, created);
    }

    /**
     * Splits on '/' and drops empty pieces, so "/a//b/" gives [a, b] and "" or "/" gives an empty
     * list, which findItem treats as the app root folder.
     */
    public static ArrayList<String> splitPath(String str) {
        Iterable<String> parts = kotlin.text.StringsKt.split(str, new char[]{'/'}, false, 0);
        ArrayList<String> arrayList = new ArrayList<>();
        for (String part : parts) {
            if (part.length() > 0) {
                arrayList.add(part);
            }
        }
        return arrayList;
    }

    /**
     * Uploads the local file to the remote path str with content type str2, creating any missing
     * parent folders under the app root, and returns quietly when checkAccess refuses. If the
     * folder lookup or the upload fails with 404, a cached folder id may point to a folder removed
     * remotely, so the cache is cleared and the whole resolve-and-upload runs once more; any other
     * failure, or any failure of the second attempt, propagates.
     */
    @Override
    public final void download(File file, String str, String str2) {
        try {
            if (!checkAccess()) {
                return;
            }
            ArrayList<String> path = splitPath(str);
            // Every segment but the last names a parent folder; the last one is the file name.
            List parents = CollectionUtils.dropLast(1, path);
            try {
                // lets the undeclared checked exception be caught below
                if (false) {
                    throw (CodedIOException) null;
                }
                String folderId = resolveFolderId(parents, true);
                uploadFile(folderId, (String) CollectionUtils.last(path), str2, file);
            } catch (CodedIOException e) {
                if (e.code != 404) {
                    throw e;
                }
                this.folderIds.clear();
                String folderId = resolveFolderId(parents, true);
                uploadFile(folderId, (String) CollectionUtils.last(path), str2, file);
            }
            Context context = this.appContext;
            if (context == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("appContext");
                throw null;
            }
            // The analytics event is logged only after the upload finished without throwing.
            PayloadHolder.logEvent(PayloadHolder.getInstance(context), "CloudMicrosoft", "Uploaded", null);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Appends every file below folder str to arrayList and descends into subfolders; folders
     * themselves are never added. Each folder's children are read page by page, up to 500 per
     * request with fields limited by $select, and each page's response is closed before the next
     * request or any recursion, so at most one response is open at a time.
     */
    public final void listFilesRecursive(String str, ArrayList<DriveItem> arrayList) {
        try {
            ArrayList<DriveItem> children = new ArrayList<>();
            String childrenUrl = "https://graph.microsoft.com/v1.0/me/drive/items/" + str + "/children";
            HttpUrl.Builder urlBuilder = HttpUrl.get(childrenUrl).newBuilder();
            HttpUrl.Builder queryBuilder = urlBuilder.build().newBuilder();
            queryBuilder.addQueryParameter("$select", "id,name,size,folder,createdDateTime");
            queryBuilder.addQueryParameter("$top", "500");
            HttpUrl pageUrl = queryBuilder.build();
            while (pageUrl != null) {
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url(pageUrl);
                requestBuilder.get();
                Response response = executeAuthorized(requestBuilder, false);
                JSONObject page;
                try {
                    page = new JSONObject(response.body().string());
                } catch (Throwable th) {
                    try {
                        throw th;
                    } finally {
                        kotlin.io.CloseableKt.closeFinally(response, th);
                    }
                }
                response.close();
                // A page without a "value" array adds nothing, but its next link is still
                // followed.
                JSONArray optJSONArray = page.optJSONArray("value");
                if (optJSONArray != null) {
                    int length = optJSONArray.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject itemJson = optJSONArray.getJSONObject(i);
                        children.add(parseItem(itemJson));
                    }
                }
                // Graph puts an absolute URL for the next page in @odata.nextLink; optString
                // returns "" when the key is absent, which ends the loop.
                String nextLink = page.optString("@odata.nextLink");
                if (nextLink.length() == 0) {
                    nextLink = null;
                }
                if (nextLink != null) {
                    HttpUrl.Builder nextBuilder = HttpUrl.get(nextLink).newBuilder();
                    pageUrl = nextBuilder.build();
                    continue;
                }
                pageUrl = null;
            }
            // Children are visited in the server's order, so a subfolder's files are inserted at
            // that subfolder's position among its sibling files.
            for (DriveItem item : children) {
                if (item.folder) {
                    listFilesRecursive(item.id, arrayList);
                    continue;
                }
                arrayList.add(item);
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Decides whether a OneDrive call may proceed. On the main thread it hands off to
     * Preconditions.illegalState. Elsewhere, when both the linked flag and a refresh token are
     * stored, it returns true only if getAccessToken(false) yields a token, logging and returning
     * false when that throws; when either is missing it clears linked and shows the login-failed
     * notification.
     */
    public final boolean checkAccess() {
        if (!kotlin.jvm.internal.Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
            Context context = this.appContext;
            if (context == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("appContext");
                throw null;
            }
            SharedPreferences sharedPreferences = context.getSharedPreferences("onedrive", Context.MODE_PRIVATE);
            if (sharedPreferences.getBoolean("linked", false) && sharedPreferences.getString("refresh_token", null) != null) {
                try {
                    if (getAccessToken(false) != null) {
                        return true;
                    }
                } catch (Exception e) {
                    Logger2 logger = Logger2.INSTANCE;
                    logger.setTag("pf5");
                    LogLevel logLevel = LogLevel.ERROR;
                    Throwable th = new Throwable();
                    if (logger.isLoggable(logLevel)) {
                        String message = "[OneDrive] Authorization failed: " + e.getMessage();
                        Logger2.INSTANCE.log(logLevel, message, null, th);
                    }
                }
                return false;
            }
            this.linked = false;
            Context context2 = this.appContext;
            if (context2 == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("appContext");
                throw null;
            }
            AppHelpers3.showCloudLoginFailedNotification(context2, "Microsoft OneDrive", null);
            return false;
        }
        Preconditions.illegalState("Microsoft OneDrive is accessed from the main thread");
        return false;
    }

    /**
     * Sends the request with a bearer token and returns the open successful Response, which the
     * caller must close. A 404 returns null when allowNotFound is set. After a first 401 the loop
     * logs, forces a token refresh and resends the same builder, whose Authorization header
     * header() replaces rather than duplicates. When getAccessToken returns null it logs an
     * authorization error and returns null.
     */
    public final Response executeAuthorized(Request.Builder requestBuilder, boolean allowNotFound) {
        try {
            boolean refreshed = false;
            while (true) {
                String token = getAccessToken(refreshed);
                if (token == null) {
                    break;
                }
                requestBuilder.header("Authorization", "Bearer ".concat(token));
                Request request = requestBuilder.build();
                Response response = this.httpClient.newCall(request).execute();
                if (response.isSuccessful()) {
                    return response;
                }
                int code = response.code();
                // The body is read before closing so its text can go into the exception message.
                String body = response.body().string();
                response.close();
                if (code == 404 && allowNotFound) {
                    return null;
                }
                // A 401 triggers exactly one refresh and retry; a second 401, or any other failure
                // status, throws CodedIOException with the response body in the message.
                if (code != 401 || refreshed) {
                    throw new CodedIOException(code, "Microsoft OneDrive request failed with HTTP " + code + ": " + body);
                }
                Logger2 logger = Logger2.INSTANCE;
                logger.setTag("pf5");
                Throwable th = new Throwable();
                LogLevel logLevel = LogLevel.INFO;
                if (logger.isLoggable(logLevel)) {
                    Logger2.INSTANCE.log(logLevel, "[OneDrive] Access token rejected. Refreshing...", null, th);
                }
                refreshed = true;
            }
            ErrorLog.error("Microsoft OneDrive authorization required");
            return null;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Binds the instance to the application context, derives the linked state from the stored flag
     * plus the presence of a refresh token, and drops the cached access token and folder ids, so
     * the next call refreshes the token and resolves folders again.
     */
    @Override
    public final void init(Context context) {
        Context applicationContext = context.getApplicationContext();
        this.appContext = applicationContext;
        SharedPreferences sharedPreferences = applicationContext.getSharedPreferences("onedrive", Context.MODE_PRIVATE);
        this.linked = sharedPreferences.getBoolean("linked", false) && sharedPreferences.getString("refresh_token", null) != null;
        synchronized (this.tokenLock) {
            this.accessToken = null;
        }
        this.folderIds.clear();
    }

    /**
     * Returns a usable access token, refreshing it when forceRefresh is set, none is cached or
     * tokenExpiry has passed. The whole check and refresh runs under tokenLock, so a caller that
     * waited on the lock sees the new token instead of refreshing again, unless it also forces a
     * refresh. It returns null, marks the account unlinked and shows the login-failed notification
     * when no refresh token is stored or the refresh fails with OAuthErrorException; other
     * exceptions from the refresh propagate.
     */
    public final String getAccessToken(boolean forceRefresh) {
        String token;
        synchronized (this.tokenLock) {
            token = this.accessToken;
            if (forceRefresh || token == null || System.currentTimeMillis() >= this.tokenExpiry) {
                Context context = this.appContext;
                // token is reset here so every failed path below ends by returning null.
                token = null;
                if (context == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("appContext");
                    throw null;
                }
                String refreshToken = context.getSharedPreferences("onedrive", Context.MODE_PRIVATE).getString("refresh_token", null);
                if (refreshToken == null) {
                    this.accessToken = null;
                    this.linked = false;
                    Context context2 = this.appContext;
                    if (context2 == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("appContext");
                        throw null;
                    }
                    CameraUtils3.setOneDriveLinked(context2, false);
                    Context context3 = this.appContext;
                    if (context3 == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("appContext");
                        throw null;
                    }
                    AppHelpers3.showCloudLoginFailedNotification(context3, "Microsoft OneDrive", null);
                } else {
                    try {
                        // lets the undeclared checked exception be caught below
                        if (false) {
                            throw (OAuthErrorException) null;
                        }
                        OAuthTokens tokenResponse = OneDriveAuth.refreshAccessToken(refreshToken);
                        String newRefreshToken = tokenResponse.refreshToken;
                        // A rotated refresh token, when the response includes one, replaces the
                        // stored one; otherwise the stored one is left as it is.
                        if (newRefreshToken != null) {
                            Context context2 = this.appContext;
                            if (context2 == null) {
                                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("appContext");
                                throw null;
                            }
                            CameraUtils3.saveOneDriveToken(context2, newRefreshToken);
                        }
                        this.accessToken = tokenResponse.accessToken;
                        long currentTimeMillis = System.currentTimeMillis();
                        // Expiry is moved 60 seconds early: expiresIn 3600 at time t gives t +
                        // 3,540,000 ms, so a token is not sent just as it lapses.
                        this.tokenExpiry = (tokenResponse.expiresIn - 60) * 1000L + currentTimeMillis;
                        this.linked = true;
                        token = tokenResponse.accessToken;
                    } catch (OAuthErrorException e) {
                        Logger2 logger = Logger2.INSTANCE;
                        logger.setTag("pf5");
                        LogLevel logLevel = LogLevel.WARN;
                        Throwable th = new Throwable();
                        if (logger.isLoggable(logLevel)) {
                            String message = "[OneDrive] Refresh token rejected (" + e.getMessage() + "). Link again.";
                            Logger2.INSTANCE.log(logLevel, message, null, th);
                        }
                        this.accessToken = null;
                        this.linked = false;
                        Context context2 = this.appContext;
                        if (context2 == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("appContext");
                            throw null;
                        }
                        CameraUtils3.setOneDriveLinked(context2, false);
                        Context context3 = this.appContext;
                        if (context3 == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("appContext");
                            throw null;
                        }
                        AppHelpers3.showCloudLoginFailedNotification(context3, "Microsoft OneDrive", null);
                    }
                }
            }
        }
        return token;
    }

    /**
     * Maps path segments to the id of the folder they name under the app root, one level at a
     * time. For ["a","b"] it gets the app root id (cached under ""), looks up "a" inside it
     * (cached as "a"), then "b" inside that (cached as "a/b"). A missing level is created when
     * create is true, and otherwise the method returns null; an empty list returns the app root
     * id.
     */
    public final String resolveFolderId(List list, boolean create) {
        try {
            ConcurrentHashMap<String, String> folderIds = this.folderIds;
            String id = folderIds.get("");
            if (id == null) {
                Request.Builder requestBuilder = new Request.Builder();
                // special/approot is the Graph folder reserved for the calling app, and only its
                // id is selected.
                requestBuilder.url(ServiceHost.url("https://graph.microsoft.com/v1.0/me/drive/special/approot?$select=id"));
                requestBuilder.get();
                Response response = executeAuthorized(requestBuilder, false);
                try {
                    id = new JSONObject(response.body().string()).getString("id");
                } catch (Throwable th) {
                    try {
                        throw th;
                    } finally {
                        kotlin.io.CloseableKt.closeFinally(response, th);
                    }
                }
                response.close();
                folderIds.put("", id);
            }
            int size = list.size();
            if (1 <= size) {
                int depth = 1;
                while (true) {
                    // The cache key is the segments joined with "/" up to the current depth.
                    String key = CollectionUtils.joinToString(list.subList(0, depth), "/", null, null, null, 62);
                    String cached = folderIds.get(key);
                    if (cached == null) {
                        String name = (String) list.get(depth - 1);
                        HttpUrl.Builder urlBuilder = buildItemUrl(id, name, null);
                        urlBuilder.addQueryParameter("$select", "id");
                        HttpUrl url = urlBuilder.build();
                        Request.Builder lookupRequest = new Request.Builder();
                        lookupRequest.url(url);
                        lookupRequest.get();
                        // allowNotFound turns a 404 into null instead of an exception, which is
                        // how a missing folder is detected.
                        Response response = executeAuthorized(lookupRequest, true);
                        if (response != null) {
                            try {
                                id = new JSONObject(response.body().string()).getString("id");
                            } catch (Throwable th) {
                                try {
                                    throw th;
                                } finally {
                                    kotlin.io.CloseableKt.closeFinally(response, th);
                                }
                            }
                            response.close();
                        } else if (!create) {
                            id = null;
                        } else {
                            // conflictBehavior "fail" makes the POST fail if an item with that
                            // name already exists, and executeAuthorized then throws
                            // CodedIOException instead of returning an id.
                            JSONObject folderJson = new JSONObject().put("name", name).put("folder", new JSONObject())
                                    .put("@microsoft.graph.conflictBehavior", "fail");
                            Request.Builder createRequest = new Request.Builder();
                            createRequest.url(ServiceHost.url("https://graph.microsoft.com/v1.0/me/drive/items/" + id + "/children"));
                            String json = folderJson.toString();
                            createRequest.method("POST", RequestBody.create(json, MediaType.parse("application/json")));
                            Response createResponse = executeAuthorized(createRequest, false);
                            try {
                                id = new JSONObject(createResponse.body().string()).getString("id");
                            } catch (Throwable th) {
                                try {
                                    throw th;
                                } finally {
                                    kotlin.io.CloseableKt.closeFinally(createResponse, th);
                                }
                            }
                            createResponse.close();
                        }
                        if (id == null) {
                            return null;
                        }
                        // Only found or created ids are cached; a miss with create false returns
                        // above and caches nothing.
                        folderIds.put(key, id);
                    } else {
                        id = cached;
                    }
                    if (depth == size) {
                        return id;
                    }
                    depth++;
                }
            }
            return id;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Fetches metadata for the item at path: the app root itself for an empty path, otherwise the
     * last segment inside its parent folder. Returns null when a parent folder or the item is
     * missing, since the parents are resolved without creation and the final lookup allows 404.
     */
    public final DriveItem findItem(ArrayList<String> path) {
        try {
            if (path.isEmpty()) {
                HttpUrl.Builder urlBuilder = HttpUrl.get("https://graph.microsoft.com/v1.0/me/drive/special/approot").newBuilder();
                HttpUrl.Builder queryBuilder = urlBuilder.build().newBuilder();
                queryBuilder.addQueryParameter("$select", "id,name,size,folder,createdDateTime");
                HttpUrl url = queryBuilder.build();
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url(url);
                requestBuilder.get();
                Response response = executeAuthorized(requestBuilder, false);
                DriveItem item;
                try {
                    item = parseItem(new JSONObject(response.body().string()));
                } catch (Throwable th) {
                    try {
                        throw th;
                    } finally {
                        kotlin.io.CloseableKt.closeFinally(response, th);
                    }
                }
                response.close();
                return item;
            }
            String parentId = resolveFolderId(CollectionUtils.dropLast(1, path), false);
            if (parentId != null) {
                HttpUrl.Builder urlBuilder = buildItemUrl(parentId, (String) CollectionUtils.last(path), null);
                urlBuilder.addQueryParameter("$select", "id,name,size,folder,createdDateTime");
                HttpUrl url = urlBuilder.build();
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url(url);
                requestBuilder.get();
                Response response = executeAuthorized(requestBuilder, true);
                if (response != null) {
                    DriveItem item;
                    try {
                        item = parseItem(new JSONObject(response.body().string()));
                    } catch (Throwable th) {
                        try {
                            throw th;
                        } finally {
                            kotlin.io.CloseableKt.closeFinally(response, th);
                        }
                    }
                    response.close();
                    return item;
                }
            }
            return null;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Deletes the item at path str, file or folder, and returns true only when the DELETE
     * succeeded; it returns false when access is refused, the item is not found or the DELETE
     * answers 404.
     */
    @Override
    public final boolean isAvailable(String str) {
        if (checkAccess()) {
            DriveItem item = findItem(splitPath(str));
            if (item != null) {
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url("https://graph.microsoft.com/v1.0/me/drive/items/".concat(item.id));
                requestBuilder.delete();
                Response response = executeAuthorized(requestBuilder, true);
                if (response != null) {
                    response.close();
                    // The folder cache is cleared because the deleted item may be a cached folder
                    // or the ancestor of one.
                    this.folderIds.clear();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Uploads file as name inside parentId. Files up to 4194304 bytes (4 MiB) go in one PUT to the
     * :/content endpoint. Larger ones use an upload session and are sent in chunks straight to the
     * session's uploadUrl with the plain client, so chunk requests carry no Authorization header
     * and get no 401 retry.
     */
    public final void uploadFile(String parentId, String name, String contentType, File file) {
        try {
            OkHttpClient client = this.httpClient;
            long length = file.length();
            if (length <= 4194304L) {
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url(buildItemUrl(parentId, name, "content").build());
                MediaType mediaType = MediaType.parse(contentType);
                requestBuilder.method("PUT", new FileRequestBody(mediaType, file));
                Response response = executeAuthorized(requestBuilder, false);
                response.close();
                return;
            }
            // conflictBehavior "replace" makes the session overwrite an existing file with the
            // same name.
            JSONObject sessionJson = new JSONObject()
                    .put("item", new JSONObject().put("@microsoft.graph.conflictBehavior", "replace"));
            Request.Builder sessionRequest = new Request.Builder();
            sessionRequest.url(buildItemUrl(parentId, name, "createUploadSession").build());
            String json = sessionJson.toString();
            sessionRequest.method("POST", RequestBody.create(json, MediaType.parse("application/json")));
            Response sessionResponse = executeAuthorized(sessionRequest, false);
            String uploadUrl;
            try {
                uploadUrl = new JSONObject(sessionResponse.body().string()).getString("uploadUrl");
            } catch (Throwable th) {
                try {
                    throw th;
                } finally {
                    kotlin.io.CloseableKt.closeFinally(sessionResponse, th);
                }
            }
            sessionResponse.close();
            try {
                RandomAccessFile randomAccessFile = new RandomAccessFile(file, "r");
                try {
                    // One buffer, sized to the smaller of 10 MiB and the file length, is reused
                    // for every chunk; RequestBody.create with 0 and count sends only the bytes
                    // read in this round.
                    int bufferSize = (int) Math.min(10485760L, length);
                    byte[] buffer = new byte[bufferSize];
                    long offset = 0L;
                    // uploads the file in chunks of at most 10 MB
                    while (offset < length) {
                        // The last chunk may be shorter; readFully throws EOFException, an
                        // IOException, if the file became shorter than length, which leads to the
                        // cancel below.
                        int count = (int) Math.min(10485760L, length - offset);
                        randomAccessFile.seek(offset);
                        randomAccessFile.readFully(buffer, 0, count);
                        Request.Builder chunkRequest = new Request.Builder();
                        chunkRequest.url(uploadUrl);
                        long chunkLength = count;
                        long end = offset + chunkLength;
                        // The end offset in the header is inclusive, hence end - 1: a
                        // 26214400-byte file sends bytes 0-10485759/26214400, then
                        // 10485760-20971519/26214400, then 20971520-26214399/26214400.
                        chunkRequest.addHeader("Content-Range", "bytes " + offset + "-" + (end - 1L) + "/" + length);
                        MediaType mediaType = MediaType.parse("application/octet-stream");
                        chunkRequest.method("PUT", RequestBody.create(buffer, mediaType, 0, count));
                        Request httpRequest = chunkRequest.build();
                        Response chunkResponse = client.newCall(httpRequest).execute();
                        try {
                            // A failed chunk throws IOException with the status and body, which
                            // reaches the cancel handler below.
                            if (!chunkResponse.isSuccessful()) {
                                throw new IOException("Microsoft OneDrive upload failed with HTTP " + chunkResponse.code() + ": "
                                        + chunkResponse.body().string());
                            }
                        } catch (Throwable th) {
                            try {
                                throw th;
                            } finally {
                                kotlin.io.CloseableKt.closeFinally(chunkResponse, th);
                            }
                        }
                        chunkResponse.close();
                        offset = end;
                    }
                } catch (Throwable th) {
                    try {
                        throw th;
                    } finally {
                        kotlin.io.CloseableKt.closeFinally(randomAccessFile, th);
                    }
                }
                randomAccessFile.close();
            } catch (IOException e) {
                // cancels the upload session before rethrowing
                try {
                    // lets the undeclared checked exception be caught below
                    if (false) {
                        throw (IOException) null;
                    }
                    Request.Builder cancelRequest = new Request.Builder();
                    cancelRequest.url(uploadUrl);
                    cancelRequest.delete();
                    Request httpRequest = cancelRequest.build();
                    client.newCall(httpRequest).execute().close();
                } catch (IOException ignored) {
                }
                // The original exception is rethrown even when the cancel request itself failed.
                throw e;
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Frees space in folder str by deleting its files, oldest creation time first, until at least
     * megabytes MiB are counted, and returns the bytes counted. The limit is checked before each
     * deletion, so the total can overshoot by one file: megabytes 5 gives limit 5 << 20 = 5242880,
     * and three 3 MiB files lead to two deletions and a return of 6291456. Returns 0 when access
     * is refused or the folder is missing; megabytes 0 deletes nothing.
     */
    @Override
    public final long update(long megabytes, String str) {
        boolean ready = checkAccess();
        long deleted = 0L;
        if (ready) {
            DriveItem folder = findItem(splitPath(str));
            if (folder != null) {
                ArrayList<DriveItem> files = new ArrayList<>();
                listFilesRecursive(folder.id, files);
                // Sorting is skipped for zero or one file; files whose creation time stayed 0 come
                // first.
                if (files.size() > 1) {
                    kotlin.collections.CollectionsKt.sortWith(files, java.util.Comparator.comparingLong((DriveItem f) -> f.created));
                }
                long limit = megabytes << 20;
                for (DriveItem item : files) {
                    if (deleted >= limit) {
                        break;
                    }
                    Request.Builder requestBuilder = new Request.Builder();
                    requestBuilder.url("https://graph.microsoft.com/v1.0/me/drive/items/".concat(item.id));
                    requestBuilder.delete();
                    Response response = executeAuthorized(requestBuilder, true);
                    if (response != null) {
                        response.close();
                    }
                    // The size is counted whether the DELETE returned a response or a 404.
                    deleted += item.size;
                    Context context = this.appContext;
                    if (context == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("appContext");
                        throw null;
                    }
                    PayloadHolder.logEvent(PayloadHolder.getInstance(context), "CloudMicrosoft", "Deleted", null);
                }
                Logger2 logger = Logger2.INSTANCE;
                logger.setTag("pf5");
                Throwable th = new Throwable();
                LogLevel logLevel = LogLevel.INFO;
                if (logger.isLoggable(logLevel)) {
                    // Integer division reports whole MiB, so less than 1 MiB logs as 0.
                    String message = "[OneDrive] Deleted " + deleted / 1024L / 1024L + " MB in '" + str + "'";
                    Logger2.INSTANCE.log(logLevel, message, null, th);
                }
                return deleted;
            }
        }
        return 0L;
    }

    /**
     * Unlinks the account: drops the cached token, clears linked and the folder cache, and records
     * the unlinked state through CameraUtils3.setOneDriveLinked, which needs init to have run.
     */
    @Override
    public final void release() {
        synchronized (this.tokenLock) {
            this.accessToken = null;
        }
        this.linked = false;
        this.folderIds.clear();
        Context context = this.appContext;
        if (context == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("appContext");
            throw null;
        }
        CameraUtils3.setOneDriveLinked(context, false);
    }

    /**
     * Returns the size Graph reports for the item at path str, in bytes, or 0 when access is
     * refused or nothing is found there.
     */
    @Override
    public final long sizeOf(String str) {
        if (checkAccess()) {
            DriveItem item = findItem(splitPath(str));
            if (item != null) {
                return item.size;
            }
        }
        return 0L;
    }

    /**
     * Downloads cameras.xml from the app root folder into file and returns true. Returns false
     * when access is refused, and also when the folder or file is absent, after logging an error.
     */
    @Override
    public final boolean accept(File file) {
        try {
            if (!checkAccess()) {
                return false;
            }
            // splitPath yields ["cameras.xml"], so the parent list is empty and resolveFolderId
            // returns the app root id.
            ArrayList<String> path = splitPath("/cameras.xml");
            String parentId = resolveFolderId(CollectionUtils.dropLast(1, path), false);
            if (parentId != null) {
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url(buildItemUrl(parentId, (String) CollectionUtils.last(path), "content").build());
                requestBuilder.get();
                Response response = executeAuthorized(requestBuilder, true);
                if (response != null) {
                    try {
                        FileOutputStream fileOutputStream = new FileOutputStream(file);
                        try {
                            // Streams the body to disk in 8192-byte blocks; both the file stream
                            // and the response are closed even when copying throws.
                            kotlin.io.ByteStreamsKt.copyTo(response.body().byteStream(), fileOutputStream, 8192);
                        } catch (Throwable th) {
                            try {
                                throw th;
                            } finally {
                                kotlin.io.CloseableKt.closeFinally(fileOutputStream, th);
                            }
                        }
                        fileOutputStream.close();
                    } catch (Throwable th) {
                        try {
                            throw th;
                        } finally {
                            kotlin.io.CloseableKt.closeFinally(response, th);
                        }
                    }
                    response.close();
                    Context context = this.appContext;
                    if (context == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("appContext");
                        throw null;
                    }
                    PayloadHolder.logEvent(PayloadHolder.getInstance(context), "CloudMicrosoft", "Downloaded", null);
                    return true;
                }
                ErrorLog.error("File /cameras.xml is not found.");
                return false;
            }
            ErrorLog.error("File /cameras.xml is not found.");
            return false;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Reports the cached linked flag without any network or preference access.
     */
    @Override
    public final boolean isReady() {
        return this.linked;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so the unchecked cast lets any
        // Throwable, checked or not, propagate unchanged; the RuntimeException return type only
        // lets callers write throw rethrow(t).
        throw (T) thrown;
    }
}
