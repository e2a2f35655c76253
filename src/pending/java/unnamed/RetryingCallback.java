/*
 * Module callback that retries notifyModuleCompleted with one fewer retry whenever an error bundle
 * arrives.
 */
package unnamed;

import android.os.Bundle;

public final class RetryingCallback extends ModuleCallbackBase {
  public final int moduleId;

  public final String moduleName;

  public final int retriesLeft;

  public final ModuleManager owner;

  public RetryingCallback(ModuleManager owner, TaskCompletion completion, int moduleId, String moduleName, int retriesLeft) {
    super(owner, completion);
    this.owner = owner;
    this.moduleId = moduleId;
    this.moduleName = moduleName;
    this.retriesLeft = retriesLeft;
  }

  /**
   * Releases the inherited completion first, then logs error_code (0 if the key is absent).
   * Retries only while retriesLeft > 0: starting at 2 allows two more calls, with 1 and then 0
   * left. The third error stops.
   */
  @Override
  public final void onError3(Bundle resultData) {
    this.owner.serviceConnection.release(taskCompletion);
    ModuleManager.logger.info("onError(%d), retrying notifyModuleCompleted...", new Object[] {resultData.getInt("error_code")});
    final int retryCount = this.retriesLeft;
    if (retryCount > 0) this.owner.notifyModuleCompleted(this.moduleId, retryCount - 1, this.moduleName);
  }
}
