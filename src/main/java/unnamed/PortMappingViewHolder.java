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
        view.getClass();
        TextView t = (TextView)view;
        this.externalPortView = t;
        View view1 = v.findViewById(R.id.internalPort);
        view1.getClass();
        TextView t2 = (TextView)view1;
        this.internalPortView = t2;
        View view2 = v.findViewById(R.id.mappedTo);
        view2.getClass();
        TextView t3 = (TextView)view2;
        this.mappedToView = t3;
        View view3 = v.findViewById(R.id.protocol);
        view3.getClass();
        TextView t4 = (TextView)view3;
        this.protocolView = t4;
    }
}
