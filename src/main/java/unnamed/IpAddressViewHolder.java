package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** UpnpMapperAdapter's row under the port mappings: the phone's local and the router's public IP address. */
public final class IpAddressViewHolder extends RecyclerView.ViewHolder {
    public final TextView ipAddressView;

    public IpAddressViewHolder(View view) {
        super(view);
        this.ipAddressView = (TextView) view.findViewById(android.R.id.text1);
    }
}
