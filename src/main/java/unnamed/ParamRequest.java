package unnamed;

/**
 * A catalog request that sets a camera value in a range (Brightness, Contrast ...): the camera
 * path, with %VALUE% standing for the value, and the range it takes.
 */
public final class ParamRequest {
    public String request;
    public int min;
    public int max;
    public int step;
}
