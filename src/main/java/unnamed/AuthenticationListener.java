package unnamed;

/**
 * Set on a camera tile (ImageLayout.setAuthenticationListener) by the screens that ask for a camera's login;
 * the tile's ImageProcessor tells it when the camera refuses the login or asks for a verification code.
 */
public interface AuthenticationListener {
    void onUnauthorized();

    void onVerificationRequired();
}
