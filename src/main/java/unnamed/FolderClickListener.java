package unnamed;

import android.content.Context;
import android.os.Environment;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.dalralix.dvr.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Kind 0: the folder button of the recording directory dialog. Shows the folders under the
 * directory typed in the field (".." goes up); Select puts the folder shown into the field.
 */
public final class FolderClickListener implements View.OnClickListener {
    public final Fragment fragment;
    public final DirectoryEditTextPreference preference;
    public final Context context;
    public final byte kind;

    public FolderClickListener(Fragment fragment, DirectoryEditTextPreference preference, Context context, byte kind) {
        this.fragment = fragment;
        this.preference = preference;
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        File start = new File(preference.getEditText().getText().toString());
        while (start != null && !start.isDirectory()) {
            start = start.getParentFile();
        }
        show(start != null ? start : Environment.getExternalStorageDirectory());
    }

    private void show(File dir) {
        File[] children = dir.listFiles(File::isDirectory);
        ArrayList<String> names = new ArrayList<>();
        if (dir.getParentFile() != null) {
            names.add("..");
        }
        if (children != null) {
            Arrays.sort(children);
            for (File child : children) {
                names.add(child.getName());
            }
        }
        new AlertDialog.Builder(context)
                .setTitle(dir.getAbsolutePath())
                .setItems(names.toArray(new String[0]), (dialog, which) -> {
                    String name = names.get(which);
                    show("..".equals(name) ? dir.getParentFile() : new File(dir, name));
                })
                .setPositiveButton(R.string.dialog_button_select,
                        (dialog, which) -> preference.getEditText().setText(dir.getAbsolutePath()))
                .setNegativeButton(R.string.dialog_button_cancel, null)
                .show();
    }
}
