package unnamed;

import android.content.Context;

import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.VendorSettings.ModelSettings;

/**
 * The stream of AbstractImageLayout.DispatchingLayout for protocol 9, in no source: the common
 * StreamController path with the model's requests, at the owner's protocol mask.
 */
public final class SecondaryStream extends StreamController {
    public final AbstractImageLayout.DispatchingLayout owner;

    public SecondaryStream(AbstractImageLayout.DispatchingLayout owner, Context context, CameraSettings settings, ModelSettings modelSettings, int channel) {
        super(context, settings, modelSettings, owner.getChannelCount(), channel);
        this.owner = owner;
    }
}
