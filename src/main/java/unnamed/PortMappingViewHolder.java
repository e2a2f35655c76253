/*
 * Holds the four text views of one port-mapping row, so an adapter can fill them on bind without
 * looking them up again; the constructor finds each one by id a single time.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.TextView;

import com.dalralix.dvr.R;

public final class PortMappingViewHolder extends RecyclerView.ViewHolder {

    public final TextView mappedToView;

    public final TextView protocolView;

    public final TextView externalPortView;

    public final TextView internalPortView;

    public PortMappingViewHolder(View v)
    {
        super(v);
        View view = v.findViewById(R.id.externalPort);
        // Each getClass call throws a NullPointerException if the row layout lacks that id, so a
        // missing view fails when the holder is built rather than when it is bound.
        view.getClass();
        this.externalPortView = (TextView)view;
        View view1 = v.findViewById(R.id.internalPort);
        view1.getClass();
        this.internalPortView = (TextView)view1;
        View view2 = v.findViewById(R.id.mappedTo);
        view2.getClass();
        this.mappedToView = (TextView)view2;
        View view3 = v.findViewById(R.id.protocol);
        view3.getClass();
        this.protocolView = (TextView)view3;
    }
}
