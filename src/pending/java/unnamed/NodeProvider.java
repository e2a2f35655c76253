/*
 * A single-method interface that supplies a Node on each get call.
 */
package unnamed;

public interface NodeProvider {
    Node get();
}
