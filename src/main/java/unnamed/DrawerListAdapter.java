/*
 * Feeds a RecyclerView in one of two modes, chosen by which constructor ran. In dialog mode each
 * row shows a label from items, an optional drawable from a parallel list, and an optional
 * checkbox backed by a parallel boolean array. In drawer mode items holds MenuItemData whose type
 * field is the view type. onCreateViewHolder then inflates one layout per type with a stored
 * LayoutInflater and attaches a shared focus handler, and onBindViewHolder fills the header,
 * section, tag, menu, switch and multi-toggle rows. The three Object fields hold different things
 * in each mode, so the casts in each branch are valid only for the constructor that set variant.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.dalralix.dvr.R;
import com.dalralix.dvr.activity.LiveViewActivity;
import com.google.android.material.button.MaterialButtonToggleGroup;

import java.util.ArrayList;
import java.util.Objects;

public final class DrawerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // 0: dialog item list, 1: navigation drawer list
    public final byte variant;
    /**
     * In dialog mode this is the list of row drawables, or null. In drawer mode it is the
     * LayoutInflater built from the second activity.
     */
    public final Object auxData;
    /**
     * In dialog mode this is the checked-state array, or null. In drawer mode it is the
     * FocusChangeHandler set on every focusable row.
     */
    public final Object auxState;
    /**
     * In dialog mode this is the Converter passed in. In drawer mode it is the DrawerActivity,
     * cast back when binding rows and when wiring the footer button.
     */
    public final Object host;
    /**
     * Holds label strings in dialog mode and MenuItemData in drawer mode. Its size is the item
     * count in both modes.
     */
    public final ArrayList items;

    /**
     * Sets up dialog mode. arrayList2 and zArr, when not null, are indexed by the same positions
     * as arrayList, so each needs at least as many entries.
     */
    public DrawerListAdapter(ArrayList arrayList, ArrayList arrayList2, boolean[] zArr, Converter converter) {
        super();
        this.variant = (byte) 0;
        this.items = arrayList;
        this.auxData = arrayList2;
        this.auxState = zArr;
        this.host = converter;
    }

    @Override
    public final int getItemCount() {
        switch (this.variant) {
            case 0:
                return this.items.size();
            default:
                return this.items.size();
        }
    }

    /**
     * In drawer mode, returns the item's own type, which picks the layout in onCreateViewHolder.
     * Dialog mode uses the single default type.
     */
    @Override
    public final int getItemViewType(int position) {
        switch (this.variant) {
            case 1:
                return ((MenuItemData) this.items.get(position)).type;
            default:
                return super.getItemViewType(position);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder baseViewHolder, int position) {
        int i;
        boolean hasSubtitle;
        boolean hasStatusBarHeight;
        byte b = this.variant;
        ArrayList arrayList = this.items;
        switch (b) {
            case 0:
                // Dialog rows take their label from items. The icon is hidden (8 is GONE) when
                // there is no drawable list or its entry for the position is null.
                DialogItemViewHolder dialogItemViewHolder = (DialogItemViewHolder) baseViewHolder;
                boolean[] zArr = (boolean[]) this.auxState;
                ImageView imageView = dialogItemViewHolder.iconView;
                CheckBox checkBox = dialogItemViewHolder.checkBox;
                dialogItemViewHolder.labelView.setText((CharSequence) arrayList.get(position));
                ArrayList arrayList2 = (ArrayList) this.auxData;
                Drawable drawable = arrayList2 != null ? (Drawable) arrayList2.get(position) : null;
                imageView.setImageDrawable(drawable);
                if (drawable != null) {
                    i = 0;
                } else {
                    i = 8;
                }
                imageView.setVisibility(i);
                // The old listener is removed before setChecked, so restoring a recycled row's
                // state does not fire the previous row's callback. When zArr is null the
                // checkbox's visibility is never set here, so it keeps its layout value.
                checkBox.setOnCheckedChangeListener(null);
                if (zArr != null) {
                    checkBox.setVisibility(View.VISIBLE);
                    checkBox.setChecked(zArr[position]);
                    checkBox.setOnCheckedChangeListener(new CheckedChangeListener(this, dialogItemViewHolder, (byte) 0));
                }
                dialogItemViewHolder.itemView.setOnClickListener(new ClickActionListener(this, dialogItemViewHolder, (byte) 0));
                return;
            default:
                // Drawer rows: host is the DrawerActivity given to the drawer constructor, and the
                // view types come from each MenuItemData.
                BaseActivity baseActivity = (DrawerActivity) this.host;
                View view = baseViewHolder.itemView;
                Context context = view.getContext();
                int itemViewType = getItemViewType(position);
                // Type 0 is the header. Its text is the version label, a space and the version
                // name, with " - DEBUG" appended in debug builds.
                if (itemViewType == 0) {
                    DrawerHeaderViewHolder headerViewHolder = (DrawerHeaderViewHolder) baseViewHolder;
                    View view2 = headerViewHolder.headerView;
                    String strConcat3 = Util.concat3(context.getString(R.string.main_version), " ", DeviceUtils.getVersionName(context));
                    boolean betaBuild = PlatformUtils.isBetaBuild;
                    if (DeviceUtils2.isDebug) {
                        strConcat3 = strConcat3.concat(" - DEBUG");
                    }
                    // The header view is made visible only in beta builds, and only in
                    // LiveViewActivity is its top margin recomputed. Outside beta builds its
                    // visibility is left as the layout set it.
                    if (PlatformUtils.isBetaBuild) {
                        view2.setVisibility(View.VISIBLE);
                        if (baseActivity instanceof LiveViewActivity) {
                            ViewGroup.LayoutParams layoutParams = view2.getLayoutParams();
                            layoutParams.getClass();
                            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                            int i2 = ActivityHelper.DEFAULT_INSET;
                            // When the platform dimension status_bar_height is missing,
                            // getIdentifier returns 0 and the margin is only the dpToPx(6) part.
                            int identifier = baseActivity.getResources().getIdentifier("status_bar_height", "dimen", "android");
                            if (identifier > 0) {
                                hasStatusBarHeight = true;
                            } else {
                                hasStatusBarHeight = false;
                            }
                            // leave room for the status bar above the header
                            marginLayoutParams.topMargin = (hasStatusBarHeight ? baseActivity.getResources().getDimensionPixelSize(identifier) : 0) + ActivityHelper.dpToPx(baseActivity, 6);
                            view2.setLayoutParams(marginLayoutParams);
                        }
                    }
                    headerViewHolder.versionView.setText(strConcat3);
                    return;
                }
                // Types 1 and 7 are section titles, 2 tags, 4 menu entries, 5 switches and 6
                // multi-toggles. Any other type, such as the divider 3 or the footer 8, binds
                // nothing because its layout is fully set up in onCreateViewHolder.
                if (itemViewType != 1) {
                    if (itemViewType != 2) {
                        if (itemViewType != 4) {
                            if (itemViewType != 5) {
                                if (itemViewType != 6) {
                                    if (itemViewType == 7) {
                                        ((SectionViewHolder) baseViewHolder).titleView.setText(((MenuItemData) arrayList.get(position)).title);
                                    }
                                } else {
                                    MultiToggleViewHolder multiToggleViewHolder = (MultiToggleViewHolder) baseViewHolder;
                                    MaterialButtonToggleGroup materialButtonToggleGroup = multiToggleViewHolder.toggleGroup;
                                    Object item = arrayList.get(position);
                                    item.getClass();
                                    MenuItemData menuItemData = (MenuItemData) item;
                                    // Highlighted rows get the red rounded background and others
                                    // get the selectable background. Both cases set it on every
                                    // bind, because a recycled view may carry the other one.
                                    if (menuItemData.highlighted) {
                                        view.setBackgroundResource(R.drawable.shape_bright_red_rounded_corners);
                                    } else {
                                        DrawerActivity.setSelectableBackground(view);
                                    }
                                    multiToggleViewHolder.titleView.setText(menuItemData.title);
                                    // Removing the group's listeners before the check
                                    // keeps the programmatic selection from reaching the previous
                                    // row's callback.
                                    materialButtonToggleGroup.clearOnButtonCheckedListeners();
                                    // toggleIndex 0 checks the left button, 1 the centre, and 2 to
                                    // 4 the right. Any other value checks nothing, so the group
                                    // keeps whatever selection it had from an earlier bind.
                                    switch (menuItemData.toggleIndex) {
                                        case 0:
                                            materialButtonToggleGroup.check(R.id.toggle_left);
                                            break;
                                        case 1:
                                            materialButtonToggleGroup.check(R.id.toggle_center);
                                            break;
                                        case 2:
                                        case 3:
                                        case 4:
                                            materialButtonToggleGroup.check(R.id.toggle_right);
                                            break;
                                    }
                                    // The listener is added only when the item has a callback.
                                    // Because the group's listeners were cleared above, a row
                                    // without one reports no changes.
                                    CameraHost cameraHost = menuItemData.callback;
                                    if (cameraHost != null) {
                                        ToggleListener toggleListener = new ToggleListener(cameraHost, (byte) 0);
                                        materialButtonToggleGroup.addOnButtonCheckedListener(toggleListener);
                                    }
                                    materialButtonToggleGroup.setTag(menuItemData);
                                    view.setTag(Integer.valueOf(position));
                                }
                            } else {
                                SwitchViewHolder switchViewHolder = (SwitchViewHolder) baseViewHolder;
                                SwitchCompat switchCompat = switchViewHolder.toggleView;
                                Object item2 = arrayList.get(position);
                                item2.getClass();
                                MenuItemData menuItemData2 = (MenuItemData) item2;
                                if (menuItemData2.highlighted) {
                                    view.setBackgroundResource(R.drawable.shape_bright_red_rounded_corners);
                                } else {
                                    DrawerActivity.setSelectableBackground(view);
                                }
                                switchViewHolder.titleView.setText(menuItemData2.title);
                                // As with the dialog checkbox, the listener is removed before
                                // setChecked so the restored state is not reported. The item's own
                                // listener is attached afterwards.
                                switchCompat.setOnCheckedChangeListener(null);
                                switchCompat.setChecked(menuItemData2.selected);
                                switchCompat.setOnCheckedChangeListener(menuItemData2.checkedListener);
                                switchCompat.setTag(menuItemData2);
                                view.setTag(Integer.valueOf(position));
                            }
                        } else {
                            MenuViewHolder menuViewHolder = (MenuViewHolder) baseViewHolder;
                            TextView textView = menuViewHolder.subtitle;
                            ImageView imageView2 = menuViewHolder.secondaryIcon;
                            TextView textView2 = menuViewHolder.title;
                            ImageView imageView3 = menuViewHolder.icon;
                            Object item3 = arrayList.get(position);
                            item3.getClass();
                            MenuItemData menuItemData3 = (MenuItemData) item3;
                            // A selected menu entry is not focusable and gets the theme's
                            // colorPrimary background, with 0 passed as the fallback colour.
                            view.setFocusable(!menuItemData3.selected);
                            if (menuItemData3.selected) {
                                view.setBackgroundColor(CameraUtils3.getThemeColorOrDefault(context, R.attr.colorPrimary, 0));
                            } else {
                                DrawerActivity.setSelectableBackground(view);
                            }
                            textView2.setText(menuItemData3.title);
                            int iconResId = menuItemData3.iconRes;
                            // Both icons are reset to their defaults first, because the holder may
                            // last have shown another entry.
                            imageView3.setVisibility(View.VISIBLE);
                            imageView2.setVisibility(View.GONE);
                            // These three icons leave the main icon hidden. The hotel icon also
                            // shows a secondary power icon while RecordingService reports
                            // background mode running, and hides it otherwise.
                            if (iconResId == R.drawable.ic_camera_control_white_24dp || iconResId == R.drawable.ic_information_outline_white_24dp || iconResId == R.drawable.ic_information_white_24dp) {
                                imageView3.setVisibility(View.GONE);
                            } else if (iconResId == R.drawable.ic_hotel_white_24dp) {
                                int recordingFlag = com.dalralix.dvr.archive.recording.RecordingService.RECORDING_FLAG;
                                if (com.dalralix.dvr.archive.recording.RecordingService.isBackgroundModeRunning(context)) {
                                    imageView2.setImageResource(R.drawable.ic_power_grey600_24dp);
                                    imageView2.setVisibility(View.VISIBLE);
                                } else {
                                    imageView2.setVisibility(View.GONE);
                                }
                                imageView3.setImageResource(menuItemData3.iconRes);
                            } else {
                                imageView3.setImageResource(iconResId);
                            }
                            if (menuItemData3.subtitle != null) {
                                hasSubtitle = true;
                            } else {
                                hasSubtitle = false;
                            }
                            // With a subtitle, the title and icon are drawn at opacity 0.5 and the
                            // subtitle is shown. Without one, both are opaque and the subtitle is
                            // GONE (8).
                            float f = hasSubtitle ? 0.5f : 1.0f;
                            textView2.setAlpha(f);
                            imageView3.setAlpha(f);
                            textView.setText(menuItemData3.subtitle);
                            if (menuItemData3.subtitle != null) {
                                i = 0;
                            } else {
                                i = 8;
                            }
                            textView.setVisibility(i);
                            view.setTag(Integer.valueOf(position));
                        }
                    } else {
                        TagViewHolder tagViewHolder = (TagViewHolder) baseViewHolder;
                        TextView textView3 = tagViewHolder.subtitle;
                        Object item4 = arrayList.get(position);
                        item4.getClass();
                        MenuItemData menuItemData4 = (MenuItemData) item4;
                        // Tag rows are highlighted and made non-focusable only when selected
                        // inside LiveViewActivity. In any other activity a selected tag looks and
                        // focuses like an unselected one.
                        if (menuItemData4.selected && (baseActivity instanceof LiveViewActivity)) {
                            view.setBackgroundColor(CameraUtils3.getThemeColorOrDefault(context, R.attr.colorPrimary, 0));
                            view.setFocusable(false);
                        } else {
                            DrawerActivity.setSelectableBackground(view);
                            view.setFocusable(true);
                        }
                        tagViewHolder.title.setText(menuItemData4.title);
                        textView3.setText(menuItemData4.subtitle);
                        textView3.setBackground(menuItemData4.secondaryIcon);
                        tagViewHolder.icon.setImageResource(menuItemData4.iconRes);
                        view.setTag(Integer.valueOf(position));
                    }
                } else {
                    ((SectionViewHolder) baseViewHolder).titleView.setText(((MenuItemData) arrayList.get(position)).title);
                }
                return;
        }
    }

    /**
     * Dialog mode always inflates one layout. Drawer mode maps type 0 to the header, 1 subheader,
     * 2 tag, 3 divider, 4 setting, 5 simple toggle, 6 multi-toggle and 8 footer, and every other
     * type, 7 included, to the info layout with a SectionViewHolder.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        switch (this.variant) {
            case 0:
                return new DialogItemViewHolder(Objects.requireNonNull(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.dialog_add_cloud_camera_item, viewGroup, false)));
            default:
                // The focus handler and inflater set by the drawer constructor. Only the tag,
                // setting and both toggle layouts get the shared focus handler.
                Object focusHandler = this.auxState;
                LayoutInflater layoutInflater = (LayoutInflater) this.auxData;
                if (i != 0) {
                    if (i != 1) {
                        if (i != 2) {
                            if (i != 3) {
                                if (i != 4) {
                                    if (i != 5) {
                                        if (i != 6) {
                                            if (i != 8) {
                                                return new SectionViewHolder(Objects.requireNonNull(layoutInflater.inflate(R.layout.drawer_list_info, viewGroup, false)));
                                            }
                                            View viewInflate5 = layoutInflater.inflate(R.layout.drawer_list_footer, viewGroup, false);
                                            ViewHolderImpl simpleViewHolder = new ViewHolderImpl(Objects.requireNonNull(viewInflate5));
                                            Context context = viewInflate5.getContext();
                                            View youtubeButton = viewInflate5.findViewById(R.id.btn_youtube);
                                            // A link button is hidden when its URL string resource
                                            // is empty; otherwise it gets an ActionClickListener
                                            // with code 5 or 6.
                                            if (TextUtils.isEmpty(context.getString(R.string.url_youtube))) {
                                                youtubeButton.setVisibility(View.GONE);
                                            } else {
                                                youtubeButton.setOnClickListener(new ActionClickListener(context, (byte) 5));
                                            }
                                            View redditButton = viewInflate5.findViewById(R.id.btn_reddit);
                                            if (TextUtils.isEmpty(context.getString(R.string.url_reddit))) {
                                                redditButton.setVisibility(View.GONE);
                                            } else {
                                                redditButton.setOnClickListener(new ActionClickListener(context, (byte) 6));
                                            }
                                            // The third footer button always gets a listener bound
                                            // to the DrawerActivity in host, whatever the flavour.
                                            View tinycamButton = viewInflate5.findViewById(R.id.btn_tinycam);
                                            DrawerActivity drawerActivity = (DrawerActivity) this.host;
                                            tinycamButton.setOnClickListener(new ClickDispatcher2(drawerActivity, (byte) 3));
                                            // In a limited build flavour both link buttons are
                                            // hidden, even when their URLs are set.
                                            if (AppComponents.get(context).isLimitedFlavor) {
                                                viewInflate5.findViewById(R.id.btn_reddit).setVisibility(View.GONE);
                                                viewInflate5.findViewById(R.id.btn_youtube).setVisibility(View.GONE);
                                            }
                                            return simpleViewHolder;
                                        }
                                        View viewInflate = layoutInflater.inflate(R.layout.drawer_list_toggle_multi, viewGroup, false);
                                        viewInflate.setOnFocusChangeListener((FocusChangeHandler) focusHandler);
                                        return new MultiToggleViewHolder(viewInflate);
                                    }
                                    View viewInflate2 = layoutInflater.inflate(R.layout.drawer_list_toggle_simple, viewGroup, false);
                                    viewInflate2.setOnFocusChangeListener((FocusChangeHandler) focusHandler);
                                    return new SwitchViewHolder(viewInflate2);
                                }
                                View viewInflate3 = layoutInflater.inflate(R.layout.drawer_list_setting, viewGroup, false);
                                viewInflate3.setOnFocusChangeListener((FocusChangeHandler) focusHandler);
                                return new MenuViewHolder(this, viewInflate3);
                            }
                            return new ViewHolderImpl(Objects.requireNonNull(layoutInflater.inflate(R.layout.drawer_list_divider, viewGroup, false)));
                        }
                        View viewInflate4 = layoutInflater.inflate(R.layout.drawer_list_tag, viewGroup, false);
                        viewInflate4.setOnFocusChangeListener((FocusChangeHandler) focusHandler);
                        return new TagViewHolder(this, viewInflate4);
                    }
                    return new SectionViewHolder(Objects.requireNonNull(layoutInflater.inflate(R.layout.drawer_list_subheader, viewGroup, false)));
                }
                return new DrawerHeaderViewHolder(Objects.requireNonNull(layoutInflater.inflate(R.layout.drawer_list_header, viewGroup, false)));
        }
    }

    /**
     * Sets up drawer mode. Rows are inflated with the second activity's LayoutInflater, while host
     * and the focus handler use the first. One FocusChangeHandler, which also holds this adapter,
     * is shared by every focusable row.
     */
    public DrawerListAdapter(DrawerActivity drawerActivity, DrawerActivity drawerActivity2, ArrayList arrayList) {
        super();
        this.variant = (byte) 1;
        this.host = drawerActivity;
        this.items = arrayList;
        this.auxData = LayoutInflater.from(drawerActivity2);
        this.auxState = new FocusChangeHandler(drawerActivity, this, (byte) 0);
    }
}
