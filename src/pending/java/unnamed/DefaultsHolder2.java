/*
 * Exposes KotlinJobBridge.DEFAULT as a shared constant.
 */
package unnamed;

public interface DefaultsHolder2 {
    KotlinJobBridge DEFAULT = KotlinJobBridge.DEFAULT;
}
