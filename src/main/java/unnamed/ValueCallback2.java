/*
 * Single-method callback that receives one untyped value through accept.
 */
package unnamed;

public interface ValueCallback2 {
    void accept(Object obj);
}
