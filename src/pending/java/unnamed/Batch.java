/*
 * Holds a count set at construction beside a list that starts empty.
 */
package unnamed;

import java.util.ArrayList;

public final class Batch {
    public final ArrayList items = new ArrayList(0);
    public int count;

    public Batch(int i) {
        this.count = i;
    }
}
