/*
 * Wraps a set in ActionQueueBase. refresh and reset each send one fixed action to every member
 * through dispatchToAll.
 */
package unnamed;

import java.util.Set;

public final class SetBackedPresenter extends ActionQueueBase
    implements Resettable {

  public SetBackedPresenter(Set cameraRecorderController) {
    super(cameraRecorderController);
  }

  @Override
  public final void refresh() {
    dispatchToAll(RefreshCallback.INSTANCE);
  }

  @Override
  public final void reset() {
    dispatchToAll(TaskDispatcher2.INSTANCE);
  }
}
