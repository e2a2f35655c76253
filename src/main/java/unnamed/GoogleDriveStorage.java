/*
 * Stores and fetches files in Google Drive through its v3 REST API over OkHttp, under a top-level
 * folder named by APP_TITLE. init must run first to set the application context. After that, each
 * network entry point calls ensureAuthorized, which gets an access token from a stored refresh
 * token or from the Identity authorization client. Remote paths are split into a folder chain and
 * resolved one segment at a time with listFiles queries. Every request goes through
 * executeRequest, which attaches the bearer token and can refresh it once. The linked flag and
 * cached token are volatile because they are read and written from calling threads and from the
 * thread that release starts.
 */
package unnamed;

import kotlin.text.StringsKt;

import okhttp3.OkHttpClient;

import okhttp3.RequestBody;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.MediaType;
import okhttp3.HttpUrl;
import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.auth.api.identity.AuthorizationRequest;
import com.google.android.gms.auth.api.identity.AuthorizationResult;
import com.google.android.gms.auth.api.identity.Identity;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.tasks.Tasks;
import com.google.android.gms.common.api.Scope;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public final class GoogleDriveStorage extends ResultUtils {
   /**
    * Name of the top-level Drive folder that every path resolves under; debug builds append a
    * suffix, so they use a separate folder.
    */
   public static final String APP_TITLE;
   /**
    * Set only by init; every method that reads it throws an uninitialized-property exception if
    * init has not run.
    */
   public Context appContext;
   public final OkHttpClient httpClient;
   /**
    * Mirrors the "linked" preference; volatile so a change made on one thread is seen by the
    * others.
    */
   public volatile boolean linked;
   /**
    * Cached bearer token, null until first obtained; a stale value is only detected when the
    * server answers 401 in executeRequest.
    */
   public volatile String accessToken;

   static {
      boolean betaBuild = PlatformUtils.isBetaBuild;
      APP_TITLE = "tinyCam Monitor FREE".concat(DeviceUtils2.isDebug ? " - DEBUG" : "");
   }

   public GoogleDriveStorage() {
      OkHttpClient.Builder builder = new OkHttpClient.Builder();
      TimeUnit unit = TimeUnit.SECONDS;
      // Connect 30 s, read 60 s, write 120 s; the write limit is the largest and bounds each write
      // while a file body is uploaded.
      builder.connectTimeout(30L, unit);
      builder.readTimeout(60L, unit);
      builder.writeTimeout(120L, unit);
      this.httpClient = builder.build();
   }

   /**
    * Escapes a value for a single-quoted Drive query literal. Backslashes are doubled first so the
    * backslash added before each quote is not doubled again: it's becomes it\'s, and a\b becomes
    * a\\b.
    */
   public static String escapeQuery(String value) {
      return StringsKt.replace(StringsKt.replace(value, "\\", "\\\\", false), "'", "\\'", false);
   }

   /**
    * Splits at the last slash into (parent, name): "a/b/c.mp4" gives ("a/b", "c.mp4"),
    * "/cameras.xml" gives ("", "cameras.xml"), and a path with no slash gives ("", path).
    */
   public static ObjectPair splitParentPath(String path) {
      int slash = path.lastIndexOf('/');
      if (slash < 0) {
         return new ObjectPair("", path);
      } else {
         String parent = path.substring(0, slash);
         String name = path.substring(slash + 1);
         return new ObjectPair(parent, name);
      }
   }

   /**
    * Uploads the local file to remotePath and returns without uploading when authorization fails;
    * checked exceptions are rethrown unchecked.
    */
   @Override
   public final void download(File file, String remotePath, String mimeType) {
      try {
         if (!this.ensureAuthorized()) {
            return;
         }
         ObjectPair pair = splitParentPath(remotePath);
         String parentPath = (String)pair.first;
         String name = (String)pair.second;
         // Creates any missing folders along the parent path before the file lookup.
         String folderId = this.resolveFolderId(parentPath, true);
         // Matches only non-folder, non-trashed entries with this exact name, so a folder of the
         // same name is never overwritten.
         DriveFile existing = (DriveFile)CollectionUtils.firstOrNull(
            this.listFiles(
               MessageBuilder2.concat(
                  "'", folderId, "' in parents and name = '", escapeQuery(name), "' and mimeType != 'application/vnd.google-apps.folder' and trashed = false"
               )
            )
         );
         MediaType.Companion typeDefaults = MediaType.Companion;
         MediaType fileType = MediaType.parse(mimeType);
         FileRequestBody fileBody = new FileRequestBody(fileType, file);
         // A new file gets a multipart/related POST with the metadata JSON (name and parent) first
         // and the content second; an existing file keeps its metadata and has only its content
         // replaced by a PATCH with uploadType=media.
         if (existing == null) {
            JSONObject metadata = new JSONObject()
               .put("name", name)
               .put("parents", new JSONArray().put(folderId));
            String boundary = UUID.randomUUID().toString();
            String metadataJson = metadata.toString();
            RequestBody metadataBody = RequestBody.create(
               metadataJson, MediaType.parse("application/json; charset=UTF-8")
            );
            MultipartBody body = new MultipartBody.Builder(boundary)
               .setType(MediaType.parse("multipart/related"))
               .addPart(metadataBody)
               .addPart(fileBody)
               .build();
            Request.Builder request = new Request.Builder();
            request.url(ServiceHost.url("https://www.googleapis.com/upload/drive/v3/files?uploadType=multipart&fields=id"));
            request.method("POST", body);
            // Nothing from the response is used, so it is closed at once to free the connection.
            this.executeRequest(request).close();
         } else {
            Request.Builder request = new Request.Builder();
            request.url(ServiceHost.url("https://www.googleapis.com/upload/drive/v3/files/" + existing.id + "?uploadType=media&fields=id"));
            request.method("PATCH", fileBody);
            this.executeRequest(request).close();
         }

         Context context = this.appContext;
         if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appContext");
            throw null;
         }
         // Reached only after the request has returned, so the "Uploaded" event counts finished
         // uploads.
         PayloadHolder.logEvent(PayloadHolder.getInstance(context), "CloudGoogle", "Uploaded", null);
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   /**
    * Walks a folder tree depth-first and appends every non-folder entry to files; folders are
    * descended into but never added themselves.
    */
   public final void collectFiles(String folderId, ArrayList files) {
      Iterator iterator = this.listFiles("'" + folderId + "' in parents and trashed = false").iterator();

      while (iterator.hasNext()) {
         DriveFile driveFile = (DriveFile)iterator.next();
         if (driveFile.mimeType.equals("application/vnd.google-apps.folder")) {
            this.collectFiles(driveFile.id, files);
         } else {
            files.add(driveFile);
         }
      }
   }

   /**
    * Returns true when a token is cached or can be obtained; otherwise it marks the storage
    * unlinked or shows the login notification where the branch calls for it, or logs the failure,
    * and returns false.
    */
   public final boolean ensureAuthorized() {
      // Obtaining a token blocks on network calls and Tasks.await, which must not run on the main
      // thread, so such calls are refused.
      if (Looper.myLooper() == Looper.getMainLooper()) {
         Preconditions.fail("Google Drive is accessed from the main thread");
         return false;
      } else {
         String token = this.accessToken;
         // A cached token is used without an expiry check; expiry is handled by the 401 retry in
         // executeRequest.
         if (token != null) {
            return true;
         } else {
            Context context = this.appContext;
            if (context == null) {
               Intrinsics.throwUninitializedPropertyAccessException("appContext");
               throw null;
            } else if (!context.getSharedPreferences("google_drive", Context.MODE_PRIVATE).getBoolean("linked", false)) {
               this.linked = false;
               this.notifyAuthRequired();
               return false;
            } else {
               try {
                  this.accessToken = this.requestAccessToken();
                  this.linked = this.accessToken != null;
                  if (!this.linked) {
                     this.notifyAuthRequired();
                  }

                  return this.linked;
               } catch (Exception e) {
                  Logger2 logger = Logger2.INSTANCE;
                  logger.setTag("");
                  LogLevel level = LogLevel.ERROR;
                  Throwable trace = new Throwable();
                  if (logger.isLoggable(level)) {
                     String message = Strings.concat("[Google Drive] Authorization failed: ", e.getMessage());
                     Logger2.INSTANCE.log(level, message, null, trace);
                  }

                  return false;
               }
            }
         }
      }
   }

   /**
    * Sends a DELETE for the file id, which in the Drive v3 API removes the file permanently
    * instead of trashing it, then closes the response.
    */
   public final void deleteFile(String fileId) {
      Request.Builder request = new Request.Builder();
      request.url("https://www.googleapis.com/drive/v3/files/".concat(fileId));
      request.delete();
      this.executeRequest(request).close();
   }

   /**
    * Keeps the application context rather than the caller's and loads the linked flag; when the
    * account is not linked, any cached token is dropped so it cannot be reused.
    */
   @Override
   public final void init(Context context) {
      Context applicationContext = context.getApplicationContext();
      this.appContext = applicationContext;
      this.linked = applicationContext.getSharedPreferences("google_drive", Context.MODE_PRIVATE).getBoolean("linked", false);
      if (!this.linked) {
         this.accessToken = null;
      }
   }

   // Retries once with a refreshed token when the server answers 401.
   public final Response executeRequest(Request.Builder request) {
      try {
      // attempt counts refreshes: 0 allows one refresh after a 401, and 1 means the next failure
      // is reported. A successful response is returned open, so the caller must close it; each
      // failed response is read and closed here.
      int attempt = 0;

      while (true) {
         String token = this.accessToken;
         // With no token the loop ends and "not authorized" is reported.
         if (token == null) {
            break;
         }

         OkHttpClient client = this.httpClient;
         // header replaces any earlier Authorization value, so reusing the same builder after a
         // refresh sends only the new token.
         request.header("Authorization", "Bearer ".concat(token));
         Response response = client.newCall(request.build()).execute();
         if (response.isSuccessful()) {
            return response;
         }

         int code = response.code();
         // The body is read before closing because the failure report below needs its text.
         String responseText = response.body().string();
         response.close();
         if (code == 401 && attempt == 0) {
            Logger2 logger = Logger2.INSTANCE;
            logger.setTag("");
            LogLevel level = LogLevel.INFO;
            Throwable trace = new Throwable();
            if (logger.isLoggable(level)) {
               Logger2.INSTANCE.log(level, "[Google Drive] Access token expired. Refreshing...", null, trace);
            }

            try {
               Context context = this.appContext;
               if (context == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("appContext");
                  throw null;
               }

               // Without a stored refresh token, the token came from the Play services
               // authorization path. It is cleared there first so the next request does not get
               // the same expired token back.
               if (context.getSharedPreferences("google_drive", Context.MODE_PRIVATE).getString("refresh_token", null) == null) {
                  Context currentContext = this.appContext;
                  if (currentContext == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("appContext");
                     throw null;
                  }

                  GoogleAuthUtil.clearToken(currentContext, token);
               }

               this.accessToken = this.requestAccessToken();
            } catch (Exception e) {
               this.accessToken = null;
               SwitchDispatcher.throwIoException(Strings.concat("Failed to refresh Google Drive token: ", e.getMessage()), e);
               return null;
            }

            // A fresh token goes round the loop once more; a null one means the user must link
            // again.
            if (this.accessToken != null) {
               attempt = 1;
               continue;
            }

            this.linked = false;
            this.notifyAuthRequired();
            ErrorLog.report("Google Drive authorization required");
            return null;
         }

         // Any other non-success status, or a second 401, is reported with the code and the body
         // text.
         ErrorLog.report(Util.concatWithInt("Google Drive request failed with HTTP ", ": ", responseText, code));
         return null;
      }

      ErrorLog.report("Google Drive is not authorized");
      return null;
      } catch (IOException e) {
         throw sneakyThrow(e);
      }
   }

   /**
    * Resolves a slash-separated path to a folder id under the APP_TITLE folder, starting at
    * Drive's "root" alias. Empty segments are dropped, so "/cams//front/" walks APP_TITLE, cams,
    * front. With create false, the first missing folder makes it return null; with create true,
    * each missing folder is made with a POST and its id is used for the next level.
    */
   public final String resolveFolderId(String path, boolean create) {
      try {
         List rootSegments = Collections.singletonList(APP_TITLE);
         ArrayList pathSegments = new ArrayList();

         for (Object segment : StringsKt.split(path, new char[]{'/'}, false, 0)) {
            if (((String)segment).length() > 0) {
               pathSegments.add(segment);
            }
         }

         String folderId = "root";

         for (String segment : (List<String>)CollectionUtils.plus(rootSegments, pathSegments)) {
            // Only non-trashed folders with this exact name under the current parent count; if
            // several match, the first one listed wins.
            DriveFile folder = (DriveFile)CollectionUtils.firstOrNull(
               this.listFiles(
                  MessageBuilder2.concat(
                     "'", folderId, "' in parents and name = '", escapeQuery(segment), "' and mimeType = 'application/vnd.google-apps.folder' and trashed = false"
                  )
               )
            );
            if (folder != null) {
               folderId = folder.id;
            } else {
               if (!create) {
                  return null;
               }

               JSONObject metadata = new JSONObject()
                  .put("name", segment)
                  .put("mimeType", "application/vnd.google-apps.folder")
                  .put("parents", new JSONArray().put(folderId));
               Request.Builder request = ProtocolUtils.createWriter(ServiceHost.url("https://www.googleapis.com/drive/v3/files?fields=id"));
               String metadataJson = metadata.toString();
               MediaType.Companion typeDefaults = MediaType.Companion;
               request.method("POST", RequestBody.create(metadataJson, MediaType.parse("application/json; charset=UTF-8")));
               // executeRequest returns the response open; it is closed below on success, or by
               // closeFinally when parsing throws.
               Response response = this.executeRequest(request);

               try {
                  folderId = new JSONObject(response.body().string()).getString("");
               } catch (Throwable e) {
                  CloseableKt.closeFinally(response, e);
                  throw e;
               }

               response.close();
            }
         }

         return folderId;
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   /**
    * Returns the id of the first non-trashed entry, file or folder, that has the path's name in
    * its parent folder. Returns null when the parent folder or the entry is missing; folders are
    * never created here.
    */
   public final String findFileId(String path) {
      ObjectPair pair = splitParentPath(path);
      String parentPath = (String)pair.first;
      String name = (String)pair.second;
      String folderId = this.resolveFolderId(parentPath, false);
      if (folderId != null) {
         DriveFile driveFile = (DriveFile)CollectionUtils.firstOrNull(
            this.listFiles(MessageBuilder2.concat("'", folderId, "' in parents and name = '", escapeQuery(name), "' and trashed = false"))
         );
         if (driveFile != null) {
            return driveFile.id;
         }
      }

      return null;
   }

   /**
    * Runs a Drive files query and collects every matching entry, up to 1000 per page, following
    * nextPageToken from page to page.
    */
   public final ArrayList listFiles(String query) {
      try {
         ArrayList files = new ArrayList();
         String pageToken = null;

         do {
            HttpUrl.Builder builder = HttpUrl.get(ServiceHost.url("https://www.googleapis.com/drive/v3/files")).newBuilder();
            HttpUrl.Builder queryBuilder = builder.build().newBuilder();
            queryBuilder.addQueryParameter("", query);
            // Asks only for the fields DriveFile needs, plus the page token.
            queryBuilder.addQueryParameter("fields", "nextPageToken,files(id,name,mimeType,quotaBytesUsed,createdTime)");
            queryBuilder.addQueryParameter("pageSize", "1000");
            if (pageToken != null) {
               queryBuilder.addQueryParameter("pageToken", pageToken);
            }

            HttpUrl url = queryBuilder.build();
            Request.Builder request = new Request.Builder();
            request.url(url);
            request.get();
            Response response = this.executeRequest(request);

            JSONObject page;
            try {
               page = new JSONObject(response.body().string());
            } catch (Throwable e) {
               CloseableKt.closeFinally(response, e);
               throw e;
            }

            response.close();
            // A page without a files array counts as empty instead of failing.
            JSONArray entries = page.optJSONArray("files");
            if (entries == null) {
               entries = new JSONArray();
            }

            int count = entries.length();
            for (int i = 0; i < count; i++) {
               JSONObject entry = entries.getJSONObject(i);
               String id = entry.getString("");
               String name = entry.optString("name");
               String mimeType = entry.optString("mimeType");
               // quotaBytesUsed arrives as a decimal string; missing or unparsable values become
               // size 0, and sizeOf and update add up these sizes.
               String quota = entry.optString("quotaBytesUsed", "0");
               Long parsedSize = StringsKt.toLongOrNull(quota, 10);
               long createdTime = 0L;
               long size = parsedSize != null ? parsedSize : 0L;
               String created = entry.optString("createdTime");
               // createdTime is RFC 3339 text parsed by Instant.parse into epoch milliseconds; an
               // absent value stays 0, which sorts first in update.
               if (created.length() != 0) {
                  createdTime = Instant.parse(created).toEpochMilli();
               }

               files.add(new DriveFile(size, createdTime, id, name, mimeType));
            }

            // A missing or empty token ends the loop after this page.
            pageToken = page.optString("nextPageToken");
            if (pageToken.length() == 0) {
               pageToken = null;
            }
         } while (pageToken != null);

         return files;
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   /**
    * Returns an access token, or null when the user must link again. A stored refresh token is
    * exchanged through OAuthClient; otherwise the Identity authorization client is asked for the
    * drive.file scope.
    */
   public final String requestAccessToken() throws Exception {
      Context context = this.appContext;
      if (context == null) {
         Intrinsics.throwUninitializedPropertyAccessException("appContext");
         throw null;
      } else {
         String refreshToken = context.getSharedPreferences("google_drive", Context.MODE_PRIVATE).getString("refresh_token", null);
         LogLevel level = LogLevel.WARN;
         Context currentContext;
         if (refreshToken != null) {
            try {
               return OAuthClient.refreshAccessToken(refreshToken);
            } catch (OAuthErrorException e) {
               Logger2 logger = Logger2.INSTANCE;
               Throwable trace = ProtocolUtils.newThrowableWithMessage(logger, "");
               if (logger.isLoggable(level)) {
                  String message = Strings.format("[Google Drive] Refresh token rejected (", e.getMessage(), "). Link again.");
                  Logger2.INSTANCE.log(level, message, null, trace);
               }

               currentContext = this.appContext;
               if (currentContext == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("appContext");
                  throw null;
               } else {
                  AppHelpers.setDriveLinked(currentContext, false);
                  return null;
               }
            }
         } else {
            currentContext = this.appContext;
            if (currentContext == null) {
               Intrinsics.throwUninitializedPropertyAccessException("appContext");
               throw null;
            }

            List scopes = Collections.singletonList(new Scope("https://www.googleapis.com/auth/drive.file"));
            // Blocks for up to 30 seconds; a timeout or a failed task throws out of this method.
            Object outcome = Tasks.await(
               Identity.getAuthorizationClient(currentContext).authorize(
                  AuthorizationRequest.builder().setRequestedScopes(scopes).build()
               ),
               30L,
               TimeUnit.SECONDS
            );
            AuthorizationResult result = (AuthorizationResult)outcome;
            // A pending intent means a consent screen has to be shown, which this path never
            // launches, so the account is marked unlinked instead.
            if (result.getPendingIntent() != null) {
               Logger2 logger = Logger2.INSTANCE;
               Throwable trace = ProtocolUtils.newThrowableWithMessage(logger, "");
               if (logger.isLoggable(level)) {
                  Logger2.INSTANCE.log(level, "[Google Drive] User interaction required to authorize", null, trace);
               }

               Context linkedContext = this.appContext;
               if (linkedContext == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("appContext");
                  throw null;
               } else {
                  AppHelpers.setDriveLinked(linkedContext, false);
                  return null;
               }
            } else {
               return result.getAccessToken();
            }
         }
      }
   }

   /**
    * Looks up remotePath and, when it is found, deletes it and returns true; returns false when
    * unauthorized or when the path is not found.
    */
   @Override
   public final boolean isAvailable(String remotePath) {
      if (!this.ensureAuthorized()) {
         return false;
      } else {
         String fileId = this.findFileId(remotePath);
         if (fileId == null) {
            return false;
         } else {
            this.deleteFile(fileId);
            return true;
         }
      }
   }

   public final void notifyAuthRequired() {
      Context context = this.appContext;
      if (context == null) {
         Intrinsics.throwUninitializedPropertyAccessException("appContext");
         throw null;
      } else {
         AppHelpers3.showCloudLoginFailedNotification(context, "Google Drive", null);
      }
   }

   /**
    * Deletes files under targetDir, subfolders included, oldest first, until at least sizeMb
    * megabytes are gone. Returns the bytes deleted, or 0 when unauthorized or when the folder is
    * missing.
    */
   @Override
   public final long update(long sizeMb, String targetDir) {
      boolean authorized = this.ensureAuthorized();
      long deleted = 0L;
      if (authorized) {
         String folderId = this.resolveFolderId(targetDir, false);
         if (folderId != null) {
            ArrayList files = new ArrayList();
            this.collectFiles(folderId, files);
            if (files.size() > 1) {
               // Sorts ascending by creation time, so entries without a createdTime (0) are
               // deleted before all others.
               Collections.sort(files, (a, b) -> Long.compare(((DriveFile) a).createdTime, ((DriveFile) b).createdTime));
            }

            // The requested amount is given in megabytes.
            long target = sizeMb << 20;
            // For sizeMb 5 the target is 5 << 20 = 5,242,880 bytes. With two 3 MiB files, both are
            // deleted and 6,291,456 is returned, because the check only runs before each deletion.
            Iterator iterator = files.iterator();

            while (iterator.hasNext()) {
               DriveFile driveFile = (DriveFile)iterator.next();
               if (deleted >= target) {
                  break;
               }

               this.deleteFile(driveFile.id);
               deleted += driveFile.size;
               Context context = this.appContext;
               if (context == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("appContext");
                  throw null;
               }

               PayloadHolder.logEvent(PayloadHolder.getInstance(context), "CloudGoogle", "Deleted", null);
            }

            Logger2 logger = Logger2.INSTANCE;
            logger.setTag("");
            Throwable trace = new Throwable();
            LogLevel level = LogLevel.INFO;
            if (logger.isLoggable(level)) {
               // The logged amount is in whole megabytes, rounded down by the integer divisions.
               String message = "[Google Drive] Deleted " + deleted / 1024L / 1024L + "" + targetDir + "'";
               Logger2.INSTANCE.log(level, message, null, trace);
            }

            return deleted;
         }
      }

      return 0L;
   }

   /**
    * Unlinks the account. It prefers the stored refresh token and falls back to the cached access
    * token, clears local state and the linked preference, then hands that token to a CallbackTask
    * on a new thread so this call does not wait for it.
    */
   @Override
   public final void release() {
      Context context = this.appContext;
      if (context == null) {
         Intrinsics.throwUninitializedPropertyAccessException("appContext");
         throw null;
      } else {
         String refreshToken = context.getSharedPreferences("google_drive", Context.MODE_PRIVATE).getString("refresh_token", null);
         String token = refreshToken;
         if (refreshToken == null) {
            token = this.accessToken;
         }

         this.accessToken = null;
         this.linked = false;
         Context currentContext = this.appContext;
         if (currentContext == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appContext");
            throw null;
         } else {
            AppHelpers.setDriveLinked(currentContext, false);
            if (token != null) {
               Thread thread = new Thread(new CallbackTask(token, this, refreshToken, (byte)24));
               thread.start();
            }
         }
      }
   }

   /**
    * Returns the total quotaBytesUsed of all files under targetDir, subfolders included, or 0 when
    * unauthorized or when the folder is missing.
    */
   @Override
   public final long sizeOf(String targetDir) {
      long total = 0L;
      if (!this.ensureAuthorized()) {
         return 0L;
      } else {
         String folderId = this.resolveFolderId(targetDir, false);
         if (folderId == null) {
            return 0L;
         } else {
            ArrayList files = new ArrayList();
            this.collectFiles(folderId, files);
            Iterator iterator = files.iterator();

            while (iterator.hasNext()) {
               total += ((DriveFile)iterator.next()).size;
            }

            return total;
         }
      }
   }

   /**
    * Downloads /cameras.xml from the APP_TITLE folder into file, replacing its contents, and
    * returns true; returns false when unauthorized or when the remote file is missing.
    */
   @Override
   public final boolean accept(File file) {
      try {
         if (!this.ensureAuthorized()) {
            return false;
         } else {
            String fileId = this.findFileId("/cameras.xml");
            if (fileId == null) {
               ErrorLog.report("File /cameras.xml is not found.");
               return false;
            } else {
               Request.Builder request = new Request.Builder();
               request.url("https://www.googleapis.com/drive/v3/files/" + fileId + "?alt=media");
               request.get();
               Response response = this.executeRequest(request);

               try {
                  ResponseBody body = response.body();
                  FileOutputStream stream = new FileOutputStream(file);
                  try {
                     // Streams the body in 8 KiB chunks instead of holding it all in memory.
                     ByteStreamsKt.copyTo(body.byteStream(), stream, 8192);
                  } catch (Throwable e) {
                     // closeFinally closes the stream while keeping the original exception; the
                     // outer handler does the same for the response.
                     CloseableKt.closeFinally(stream, e);
                     throw e;
                  }

                  stream.close();
               } catch (Throwable e) {
                  CloseableKt.closeFinally(response, e);
                  throw e;
               }

               response.close();
               Context context = this.appContext;
               if (context == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("appContext");
                  throw null;
               }

               PayloadHolder.logEvent(PayloadHolder.getInstance(context), "CloudGoogle", "Downloaded", null);
               return true;
            }
         }
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   /**
    * Reports only the cached linked flag, with no network call or token check.
    */
   @Override
   public final boolean isReady() {
      return this.linked;
   }

   // Rethrows checked exceptions without declaring them.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The return type only lets call sites write throw sneakyThrow(e). T is inferred as an
      // unchecked type there and the cast is erased, so the original exception is thrown
      // unchanged.
      throw (T)thrown;
   }
}
