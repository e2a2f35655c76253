/*
 * Single-method callback that receives one Item per call.
 */
package unnamed;

public interface ItemConsumer {
    void accept(Item item);
}
