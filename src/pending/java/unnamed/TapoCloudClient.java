package unnamed;

import android.content.Context;
import com.dalralix.dvr.core.CameraSettings;
import java.io.IOException;
import kotlin.jvm.functions.Function1;

/**
 * The Tapo cloud account client of one camera (TapoClient's passthrough, TapoCareVendor's events and
 * recordings). Only the members the start closure calls are here; the cloud sign-in (its address and
 * request) is not in the code, so withSession cannot get a session and says so.
 */
public final class TapoCloudClient {
    public final Context context;
    public final CameraSettings settings;

    public TapoCloudClient(Context context, CameraSettings settings) {
        this.context = context;
        this.settings = settings;
    }

    // The prefix of this client's log lines, in the shape ReolinkCloud.logPrefix uses (the code
    // gives no Tapo form; the camera's name identifies it).
    public final String logPrefix() {
        return "[Tapo] [Cloud] [" + this.settings.name + "]";
    }

    /** Runs block with the signed-in cloud session and returns its result. */
    public Object withSession(Function1<Object, Object> block) throws IOException {
        return block.invoke(session());
    }

    private Object session() throws IOException {
        throw new IOException("Tapo cloud sign-in is not available (its request is not in the code)");
    }

    /** The Tapo Care event list; its query is not in the code. */
    public static java.util.List<Object> getEvents(TapoCloudClient client) throws IOException {
        throw new IOException("Tapo cloud event list is not available (its query is not in the code)");
    }
}
