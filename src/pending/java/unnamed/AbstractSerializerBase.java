/*
 * Declares no members of its own; everything it has comes from AbstractSerializerBaseParent.
 */
package unnamed;

public abstract class AbstractSerializerBase extends AbstractSerializerBaseParent {
}
