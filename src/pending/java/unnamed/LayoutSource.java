/*
 * Layout element that exposes a tag, start and end points, metrics and a list of items, on top of
 * its source and scope roles.
 */
package unnamed;

import java.util.List;

public interface LayoutSource extends SourceElement, ScopedElement {
    Object getTag();

    LayoutPoint getStartPoint();
    LayoutPoint getEndPoint();

    LayoutMetrics getMetrics();

    List getItems();
}
