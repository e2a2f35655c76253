package unnamed;

import java.util.function.Consumer;

public final class ThrowingConsumer
  implements Consumer
{
  @Override
  public final void accept(Object value)
  {
    // Null ends in a NullPointerException, anything else in a ClassCastException
    if (value == null)
    {
      Sentinel sentinel = Sentinels.EMPTY;
      throw null;
    }
    throw new ClassCastException();
  }
}
