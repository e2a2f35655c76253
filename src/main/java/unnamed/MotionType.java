package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * What a local recording or a detector reported (the recording file name's type, HiChip alarm types, the on-device
 * detectors). ALL sizes the per-type tables; typeOf gives the archive's event-filter position (EventLogTag's order:
 * 1 motion, 2 sound, 3 person, 4 vehicle, 5 pet); a face counts as a person.
 */
public enum MotionType {
    Motion,
    Audio,
    Person,
    Vehicle,
    Pet,
    Face;

    public static final List<MotionType> ALL = Collections.unmodifiableList(Arrays.asList(values()));

    public static int typeOf(MotionType type) {
        switch (type) {
            case Motion:
                return 1;
            case Audio:
                return 2;
            case Person:
            case Face:
                return 3;
            case Vehicle:
                return 4;
            default:
                return 5;
        }
    }
}
