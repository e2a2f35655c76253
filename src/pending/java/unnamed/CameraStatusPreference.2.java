// The rest of CameraStatusPreference: the code-only constructor (mode 0: a Handler and a TaskRunnable of kind 17
// in the view/summary slots); TaskRunnable exists nowhere as a class and no code calls this constructor
// (EmailPreferenceFragment uses the (context, attrs) one). Not built.
package unnamed;

// ---- CameraStatusPreference.java, line 29 ----
public final class CameraStatusPreference {
   public CameraStatusPreference(Context context) {
      super(context, null);
      this.mode = 0;
      this.statusView = new Handler();
      this.errorSummary = new TaskRunnable(this, (byte) 17);
      this.status = 1;
      this.defaultTextColor = null;
      this.setWidgetLayoutResource(R.layout.pref_widget_status);
   }

}
