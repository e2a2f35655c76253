/*
 * Abstract subtype of Parameters2 that adds no members of its own.
 */
package unnamed;

public abstract class AbstractBaseTask extends Parameters2 {
}
