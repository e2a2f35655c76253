/*
 * Declares a controller that attaches to a LiveViewActivity host, detaches from it, and reports
 * whether it is active.
 */
package unnamed;

import com.dalralix.dvr.activity.LiveViewActivity;

public interface LiveViewController {

    boolean isActive();

    void attach(LiveViewActivity host);

    void detach();

}
