/*
 * Adds access to a name and a reflective Field to three element interfaces.
 */
package unnamed;

import java.lang.reflect.Field;

public interface NamedField extends DeclaredElement, Source, LayoutSource {

    String getName3();

    Field getField();

}
