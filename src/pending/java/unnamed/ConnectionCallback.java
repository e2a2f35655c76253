package unnamed;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

/**
 * Connection callback that reports success or failure to its {@link GmsClient}.
 */
public final class ConnectionCallback extends BaseConnectionCallback {
    // Owning client
    public final GmsClient outer;
    
    /**
     * Creates a new callback for the given client.
     * 
     * @param gmsClient The owning client
     * @param state Passed on to the base callback
     * @param data Passed on to the base callback
     * @param id Passed on to the base callback
     */
    public ConnectionCallback(GmsClient gmsClient, int state, Bundle data, int id) {
        super(gmsClient, state, data, id);
        // Kept so both callbacks can reach the client's failure handler.
        this.outer = gmsClient;
    }
    
    /**
     * Called when the connection attempt fails.
     */
    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult) {
        GmsClient client = outer;
        
        // Notify connection failure
        ConnectionFailureHandler handler = client.failureHandler;
        // The handler is notified before the client's own failure hook runs.
        handler.handle(connectionResult);
        
        // Also call the failure hook for any additional handling
        client.notifyFailure(connectionResult);
    }
    
    /**
     * Called when the connection succeeds.
     */
    @Override
    public final boolean handleSuccess() {
        GmsClient client = outer;
        
        // Notify connection success
        ConnectionFailureHandler handler = client.failureHandler;
        // Success goes through the same handler as RESULT_SUCCESS, so it sees every outcome.
        ConnectionResult successResult = ConnectionResult.RESULT_SUCCESS;
        handler.handle(successResult);
        
        // Always reports the success as handled.
        return true;
    }
}
