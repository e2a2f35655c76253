/*
 * A generated-style protocol message holding two int lists and two item lists. Every list starts
 * as a shared immutable empty instance. Each addAll first swaps in a mutable copy when the current
 * list is not mutable and then appends, and each clear puts the shared empty list back.
 * dispatchMethod answers the base class's requests for schema info, new instances, builders, the
 * default instance and a parser.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class FilterSet extends GeneratedMessageBase {

    /**
     * The shared default, registered with the base class at load and returned by
     * getDefaultInstance and by dispatchMethod.
     */
    private static final FilterSet DEFAULT_INSTANCE = new FilterSet();

    private IntList firstIds;
    /**
     * The chained assignment starts both id lists on the same shared empty list, so addAll must
     * copy before adding.
     */
    private IntList secondIds = firstIds = GrowableIntList.EMPTY;
    private IndexedRandomList firstItems;
    private IndexedRandomList secondItems = firstItems = GrowableList.EMPTY_LIST;

    static {
        GeneratedMessageBase.registerDefaultInstance(FilterSet.class, DEFAULT_INSTANCE);
    }

    public static FilterSetBuilder newBuilder() {
        return (FilterSetBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static FilterSet getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final int getSecondItemsCount() {
        return secondItems.size();
    }

    public final void addAllFirstIds(List list) {
        IntList intList = this.firstIds;
        if (!((BaseProtoList) intList).isMutable) {
            GrowableIntList growableList = (GrowableIntList) intList;
            // The copy gets twice the current count as capacity (3 ids leave room for 6) and
            // replaces the field, so later adds go straight in.
            intList = growableList.copyWithCapacity(growableList.count << 1);
            this.firstIds = intList;
        }
        WrappedPipelineBase.addAll(list, intList);
    }

    public final void clearFirstIds() {
        // This resets to the shared empty list rather than clearing in place, so a list a getter
        // returned earlier keeps its contents.
        firstIds = GrowableIntList.EMPTY;
    }

    public final void addAllSecondIds(List list) {
        IntList intList = this.secondIds;
        if (!((BaseProtoList) intList).isMutable) {
            GrowableIntList growableList = (GrowableIntList) intList;
            intList = growableList.copyWithCapacity(growableList.count << 1);
            this.secondIds = intList;
        }
        WrappedPipelineBase.addAll(list, intList);
    }

    public final void clearSecondIds() {
        secondIds = GrowableIntList.EMPTY;
    }

    public final void addAllFirstItems(ArrayList list) {
        IndexedRandomList indexedRandomList = this.firstItems;
        if (!((BaseProtoList) indexedRandomList).isMutable) {
            // Item lists take the same copy step: withoutIndex receives double the current size.
            indexedRandomList = indexedRandomList.withoutIndex(indexedRandomList.size() << 1);
            this.firstItems = indexedRandomList;
        }
        WrappedPipelineBase.addAll(list, indexedRandomList);
    }

    public final void clearFirstItems() {
        firstItems = GrowableList.EMPTY_LIST;
    }

    public final void addAllSecondItems(List list) {
        IndexedRandomList indexedRandomList = this.secondItems;
        if (!((BaseProtoList) indexedRandomList).isMutable) {
            indexedRandomList = indexedRandomList.withoutIndex(indexedRandomList.size() << 1);
            this.secondItems = indexedRandomList;
        }
        WrappedPipelineBase.addAll(list, indexedRandomList);
    }

    public final void clearSecondItems() {
        secondItems = GrowableList.EMPTY_LIST;
    }


    @Override
    public final Object dispatchMethod(int methodToInvoke) {
        // The request code is shifted down by one, so code 4 lands on case 3 and yields a fresh
        // FilterSet. Code 2, and any code without a case, returns null.
        switch (methodToInvoke - 1) {
            case 1:
                return null;
            case 2:
                // The schema info pairs the default instance with entries that reference the
                // FilterItem and SampleTimestamps classes.
                Object[] info = {"", "", "", FilterItem.class, "", SampleTimestamps.class};
                return new ProtoInfo(DEFAULT_INSTANCE, "", info);
            case 3:
                return new FilterSet();
            case 4:
                return new FilterSetBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                return GeneratedMessageBase.createParser(FilterSet.class);
            default:
                return null;
        }
    }

    /**
     * Getters hand out the list object held in the field, not a copy.
     */
    public final List getFirstIdsList() {
        return firstIds;
    }

    public final int getFirstIdsCount() {
        return ((GrowableIntList) firstIds).size();
    }

    public final List getSecondIdsList() {
        return secondIds;
    }

    public final int getSecondIdsCount() {
        GrowableIntList growableList = (GrowableIntList) secondIds;
        return growableList.size();
    }

    public final IndexedRandomList getFirstItems() {
        return firstItems;
    }

    public final int getFirstItemsCount() {
        return firstItems.size();
    }

    public final List getSecondItemsList() {
        return secondItems;
    }

}
