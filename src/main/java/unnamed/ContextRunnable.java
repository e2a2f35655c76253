/*
 * Runs one of several settings-fragment actions against a CameraSettingsFragment2, chosen by the
 * kind byte given at construction. Kind 0 initializes the camera, reads its events and hands the
 * outcome to the fragment's handler as a CallbackTask. Kinds 2 and 5 post a fresh ContextRunnable
 * of kind 7 or 8 to that handler, so one runnable chains into a later step. The other kinds
 * refresh the credential preferences or start a probe, and several first check isAdded() because
 * the fragment may be detached by the time they run.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.util.List;

public final class ContextRunnable implements Runnable {
  public final byte kind;
  public final CameraSettingsFragment2 fragment;

  public ContextRunnable(CameraSettingsFragment2 cameraSettingsFragment2, byte b) {
    this.kind = b;
    fragment = cameraSettingsFragment2;
  }

  @Override
  public final void run() {
    byte kind = this.kind;
    CameraSettingsFragment2 fragment = this.fragment;
    switch (kind) {
      case 0:
        RetryableIOException retryableIOException;
        List events;
        try {
          retryableIOException = null;
          Context context = fragment.getContext();
          // getContext() is null once the fragment is detached; events then stay null, but the
          // callback below is still posted.
          if (context != null) {
            fragment.mCamera.initialize(context);
            events = ((DelegatingCameraConnection) fragment.mCamera.getCameraImplChecked()).delegate.getEvents();
          } else {
            events = null;
          }
        } catch (Exception e2) {
          // The Kotlin sources throw RetryableIOException undeclared, so it is told apart here.
          retryableIOException = e2 instanceof RetryableIOException ? (RetryableIOException) e2 : null;
          events = null;
          if (retryableIOException == null) {
            Log.w("", "Could not load cloud Camera IDs", e2);
          }
        }
        // Posted on every path: on failure events is null and only a RetryableIOException is
        // passed on, so the callback can tell a retryable error from other failures, which are
        // only logged.
        fragment.handler.post(
            new CallbackTask(fragment, events, retryableIOException, (byte) 11));
        return;
      case 1:
        fragment.usernamePreference.setText(fragment.mCamera.cameraSettings.username);
        fragment.passwordPreference.setText(fragment.mCamera.cameraSettings.password);
        fragment.authTypePreference.setValue(Integer.toString(fragment.mCamera.cameraSettings.authType));
        return;
      case 2:
        fragment.handler.post(new ContextRunnable(fragment, (byte) 7));
        return;
      case 3:
        if (fragment.isAdded()) {
          fragment.probeP2pCamera();
        }
        return;
      case 4:
        // Kinds 4, 9 and any unlisted value call scheduleProbe(true); kinds 7 and 8 call
        // scheduleProbe(false), and only while the fragment is added.
        fragment.scheduleProbe(true);
        return;
      case 5:
        fragment.handler.post(new ContextRunnable(fragment, (byte) 8));
        return;
      case 6:
        if (fragment.isAdded()) {
          fragment.probeP2pCamera();
        }
        return;
      case 7:
        if (fragment.isAdded()) {
          fragment.clearArchivePreference.setEntries(new String[0]);
          fragment.clearArchivePreference.setEntryValues(new String[0]);
          fragment.scheduleProbe(false);
        }
        return;
      case 8:
        if (fragment.isAdded()) {
          fragment.scheduleProbe(false);
        }
        return;
      case 9:
        fragment.scheduleProbe(true);
        return;
      default:
        fragment.scheduleProbe(true);
        return;
    }
  }
}
