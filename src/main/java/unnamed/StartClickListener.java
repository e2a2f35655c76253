package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import com.dalralix.dvr.archive.recording.RecordingService;

/**
 * BackgroundFragment's start/stop button (kind 0): stops background mode while it runs, else asks
 * for the storage permission where recordings need it and starts background mode. The fragment's
 * button and background follow the service's state answer (ReplyHandler).
 */
public final class StartClickListener implements View.OnClickListener {
    public final Object target;
    public final byte kind;

    public StartClickListener(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        BackgroundFragment fragment = (BackgroundFragment) target;
        Context context = fragment.requireContext();
        if (fragment.isRecording()) {
            RecordingService.disableBackgroundMode(context);
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                && context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            fragment.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, BackgroundFragment.REQUEST_CODE_STORAGE);
            return;
        }
        RecordingService.enableBackgroundMode(context);
    }
}
