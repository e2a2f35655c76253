package unnamed;

import android.content.Context;

import java.io.File;

/**
 * A linked cloud storage that recordings are uploaded to (its role was merged into ResultUtils' abstract members:
 * init, download(File, String, String), isAvailable, update, release, sizeOf, accept, isReady).
 */
public abstract class CloudStorage {
    public abstract void attach(Context context);

    public abstract void uploadFile(File file, String remotePath, String mimeType);

    public abstract boolean deleteEntry(String remotePath);

    /** Deletes the oldest files under targetDir until at least sizeMb megabytes are freed; returns the bytes freed. */
    public abstract long freeSpace(long sizeMb, String targetDir);

    public abstract void unlink();

    public abstract long getFolderSize(String targetDir);

    /** Downloads the exported camera list into file. */
    public abstract boolean download(File file);

    public abstract boolean isLinked();
}
