/*
 * Signal function over a banner request client: kind 0 takes an ArrayList and asks for
 * custom-rendered impression signals, and any other kind takes a Uri and asks for click signals.
 * Each passes the request's future, a follow-up task and the client's executor to
 * ArgChecks.wrapFuture.
 */
package unnamed;

import android.net.Uri;

import java.util.ArrayList;

public final class PublisherSignalsFunction implements SignalFunction {
    public final byte kind;
    public final BannerRequestClient client;

    public PublisherSignalsFunction(BannerRequestClient bannerRequestClient, byte b) {
        this.kind = b;
        this.client = bannerRequestClient;
    }

    @Override
    public final SignalFuture apply(Object obj) {
        byte kind = this.kind;
        BannerRequestClient bannerRequestClient = this.client;
        switch (kind) {
            case 0: {
                ArrayList list = (ArrayList) obj;
                // The input list is passed to ImpressionSignalTask along with the client.
                return ArgChecks.wrapFuture(bannerRequestClient.requestSignals("google.afma.nativeAds.getPublisherCustomRenderedImpressionSignals"),
                        new ImpressionSignalTask(bannerRequestClient, list, (byte) 0), bannerRequestClient.executor);
            }
            // Every kind other than 0 takes this path, so its input must be a Uri.
            default: {
                Uri uri = (Uri) obj;
                return ArgChecks.wrapFuture(bannerRequestClient.requestSignals("google.afma.nativeAds.getPublisherCustomRenderedClickSignals"),
                        new ClickSignalTask(uri, (byte) 0), bannerRequestClient.executor);
            }
        }
    }
}
