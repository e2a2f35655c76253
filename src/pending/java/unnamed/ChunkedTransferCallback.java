/*
 * Extends a module task callback so that in mode 1 a result also completes the task with the
 * ParcelFileDescriptor stored under the bundle's chunk_file_descriptor key; other modes keep only
 * the base handling.
 */
package unnamed;

import android.os.Bundle;
import android.os.ParcelFileDescriptor;

public final class ChunkedTransferCallback extends ModuleCallbackBase {
  public final byte mode;

  public ChunkedTransferCallback(ModuleManager moduleManager, TaskCompletion taskCompletion,
      byte mode) {
    super(moduleManager, taskCompletion);
    this.mode = mode;
  }

  @Override
  public final void onTaskResult(Bundle bundle, Bundle bundle2) {
    switch (mode) {
      case 1:
        super.onTaskResult(bundle, bundle2);
        ParcelFileDescriptor parcelFileDescriptor = (ParcelFileDescriptor) bundle.getParcelable(
            "chunk_file_descriptor");
        // A missing key yields null, which is passed on as the result.
        completion.trySetResult(parcelFileDescriptor);
        break;
      default:
        super.onTaskResult(bundle, bundle2);
        break;
    }
  }
}
