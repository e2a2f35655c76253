package com.dalralix.dvr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.net.Uri;
import androidx.core.content.FileProvider;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import unnamed.HttpConfig;

@RunWith(RobolectricTestRunner.class)
public class ClipShareProviderTest {

    /** A recorded clip gets the content URI the share action hands out; a file outside the roots does not. */
    @Test
    public void recordingIsSharedThroughTheAppProvider() {
        Context context = RuntimeEnvironment.getApplication();
        String authority = context.getPackageName() + ".provider";
        File clip = new File(HttpConfig.getDefaultRecordDir(context), "cam1 - 2024-01-02 03-04-05.mp4");

        Uri uri = FileProvider.getUriForFile(context, authority, clip);

        assertEquals("content://com.dalralix.dvr.provider/files/recordings/cam1%20-%202024-01-02%2003-04-05.mp4", uri.toString());
        assertThrows(IllegalArgumentException.class, () -> FileProvider.getUriForFile(context, authority, new File("/proc/self/status")));
    }
}
