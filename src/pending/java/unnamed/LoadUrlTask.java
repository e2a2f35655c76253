/*
 * Runnable that passes a string to the owner's web view when run: kind 0 loads it as HTML data,
 * and any other kind loads it as a URL.
 */
package unnamed;

public final class LoadUrlTask implements Runnable {
    public final byte kind;
    public final WebViewHolder owner;
    public final String url;

    public LoadUrlTask(WebViewHolder owner, String url, byte kind) {
        this.kind = kind;
        this.owner = owner;
        this.url = url;
    }

    @Override
    public final void run() {
        if (kind != 0) {
            // owner.webView is read at run time, not at construction, and a null view makes the
            // run do nothing.
            ActionContext webView2 = owner.webView;
            if (webView2 != null)
                webView2.loadUrl(url);
        } else {
            ActionContext webView1 = owner.webView;
            if (webView1 != null)
                webView1.loadData(url, "text/html", "UTF-8");
        }
    }
}
