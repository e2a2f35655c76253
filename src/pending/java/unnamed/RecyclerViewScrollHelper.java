/*
 * gh6 subclass tied to one RecyclerView. j() returns the same TaggedDelegate, built with this
 * helper and tag 6, on every call.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerViewScrollHelper extends gh6 {
  public final RecyclerView recyclerView;
  public final fh6 helperCallbacks = e;
  public final TaggedDelegate swipeHandler = new TaggedDelegate(this, (byte) 6);

  public RecyclerViewScrollHelper(RecyclerView recyclerView) {
    super(recyclerView);
    this.recyclerView = recyclerView;
  }

  @Override
  public final j4 j() {
    return this.swipeHandler;
  }
}
