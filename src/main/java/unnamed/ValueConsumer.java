/*
 * Callback that takes one untyped value; implementations cast it to whatever they expect.
 */
package unnamed;

public interface ValueConsumer {

    void accept(Object value);
}
