package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalralix.dvr.R;

import java.util.List;

/**
 * Result handler of the steps of the add-cloud-camera dialog (CloudCameraSetupHelper.runAsync and
 * the link callback). kind says which step's result it gets:
 * 0 the account's camera list (CameraSetupTask 0): shown as a check list for the finish button;
 * 1 the link failure message (CameraWrapper.setCallbacks): shown on the link step;
 * 2 the brand list (CameraSetupTask 2): shown as a list, a tap picks the brand (CoroutineLambda 0);
 * 3 whether the picked camera's account is linked (CameraSetupTask 3): linked goes on to the camera
 *   list, else the link step.
 * Step results come as a kotlin Result value: the value itself, or a Result.Failure with the error.
 */
public final class CameraSetupFailure implements Converter {
    public final CloudCameraSetupHelper helper;
    public final byte kind;

    public CameraSetupFailure(CloudCameraSetupHelper helper, byte kind) {
        this.helper = helper;
        this.kind = kind;
    }

    @Override
    public final Object convert(Object result) {
        CloudCameraSetupHelper helper = this.helper;
        // The step tasks post their Result boxed (DispatchTask2 kind 1): the boxed value is the step's result.
        if (result instanceof ResultsKt) {
            result = ((ResultsKt) result).value;
        }
        if (kind == 1) {
            helper.showLinkStep();
            if (result != null) {
                helper.showMessage(result.toString());
            }
            return kotlin.Unit.INSTANCE;
        }
        if (result instanceof kotlin.Result.Failure) {
            Throwable error = ((kotlin.Result.Failure) result).exception;
            showError(error.getMessage() != null ? error.getMessage() : error.toString());
            return kotlin.Unit.INSTANCE;
        }
        switch (kind) {
            case 0: {
                if (result == null) {
                    showError("No response from cloud");
                    break;
                }
                List cameras = (List) result;
                helper.items = cameras;
                helper.checked = new boolean[cameras.size()];
                helper.progress.setVisibility(View.GONE);
                helper.list.setAdapter(new SetupListAdapter(helper, (byte) 0));
                helper.buttonFinish.setVisibility(View.VISIBLE);
                break;
            }
            case 2: {
                helper.items = (List) result;
                helper.progress.setVisibility(View.GONE);
                helper.list.setAdapter(new SetupListAdapter(helper, (byte) 2));
                break;
            }
            default: {
                if (Boolean.TRUE.equals(result)) {
                    helper.showProgress(R.string.add_cloud_camera_step3_title);
                    helper.runAsync(new CameraSetupTask(helper, (byte) 0), new CameraSetupFailure(helper, (byte) 0));
                } else {
                    helper.showLinkStep();
                }
                break;
            }
        }
        return kotlin.Unit.INSTANCE;
    }

    public final void showError(String message) {
        helper.progress.setVisibility(View.GONE);
        helper.showMessage(message);
    }

    /** The dialog's list: the brands (kind 2, a tap picks one) or the account's cameras (kind 0, checked ones are added). */
    public static final class SetupListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final CloudCameraSetupHelper helper;
        public final byte kind;

        public SetupListAdapter(CloudCameraSetupHelper helper, byte kind) {
            this.helper = helper;
            this.kind = kind;
        }

        @Override
        public int getItemCount() {
            return helper.items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int layout = kind == 0 ? android.R.layout.simple_list_item_multiple_choice : android.R.layout.simple_list_item_1;
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            Object item = helper.items.get(position);
            if (kind == 0) {
                final CheckedTextView view = (CheckedTextView) holder.itemView;
                CloudCameraEntry camera = (CloudCameraEntry) item;
                view.setText(camera.name);
                view.setChecked(helper.checked[position]);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = holder.getBindingAdapterPosition();
                        if (index != RecyclerView.NO_POSITION) {
                            helper.checked[index] = !helper.checked[index];
                            view.setChecked(helper.checked[index]);
                        }
                    }
                });
            } else {
                TextView view = (TextView) holder.itemView;
                CameraModelItem brand = (CameraModelItem) item;
                view.setText(brand.name);
                view.setCompoundDrawablesRelativeWithIntrinsicBounds(brand.icon, null, null, null);
                final List models = helper.items;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = holder.getBindingAdapterPosition();
                        if (index != RecyclerView.NO_POSITION) {
                            new CoroutineLambda(helper, models, (byte) 0).convert(Integer.valueOf(index));
                        }
                    }
                });
            }
        }
    }
}
