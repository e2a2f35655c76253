/*
 * Answers a Boolean from a FlagStore by taking the first entry that matches flagName and mapping
 * it with defaultKey. It gives Boolean.FALSE when no entry matches.
 */
package unnamed;

import java.util.function.Supplier;

public final class FlagSupplier implements Supplier {
    public final FlagStore flagStore;
    public final String flagName;
    public final String defaultKey;

    public FlagSupplier(FlagStore flagStore, String flagName, String defaultKey) {
        this.flagStore = flagStore;
        this.flagName = flagName;
        this.defaultKey = defaultKey;
    }

    @Override
    public final Object get() {
        FlagStore flagStore = this.flagStore;
        return (Boolean) flagStore.entries.stream().filter(new StringFieldPredicate(flagName, (byte) 0)).findFirst().map(new FlagValueMapper(flagStore, defaultKey)).orElse(Boolean.FALSE);
    }

}
