/*
 * Lets implementers report their ItemType through a single getter, getType.
 */
package unnamed;

public interface HasType {

    ItemType getType();

}
