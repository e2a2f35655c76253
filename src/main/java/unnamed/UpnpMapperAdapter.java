/*
 * Shows the fragment's port mappings in a RecyclerView, followed by a row with the local and
 * public IP addresses and a 100 dp spacer at the end. Mapping rows show external and internal
 * ports, protocol and target. The target host is replaced by the name of a camera whose settings
 * have the same host. The camera list is copied once, in the constructor, from the CamerasDatabase
 * singleton, which is loaded first if it does not exist yet.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalralix.dvr.R;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.database.CamerasDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Locale;

public final class UpnpMapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final UpnpMapperFragment fragment;
    public final LayoutInflater inflater;
    public final boolean hasFooter;
    public final byte footerViewType;
    /**
     * Copied from the database at construction, so later changes to the database's list do not
     * show up here.
     */
    public final ArrayList cameras;
    public final FabClickListener clickListener;

    public UpnpMapperAdapter(UpnpMapperFragment fragment, LayoutInflater inflater) {
        super();
        this.fragment = fragment;
        this.inflater = inflater;
        this.hasFooter = true;
        this.footerViewType = 2;
        this.cameras = new ArrayList();
        this.clickListener = new FabClickListener(fragment, (byte) 3);
        Context context = inflater.getContext();
        CamerasDatabase db = CamerasDatabase.instance;
        // Double-checked lazy creation: the null check is repeated under CamerasDatabase.lock, so
        // only one thread creates and loads the database.
        if (db == null) {
            synchronized (CamerasDatabase.lock) {
                db = CamerasDatabase.instance;
                if (db == null) {
                    db = new CamerasDatabase();
                    CamerasDatabase.instance = db;
                    db.load(context);
                    Log.i("DB", "Loaded cameras database");
                }
            }
        }

        this.cameras.addAll(db.cameras);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This check runs before the viewType == 0 one, so with hasFooter true, type 1 gives the
        // non-clickable IP-address row.
        if (viewType == (this.hasFooter ? 1 : 0)) {
            View view = this.inflater.inflate(R.layout.fragment_upnp_mapper_list_ip_address, parent, false);
            view.setFocusable(false);
            view.setClickable(false);
            IpAddressViewHolder ipAddressViewHolder = new IpAddressViewHolder(view);
            view.setTag(ipAddressViewHolder);
            return ipAddressViewHolder;
        }
        if (viewType == 0) {
            View view = this.inflater.inflate(R.layout.fragment_upnp_mapper_list_item, parent, false);
            view.setOnClickListener(this.clickListener);
            PortMappingViewHolder portMappingViewHolder = new PortMappingViewHolder(view);
            view.setTag(portMappingViewHolder);
            return portMappingViewHolder;
        }
        // The spacer is a bare View 100 dp tall with nothing to bind.
        if (viewType == this.footerViewType) {
            View spacer = new View(parent.getContext());
            Context context = parent.getContext();
            spacer.setMinimumHeight(ActivityHelper.dpToPx(context, 100));
            spacer.setFocusable(false);
            spacer.setClickable(false);
            return new ViewHolderImpl(spacer);
        }

        MessageBuilder2.illegalState("Unknown view type " + viewType);
        return null;
    }

    @Override
    public final int getItemViewType(int position) {
        // Positions below the item count are mappings, the position equal to it is the IP row and
        // the one after it is the spacer. With 3 items, positions 0 to 2 are type 0, 3 is type 1
        // and 4 is type 2.
        int size = this.fragment.items.size();
        if (position < size) {
            return 0;
        } else if (position == size) {
            return this.hasFooter ? 1 : 0;
        } else {
            return this.footerViewType;
        }
    }

    @Override
    public final int getItemCount() {
        int size = this.fragment.items.size();
        // An empty list shows nothing at all, not even the IP row; otherwise two rows follow the
        // items.
        return size == 0 ? 0 : 2 + size;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        if (holder instanceof PortMappingViewHolder) {
            ConnectionInfo item = (ConnectionInfo) this.fragment.items.get(position);
            // Mappings whose password field is "0" are drawn at half opacity.
            view.setAlpha("0".equals(item.password) ? 0.5F : 1.0F);
            PortMappingViewHolder portHolder = (PortMappingViewHolder) holder;
            Locale locale = Locale.US;
            portHolder.externalPortView.setText(String.format(locale, "%d", Arrays.copyOf(new Object[]{Integer.valueOf(item.channel)}, 1)));
            portHolder.internalPortView.setText(String.format(locale, "%d", Arrays.copyOf(new Object[]{Integer.valueOf(item.port)}, 1)));
            String host = item.host;
            CameraSettings cameraSettings = null;
            if (!TextUtils.isEmpty(host)) {
                // Linear search for the first camera whose settings host equals the mapping's
                // host; no match leaves cameraSettings null.
                Iterator iterator = this.cameras.iterator();
                Object match;
                do {
                    if (!iterator.hasNext()) {
                        match = null;
                        break;
                    }
                    match = iterator.next();
                } while (!kotlin.jvm.internal.Intrinsics.areEqual(host, ((CameraEntry) match).getCameraSettings().host));

                CameraWrapper entry = (CameraEntry) match;
                if (entry != null) {
                    cameraSettings = entry.getCameraSettings();
                }
            }

            TextView mappedToView = portHolder.mappedToView;
            String mappedTo = host;
            // The camera's name replaces the host only when a camera matched and that name is not
            // null.
            if (cameraSettings != null) {
                String name = cameraSettings.name;
                if (name != null) {
                    mappedTo = name;
                }
            }

            mappedToView.setText(mappedTo);
            portHolder.protocolView.setText(item.user);
            return;
        }

        if (holder instanceof IpAddressViewHolder) {
            Context context = view.getContext();
            TextView ipAddressView = ((IpAddressViewHolder) holder).ipAddressView;
            Locale locale = Locale.US;
            String localFormat = context.getString(R.string.port_forwarding_local_ip);
            // The local address is looked up on every bind, while the public one comes from
            // fragment.selectedKey.
            String localIp = String.format(locale, localFormat, Arrays.copyOf(new Object[]{SocketUtils.getLocalIpAddress()}, 1));
            String publicFormat = context.getString(R.string.port_forwarding_public_ip);
            String publicIp = String.format(locale, publicFormat, Arrays.copyOf(new Object[]{this.fragment.selectedKey}, 1));
            ipAddressView.setText(localIp + "\n" + publicIp);
        }
    }
}
