/*
 * Immutable holder pairing a Token key with a MultiRoleHelper value.
 */
package unnamed;

public final class PairHolder {

    public final Token first;

    public final MultiRoleHelper second;

    public PairHolder(
            Token key, MultiRoleHelper value) {
        this.first = key;
        this.second = value;
    }
}
