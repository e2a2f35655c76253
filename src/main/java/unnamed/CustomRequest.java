package unnamed;

/**
 * A catalog request under a name of its own (<request custom="...">): the camera path and whether
 * the user confirms it before it is sent.
 */
public final class CustomRequest {
    public String request;
    public boolean confirmation;
}
