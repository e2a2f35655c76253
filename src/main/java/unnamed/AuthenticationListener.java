package unnamed;

/** Set on a camera tile (ImageLayout.setAuthenticationListener) by the screens that ask for a camera's login. */
public interface AuthenticationListener {
}
