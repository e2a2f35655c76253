// The rest of ActionClickListener2: kind 0 (share logs from a LogSharingFragment); that fragment exists nowhere
// and no code builds an ActionClickListener2 of kind 0. Not built.
package unnamed;

import io.github.shiaho777.logsleuth.sdk.Sleuth;

// ---- ActionClickListener2.java, line 24: in onPreferenceClick(p), switch (this.kind) ----
final class ActionClickListener2 {
    public final boolean onPreferenceClick(Preference p) {
        Object obj = this.target;
        switch (this.kind) {
            case 0:
                androidx.fragment.app.Fragment fragment = (LogSharingFragment) obj;
                try {
                    Sleuth.INSTANCE.shareLogs(fragment.requireContext());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
        }
        return false;
    }
}
