package unnamed;

/** Timeline record flags (PlaybackRequestFactory): one bit per detected kind. */
public final class NetworkUtils {
    private NetworkUtils() {
    }

    public static int toFlag(int bit) {
        return 1 << bit;
    }
    /** A shown, non-cancelable dialog with a spinner and the message; the caller dismisses it. */
    public static androidx.appcompat.app.AlertDialog createProgressDialog(android.content.Context context, String message) {
        android.widget.LinearLayout layout = new android.widget.LinearLayout(context);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        layout.setGravity(android.view.Gravity.CENTER_VERTICAL);
        layout.addView(new android.widget.ProgressBar(context));
        android.widget.TextView text = new android.widget.TextView(context);
        text.setText(message);
        text.setPadding(pad, 0, 0, 0);
        layout.addView(text);
        androidx.appcompat.app.AlertDialog dialog = new androidx.appcompat.app.AlertDialog.Builder(context).setView(layout).setCancelable(false).create();
        dialog.show();
        return dialog;
    }
}
