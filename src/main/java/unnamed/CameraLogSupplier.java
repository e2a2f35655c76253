/*
 * Builds a log message only when invoke is called, and the constructor's argument order picks
 * which one. The (settings, port) constructor sets kind 1, which describes the camera's name, the
 * UID taken from serverUrl, its host and the media port. The (port, settings) constructor sets
 * kind 0, which lists the names of the cookies held in settings.pendingRequests next to the port.
 */
package unnamed;

import com.dalralix.dvr.core.CameraSettings;

import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CameraLogSupplier implements Supplier2
{
    public final byte kind;
    public final CameraSettings settings;
    public final int mediaPort;

    @Override
    public final Object invoke()
    {
        // The constructors only ever set 0 or 1, so every nonzero kind falls through to the
        // default branch.
        switch (kind)
        {
            case 0:
            {
                List cookies = settings.pendingRequests;
                // The size only presizes the ArrayList and does not limit how many names are
                // added.
                List cookiesForLog = new ArrayList(CollectionUtils.sizeOrDefault(cookies, 10));
                for (Iterator iterator = cookies.iterator(); iterator.hasNext();)
                {
                    // Each element is cast to HttpCookie, so a list holding any other type throws
                    // ClassCastException here.
                    cookiesForLog.add(((HttpCookie) iterator.next()).getName());
                }
                // For port 8080 and cookies named a and b, the list part renders as "cookies: [a,
                // b]".
                return "[Frigate] <<< HTTP " + mediaPort + ", cookies: " + cookiesForLog;
            }

            default:
            {
                return Strings.concatToBuilder("[Reolink] Camera name '", settings.name, "', P2P UID '", settings.serverUrl, "', host '").append(settings.host)
                        .append("', mediaPort '").append(mediaPort).append("'").toString();
            }
        }
    }


    public CameraLogSupplier(CameraSettings settings, int mediaPort)
    {
        this.kind = 1;
        this.settings = settings;
        this.mediaPort = mediaPort;
    }

    public CameraLogSupplier(int mediaPort, CameraSettings settings)
    {
        this.kind = 0;
        this.mediaPort = mediaPort;
        this.settings = settings;
    }
}
