package plugin;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cloud.CloudHelper;
import pluginapi.PluginCallbacks;
import pluginapi.PluginCamera;

/**
 * The example plugin the host (PluginActivity) shows: a com.selsavo.plugin.PluginFragment that lists every camera the
 * host passed through the shared CloudHelper, one line each (name, vendor/model, host:port). Written for
 * PluginActivity, which creates it and sets cloudHelper and listener.
 */
public class PluginFragment extends com.selsavo.plugin.PluginFragment {
    public CloudHelper cloudHelper;
    public PluginCallbacks.Listener listener;
    public TextView cameraList;

    @Override
    public View onCreatePluginView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        cameraList = new TextView(inflater.getContext());
        int pad = (int) (16 * inflater.getContext().getResources().getDisplayMetrics().density);
        cameraList.setPadding(pad, pad, pad, pad);
        return cameraList;
    }

    /** The host replaces the camera list before its own resume reaches the fragment, so each resume shows it anew. */
    @Override
    public void onResume() {
        super.onResume();
        StringBuilder text = new StringBuilder();
        if (cloudHelper != null) {
            for (PluginCamera camera : cloudHelper.cameras) {
                text.append(camera.name).append(" (").append(camera.vendor).append(' ').append(camera.model).append(") ")
                        .append(camera.host).append(':').append(camera.port).append('\n');
            }
        }
        cameraList.setText(text);
    }

    @Override
    public void onCreatePluginOptionsMenu(Menu menu, MenuInflater menuInflater) {
    }

    @Override
    public boolean onPluginOptionsItemSelected(Context context, MenuItem menuItem) {
        return false;
    }
}
