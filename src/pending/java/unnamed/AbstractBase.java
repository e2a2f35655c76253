/*
 * Adds only a public no-argument constructor to Parameters2, kept abstract.
 */
package unnamed;

public abstract class AbstractBase extends Parameters2 {
    
    public AbstractBase() {

    }
}
