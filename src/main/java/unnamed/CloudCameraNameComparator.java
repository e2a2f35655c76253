package unnamed;

import java.util.Comparator;

/**
 * Orders cloud lists. Kind 14: the Wyze account's cameras (WyzeCloudProvider.getEvents) by name, as Ring's
 * device list is ordered (RingCameraConnection.listDevices).
 */
public final class CloudCameraNameComparator implements Comparator<Object> {
    public final int kind;

    public CloudCameraNameComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        return kotlin.comparisons.ComparisonsKt.compareValues(((CloudCameraEntry) a).name, ((CloudCameraEntry) b).name);
    }
}
