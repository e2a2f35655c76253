package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Pair;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Frames kept on disk under a key (a recording's path, "camId:" plus a camera id), as JPEG files in
 * the app's cache directory; the file's modification time holds the frame's timestamp.
 */
public final class ThumbnailCache {
    public final File dir;

    public ThumbnailCache(Context context) {
        this.dir = new File(context.getCacheDir(), "thumbnails");
    }

    public final File fileOf(String key) {
        return new File(this.dir, AppHelpers2.md5OfString(key) + ".jpg");
    }

    /** Stores the frame; overwrite false keeps an existing entry. */
    public final synchronized void addBitmap(String key, Bitmap bitmap, long timestamp, boolean overwrite) {
        File file = fileOf(key);
        if (file.exists() && !overwrite) {
            return;
        }
        this.dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            file.delete();
            return;
        }
        if (timestamp > 0) {
            file.setLastModified(timestamp);
        }
    }

    /**
     * The stored frame (scaled down by powers of two to no less than width; 0 = full size) and its
     * timestamp, or null.
     */
    public final synchronized Pair<Bitmap, Long> lookup(int width, String key) {
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (width > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), options);
            int sample = 1;
            while (options.outWidth / (sample * 2) >= width) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        return bitmap == null ? null : new Pair<>(bitmap, file.lastModified());
    }
}
