/*
 * Hosts a string-keyed set of ComponentPart objects inside a Fragment and relays the fragment's
 * callbacks to them. Parts are added and looked up through the ComponentProvider methods. Create,
 * save-state and activity-result calls go to SwitchingProvider3 helpers, while start, resume, stop
 * and destroy set its state code and loop over the stored parts directly. Dump output lists the
 * fragment's own state first, then each part's.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Collection;
import java.util.Map;
import java.util.WeakHashMap;

public final class ComponentHostFragment extends Fragment implements ComponentProvider {

    /**
     * Owns the part map (store) and the lifecycle state code; every callback below works on this
     * one instance.
     */
    public final SwitchingProvider3 components = new SwitchingProvider3();
    public static final WeakHashMap registry = new WeakHashMap();

    @Override
    public final ComponentPart getComponent(String key, Class type) {
        // Returns null when no part is stored under key, and throws ClassCastException when the
        // stored part is not an instance of type.
        return (ComponentPart) type.cast(((Map) this.components.store).get(key));
    }

    @Override
    public final void addComponent(String key, ComponentPart part) {
        this.components.addCallback(key, part);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent i) {
        super.onActivityResult(requestCode, resultCode, i);
        this.components.dispatchActivityResult(requestCode, resultCode, i);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.components.dispatchCreate(savedInstanceState);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        SwitchingProvider3 components = this.components;
        components.state = 5;
        // Each part is only checked for null here; no destroy call is passed on to the parts.
        for (ComponentPart part : (Collection<ComponentPart>) ((Map) components.store).values()) {
            part.getClass();
        }
    }

    @Override
    public final void dump(
            String s,
            FileDescriptor fileDescriptor,
            PrintWriter printWriter,
            String[] strings
    ) {

        super.dump(s, fileDescriptor, printWriter, strings);

        for (ComponentPart b : (Collection<ComponentPart>) ((Map) this.components.store).values()) {
            b.dump(s, fileDescriptor, printWriter, strings);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        SwitchingProvider3 components = this.components;
        // The state code is set before the parts run, so a part that reads it sees the new value:
        // 2 after start, 3 after resume, 4 after stop, 5 after destroy.
        components.state = 3;
        for (ComponentPart part : (Collection<ComponentPart>) ((Map) components.store).values()) {
            part.onResume();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        this.components.saveCallbackStates(outState);
    }

    @Override
    public final void onStart() {
        super.onStart();
        SwitchingProvider3 components = this.components;
        components.state = 2;
        for (ComponentPart part : (Collection<ComponentPart>) ((Map) components.store).values()) {
            part.onStart();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        SwitchingProvider3 components = this.components;
        components.state = 4;
        for (ComponentPart part : (Collection<ComponentPart>) ((Map) components.store).values()) {
            part.onStop();
        }
    }
}
