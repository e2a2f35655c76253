package unnamed;

import android.content.Context;

import com.dalralix.dvr.core.AppSettings;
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
 * Kind 1: the e-mail screen's "SMTP test" row (a CameraStatusPreference, ActionClickListener2
 * kind 1): sends a test message with the saved SMTP settings; status 3 sent, 4 failed (the
 * error text becomes the row's summary).
 */
public final class ArchiveSizeTask extends AsyncTask<Void, Void, Long> {
    public final ClearArchivePreference preference;
    public final byte kind;
    public final CameraStatusPreference statusPref;
    public String error;

    public ArchiveSizeTask(ClearArchivePreference preference, byte kind) {
        this.preference = preference;
        this.kind = kind;
        this.statusPref = null;
    }

    public ArchiveSizeTask(CameraStatusPreference statusPref, byte kind) {
        this.preference = null;
        this.kind = kind;
        this.statusPref = statusPref;
    }

    /** The local folder of mode 0: the camera's folder, or the whole recording folder for key "". */
    public static File localDir(Context context, String key) {
        return key == null || key.isEmpty()
                ? new File(HttpConfig.getRecordingsRoot(context))
                : new File(BitReader2.getRecordingsDir(context, key));
    }

    @Override
    protected void onPreExecute() {
        if (kind == 1) {
            statusPref.updateStatusView();
            return;
        }
        preference.calculating = true;
        if (preference.progressView != null) {
            preference.progressView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected Long doInBackground(Void... voids) {
        if (kind == 1) {
            Context context = statusPref.getContext();
            AppSettings.reload(context);
            String text = context.getString(com.dalralix.dvr.R.string.pref_app_smtp_test);
            try {
                return MediaUtils.sendEmail(AppSettings.getInstance(context), text, "text/plain; charset=UTF-8", text, null, null) ? 1L : -1L;
            } catch (Exception e) {
                error = e.getMessage();
                return -1L;
            }
        }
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
        if (kind == 1) {
            statusPref.status = size > 0 ? 3 : 4;
            statusPref.errorSummary = error;
            statusPref.updateStatusView();
            return;
        }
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
