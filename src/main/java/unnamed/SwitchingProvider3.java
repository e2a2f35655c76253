package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;



import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Kind 0 holds a parsed request: phase is the method, store the path, payload the body. The other
 * roles are library internals, kept in SwitchingProvider3.2.java. Kind 4 reads a typed preference. Kind 5 holds
 * lifecycle callbacks keyed by tag. Kind 7 forwards two slots to a listener. get builds graph
 * objects for kind 1, for kind 2 and for every other kind. phase selects the branch within a role.
 * store and payload are untyped, and each role casts them to its own types, so a kind paired with
 * the wrong payload fails with ClassCastException.
 */
public final class SwitchingProvider3 {
    public final byte kind;
    public Object store;
    public Object payload;
    public byte phase;

    /**
     * Only kind is set. store and payload stay null, and phase stays 0.
     */
    public SwitchingProvider3(byte kind) {
        this.kind = kind;
    }

}
