/*
 * Interface for objects that hand out a Child result.
 */
package unnamed;

public interface ResultProvider {
    Child getResult();
}
