/*
 * The owner must also implement ViewModelStoreHolder, or the cast throws ClassCastException.
 */
package unnamed;

public abstract class ViewModelHelper {
    public static StoreBackedProvider createProvider(LifecycleOwner owner) {
        StoreBackedProvider result = new StoreBackedProvider(owner, ((ViewModelStoreHolder) owner).getViewModelStore());
        return result;
    }
}
