/*
 * Two-method callback interface that also exposes a shared default CameraConfigStore constant.
 */
package unnamed;

import java.util.ArrayList;

public interface ConfigListener {
    public static final CameraConfigStore DEFAULT = new CameraConfigStore((byte) 29);

    void onConfig(EventQueue eventQueue);

    void onUpdate(AbstractMemberDescriptor abstractMemberDescriptor, ArrayList arrayList);
}
