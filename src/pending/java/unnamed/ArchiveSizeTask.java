package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.IOException;

/**
 * Kind 0: works out the size of the archive a ClearArchivePreference stands for and shows it in
 * its summary. Mode 0: the recording folder (one camera's folder, or all of it for key ""),
 * mode 1: the camera's folder in the cloud storage. Mode 2 (FTP) is not measured: the size stays
 * unknown (-1) and the summary shows none.
 */
public final class ArchiveSizeTask extends AsyncTask<Void, Void, Long> {
    public final ClearArchivePreference preference;
    public final byte kind;

    public ArchiveSizeTask(ClearArchivePreference preference, byte kind) {
        this.preference = preference;
        this.kind = kind;
    }

    /** The local folder of mode 0: the camera's folder, or the whole recording folder for key "". */
    public static File localDir(Context context, String key) {
        return key == null || key.isEmpty()
                ? new File(HttpConfig.getRecordingsRoot(context))
                : new File(BitReader2.getRecordingsDir(context, key));
    }

    @Override
    protected void onPreExecute() {
        preference.calculating = true;
        if (preference.progressView != null) {
            preference.progressView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected Long doInBackground(Void... voids) {
        Context context = preference.getContext();
        switch (preference.mode) {
            case 0:
                return BitReader2.getDirectorySize(localDir(context, preference.key));
            case 1: {
                ResultUtils cloud = AppComponents.get(context).cloudService;
                try {
                    return cloud != null ? cloud.sizeOf(preference.key) : -1L;
                } catch (IOException e) {
                    Log.w("ArchiveSizeTask", "Cloud archive size failed: " + e.getMessage());
                    return -1L;
                }
            }
            default:
                return -1L;
        }
    }

    @Override
    protected void onPostExecute(Long size) {
        preference.calculating = false;
        if (preference.progressView != null) {
            preference.progressView.setVisibility(View.GONE);
        }
        preference.sizeBytes = size;
        if (preference.rootView != null) {
            preference.updateSummary();
        }
    }
}
