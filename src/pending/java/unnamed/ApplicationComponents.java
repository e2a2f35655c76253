/*
 * Holds the Application and handler references plus an error message, all of which are null after
 * construction except the Application.
 */
package unnamed;

import android.app.Application;

public final class ApplicationComponents {
    public final Application application;
    public PendingHandler pendingHandler = null;
    public String errorMessage = null;
    public SecondaryHandler secondaryHandler;
    public PrimaryHandler primaryHandler;

    public ApplicationComponents(Application application) {
        this.application = application;
    }
}
