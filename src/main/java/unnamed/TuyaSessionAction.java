package unnamed;

/**
 * A cloud call run with the signed-in Tuya session (TuyaSessionHelper.withSession runs it again
 * with a fresh session when the cloud asks for a new sign-in).
 */
public interface TuyaSessionAction {
    Object run(LoginSession session) throws GatewayException, RetryableIOException;
}
