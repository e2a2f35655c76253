package unnamed;

/** The Profile G services of one camera: the recording search and replay service addresses. */
public final class OnvifProfile {
    public final String searchUrl;
    public final String replayUrl;

    public OnvifProfile(String searchUrl, String replayUrl) {
        this.searchUrl = searchUrl;
        this.replayUrl = replayUrl;
    }

    @Override
    public String toString() {
        return "OnvifProfile(searchUrl=" + searchUrl + ", replayUrl=" + replayUrl + ")";
    }
}
