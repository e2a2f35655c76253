/*
 * Built-in function whose result depends only on variant and ignores the context and parameters: 0
 * and unknown values give NONE, 1 and 2 return the function object itself, and 3 gives the number
 * 0.0.
 */
package unnamed;

import java.util.List;

public final class ConditionalFunction extends BaseFunction {
  public final byte variant;

  public ConditionalFunction(String name, byte variant) {
    super(name);
    this.variant = variant;
  }

  @Override
  public ScriptValue call(AdRequestOptions context, List parameters) {
    switch (variant) {
      case (byte) 0:
        return ScriptValue.NONE;
      case (byte) 1:
      case (byte) 2:
        return this;
      case (byte) 3:
        return new NumberValue(0.0);
      default:
        return ScriptValue.NONE;
    }
  }
}
