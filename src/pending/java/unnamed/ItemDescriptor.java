/*
 * Declares a named item, extending BaseItem, that can bind a map of URI variables.
 */
package unnamed;

import java.util.List;
import java.util.Map;

public interface ItemDescriptor extends BaseItem {

    String getName();

    boolean isEnabled();

    boolean isRequired();

    MediaCollection getCollection();

    Object bind(Map uriVariables);

    List getChildren();

}
