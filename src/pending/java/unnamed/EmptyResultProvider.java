/*
 * A result provider whose getResult ignores both value and key and returns a new result with a
 * null payload and the flag set to true.
 */
package unnamed;

public final class EmptyResultProvider extends BaseResultProvider {
    public EmptyResultProvider(String name, Lockable lockable) {
       super(name, lockable);
    }

    @Override
    public final ProviderResult getResult(Object value, String key) {
       return new ProviderResult(null, true);
    }
 }
