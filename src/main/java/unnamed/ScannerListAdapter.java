package unnamed;

import kotlin.text.StringsKt;

import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalralix.dvr.R;
import com.dalralix.dvr.core.CameraSettings;

import java.util.ArrayList;
import java.util.Objects;

public final class ScannerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final ClickDispatcher2 vulnerabilityClickListener;
    public final ClickListener2 learnMoreClickListener;
    public final ClickActionListener settingsClickListener;
    public final LayoutInflater inflater;

    public final ScannerFragment owner;

    public ScannerListAdapter(final ScannerFragment scannerFragment, final LayoutInflater layoutInflater) {
        if (layoutInflater == null) {
            throw new NullPointerException();
        } else {
            this.owner = scannerFragment;
            this.inflater = layoutInflater;
            this.vulnerabilityClickListener = new ClickDispatcher2(this, (byte) 19);
            this.learnMoreClickListener = new ClickListener2((byte) 4);
            this.settingsClickListener = new ClickActionListener(this, scannerFragment, (byte) 8);
        }
    }

    @Override
    public final int getItemCount() {
        int count = 0;
        for (final ScanGroup group : (ArrayList<ScanGroup>) ScannerFragment.scanGroups) {
            count += this.owner.getGroupItemCount(group);
        }
        return count + 1;
    }

    @Override
    public final int getItemViewType(final int n) {
        final Object item = this.getItem(n);
        return item == null ? 3 : (item instanceof Vulnerability ? 1 : (item instanceof ScanGroup ? 0 : 2));
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder itemViewHolder, final int n) {
        switch (this.getItemViewType(n)) {
            default: {
                return;
            }
            case 2: {
                final CameraSettings cameraSettings = (CameraSettings) Objects.requireNonNull(this.getItem(n));
                final ScannerItem viewHolder = (ScannerItem) itemViewHolder;
                viewHolder.nameText.setText(cameraSettings.name);
                final StringBuilder text2 = new StringBuilder();
                text2.append(cameraSettings.manufacturer);
                if (cameraSettings.profile != null) {
                    text2.append(" ");
                    text2.append(cameraSettings.profile);
                }
                if (this.owner.canScanLan) {
                    cameraSettings.enabled = false;
                } else {
                    if (cameraSettings.protocol != 7 && cameraSettings.protocol != 8) {
                        text2.append(" [port ");
                        text2.append(cameraSettings.httpPort);
                        text2.append("]");
                    }
                    if (cameraSettings.serverUrl != null && cameraSettings.serverUrl.length() != 0) {
                        text2.append(" [uid ");
                        text2.append(cameraSettings.serverUrl);
                        text2.append("]");
                    }
                    viewHolder.detailsText.setText(text2);
                    viewHolder.checkBox.setChecked(cameraSettings.enabled);
                }
                this.updateItemState(cameraSettings.enabled, viewHolder);
                return;
            }
            case 1: {
                final Vulnerability vulnerabilityItem = (Vulnerability) Objects.requireNonNull(this.getItem(n));
                final VulnerabilityViewHolder viewHolder2 = (VulnerabilityViewHolder) itemViewHolder;
                final TextView t4 = viewHolder2.descriptionText;
                final TextView t5 = viewHolder2.linkText;
                t5.setText(vulnerabilityItem.link.toString());
                viewHolder2.titleText.setText(vulnerabilityItem.title);
                t4.setText(vulnerabilityItem.description);
                viewHolder2.view.setTag(itemViewHolder);
                final int expanded = vulnerabilityItem.expanded ? 1 : 0;
                viewHolder2.expandIndicator.setState(expanded, false);
                t4.setVisibility(expanded != 0 ? View.VISIBLE : View.GONE);
                t5.setVisibility(expanded == 0 ? View.GONE : View.VISIBLE);
                return;
            }
            case 0: {
                final String s = (String) ((ScanGroup) Objects.requireNonNull(this.getItem(n))).first;
                if (s != null) {
                    final HeaderViewHolder headerHolder = (HeaderViewHolder) itemViewHolder;
                    final int dotIndex = StringsKt.indexOf((CharSequence) s, '.', 0, false);
                    if (dotIndex > 0) {
                        headerHolder.prefixText.setText(s.substring(0, dotIndex + 1));
                        headerHolder.suffixText.setText(s.substring(dotIndex + 1));
                    } else {
                        headerHolder.prefixText.setText(s);
                        return;
                    }
                    return;
                }
                Preconditions.throwIllegalState("Required value was null.");
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int itemViewType) {
        switch (itemViewType) {
            default: {
                if (itemViewType == 3) {
                    final View spacer = new View(viewGroup.getContext());
                    if (!AppComponents.get(viewGroup.getContext()).isTv) {
                        final Context context = viewGroup.getContext();
                        spacer.setMinimumHeight(ActivityHelper.dpToPx(context, 100));
                    }
                    spacer.setFocusable(false);
                    spacer.setClickable(false);
                    return new ViewHolderImpl(spacer);
                }
                Preconditions.throwIllegalArgument("Unknown view type " + itemViewType);
                return null;
            }
            case 2: {
                final View inflate2 = this.inflater.inflate(R.layout.fragment_scanner_list_item, viewGroup, false);
                inflate2.setFocusable(true);
                final ScannerItem viewHolder4 = new ScannerItem(inflate2);
                viewHolder4.checkBox.setFocusable(false);
                viewHolder4.checkBox.setClickable(false);
                viewHolder4.checkBox.setVisibility(this.owner.canScanLan ? View.GONE : View.VISIBLE);
                viewHolder4.detailsText.setVisibility(this.owner.canScanLan ? View.GONE : View.VISIBLE);
                inflate2.setOnClickListener(this.settingsClickListener);
                inflate2.setTag(viewHolder4);
                return viewHolder4;
            }
            case 1: {
                final View inflate3 = this.inflater.inflate(R.layout.fragment_scanner_list_vulnerability, viewGroup, false);
                inflate3.setFocusable(true);
                final VulnerabilityViewHolder viewHolder5 = new VulnerabilityViewHolder(inflate3);
                inflate3.setOnClickListener(this.vulnerabilityClickListener);
                inflate3.setTag(viewHolder5);
                final TextView text = viewHolder5.linkText;
                text.setPaintFlags(text.getPaintFlags() | 8);
                viewHolder5.linkText.setOnClickListener(this.learnMoreClickListener);
                return viewHolder5;
            }
            case 0: {
                final View inflate = this.inflater.inflate(R.layout.fragment_scanner_list_header, viewGroup, false);
                inflate.setFocusable(false);
                inflate.setClickable(false);
                final HeaderViewHolder viewHolder6 = new HeaderViewHolder(inflate);
                inflate.setTag(viewHolder6);
                return viewHolder6;
            }
        }
    }

    // Each group takes its header row, then its vulnerabilities, then its cameras, then one more slot.
    public final Object getItem(final int n) {
        int n2 = 0;
        for (final ScanGroup next : (ArrayList<ScanGroup>) ScannerFragment.scanGroups) {
            if (n2 == n) {
                return next;
            }
            final ArrayList o = (ArrayList) this.owner.groupExtraCounts.get(next.first);
            if (o != null) {
                for (final Vulnerability vulnerability : (ArrayList<Vulnerability>) o) {
                    if (++n2 == n) {
                        return vulnerability;
                    }
                }
            }
            for (final CameraSettings settings : (ArrayList<CameraSettings>) next.second) {
                if (++n2 == n) {
                    return settings;
                }
            }
            ++n2;
        }
        return null;
    }

    public final void updateItemState(final boolean enabled, final ScannerItem viewHolder) {
        viewHolder.checkBox.setChecked(enabled);
        viewHolder.nameText.setEnabled(enabled);
        viewHolder.detailsText.setEnabled(enabled);
        final float alpha = !enabled && !this.owner.canScanLan ? 0.3f : 1.0f;
        viewHolder.nameText.setAlpha(alpha);
        viewHolder.detailsText.setAlpha(alpha);
    }
}
