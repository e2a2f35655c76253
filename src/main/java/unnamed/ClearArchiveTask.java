package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;

/**
 * Clears the local recordings a ClearArchivePreference (mode 0) stands for: the camera's folder,
 * or every camera's for key "". Pinned recordings stay unless the dialog's check box is ticked.
 * Then the size is worked out again. Modes 1 and 2 (cloud, FTP) have no delete here.
 */
public final class ClearArchiveTask extends AsyncTask<Void, Void, Void> {
    public final ClearArchivePreference preference;
    private final boolean includePinned;

    public ClearArchiveTask(ClearArchivePreference preference) {
        this.preference = preference;
        this.includePinned = preference.checkBox != null && preference.checkBox.isChecked();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        if (preference.mode == 0) {
            Context context = preference.getContext();
            clear(context, ArchiveSizeTask.localDir(context, preference.key));
        }
        return null;
    }

    private void clear(Context context, File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                clear(context, f);
            } else if ((includePinned || !BitReader2.isPinned(f)) && f.delete()) {
                BitReader2.notifyFileChanged(context, f);
            }
        }
    }

    @Override
    protected void onPostExecute(Void unused) {
        preference.resetSize();
    }
}
