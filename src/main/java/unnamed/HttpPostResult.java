package unnamed;

/** Status code and body text of one HTTPS POST (HttpClient.httpPost, read by EufyMegaClient). */
public final class HttpPostResult {
    public final int status;
    public final String body;

    public HttpPostResult(int status, String body) {
        this.status = status;
        this.body = body;
    }
}
