/*
 * Supplies an Iterable for a given object; each implementation decides what it yields.
 */
package unnamed;

public interface ElementSource {
    Iterable iterate(Object obj);
}
