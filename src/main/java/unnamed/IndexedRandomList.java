package unnamed;

import java.util.List;
import java.util.RandomAccess;

public interface IndexedRandomList extends List, RandomAccess {

    IndexedRandomList withoutIndex(int index);
}
