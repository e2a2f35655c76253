/*
 * Wraps an InputConnection so content an input method commits through commitContent is turned into
 * a ClipData and handed to ContentSender.receiveContent for the listener's InputContentClient
 * target. When bit 1 of the flags (the read-URI-permission grant) is set, permission is requested
 * first and the content info is added to the extras under a fixed key. A null result from the
 * client counts as consumed; otherwise, or when the permission request throws, the call falls
 * through to the wrapped connection with its original arguments.
 */
package unnamed;

import android.content.ClipData;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

public final class ContentCommitConnection extends InputConnectionWrapper {
    public final ForwardingCallback listener;

    public ContentCommitConnection(InputConnection inputConnection, ForwardingCallback forwardingCallback) {
        super(inputConnection, false);
        this.listener = forwardingCallback;
    }

    @Override
    public final boolean commitContent(InputContentInfo inputContentInfo, int flags, Bundle bundle) {
        Bundle bundle2;
        ContentInfoWrapper contentInfoWrapper;
        if (inputContentInfo == null) {
            contentInfoWrapper = null;
        } else {
            contentInfoWrapper = new ContentInfoWrapper(new PolymorphicHolder(inputContentInfo, (byte) 13), (byte) 13);
        }
        InputContentClient client = (InputContentClient) this.listener.target;
        if ((1 & flags) != 0) {
            try {
                ((InputContentInfo) ((PolymorphicHolder) contentInfoWrapper.delegate).payload).requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return super.commitContent(inputContentInfo, flags, bundle);
            }
            InputContentInfo inputContentInfo2 = (InputContentInfo) ((PolymorphicHolder) contentInfoWrapper.delegate).payload;
            if (bundle == null) {
                bundle2 = new Bundle();
            } else {
                // The caller's bundle is copied rather than changed, so the added key never
                // reaches the extras passed on to super in a fallback.
                bundle2 = new Bundle(bundle);
            }
            bundle2.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", inputContentInfo2);
        } else {
            bundle2 = bundle;
        }
        InputContentInfo inputContentInfo3 = (InputContentInfo) ((PolymorphicHolder) contentInfoWrapper.delegate).payload;
        ClipData clipData = new ClipData(inputContentInfo3.getDescription(), new ClipData.Item(inputContentInfo3.getContentUri()));
        ClipDataBuilder clipDataBuilder;
        // Both branches set the same clip and the same source value 2; only the builder class
        // depends on the SDK level 31 check.
        if (Build.VERSION.SDK_INT >= 31) {
            clipDataBuilder = new ClipDataBuilderApi31(clipData, 2);
        } else {
            ClipDataBuilderLegacy legacyBuilder = new ClipDataBuilderLegacy();
            clipDataBuilder = legacyBuilder;
            legacyBuilder.clip = clipData;
            legacyBuilder.source = 2;
        }
        clipDataBuilder.setLinkUri(inputContentInfo3.getLinkUri());
        clipDataBuilder.setExtras(bundle2);
        // A non-null return is content the client did not take, so the original, unmodified
        // arguments go to the wrapped connection.
        if (ContentSender.receiveContent(client, clipDataBuilder.build()) == null) {
            return true;
        }
        return super.commitContent(inputContentInfo, flags, bundle);
    }
}
