/*
 * A PasswordScopedFilter whose isEnabled returns true on every call.
 */
package unnamed;

public final class AlwaysEnabledPolicy implements PasswordScopedFilter {
    @Override
    public final boolean isEnabled() {
        return true;
    }
}
