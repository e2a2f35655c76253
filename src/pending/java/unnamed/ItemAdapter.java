/*
 * A BaseMediaSource whose answers are fixed except for two. getCollection asks the owner for its
 * collection, and getSource returns the owner itself. It reports index 0, kind VALUE and no name,
 * and answers false for repeated, optional and nullable.
 */
package unnamed;

public final class ItemAdapter extends BaseMediaSource {
    public final KCallableBase owner;

    public ItemAdapter(KCallableBase kCallableBase) {
        if (kCallableBase == null) {
            throw new NullPointerException();
        }
        this.owner = kCallableBase;
    }

    @Override
    public final boolean isRepeated() {
        return false;
    }

    @Override
    public final MediaCollection getCollection() {
        return this.owner.getCollection();
    }

    @Override
    public final int getIndex() {
        return 0;
    }

    @Override
    public final boolean isOptional() {
        return false;
    }

    @Override
    public final boolean isNullable() {
        return false;
    }

    @Override
    public final ItemKind getKind() {
        return ItemKind.VALUE;
    }

    @Override
    public final String getName() {
        return null;
    }

    @Override
    public final LayoutSource getSource() {
        return this.owner;
    }
}
