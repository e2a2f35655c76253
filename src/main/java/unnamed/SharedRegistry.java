/*
 * A single static, untyped list shared by all code.
 */
package unnamed;

import java.util.ArrayList;

public abstract class SharedRegistry {
    public static final ArrayList entries = new ArrayList<>();
}
