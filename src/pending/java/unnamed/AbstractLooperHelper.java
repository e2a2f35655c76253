/*
 * Abstract type that adds nothing; subclasses inherit EqualityHelper unchanged.
 */
package unnamed;

public abstract class AbstractLooperHelper extends EqualityHelper {
}
