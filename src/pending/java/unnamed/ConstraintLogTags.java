/*
 * Provides one shared log tag, built once by Logger3.tagFor when the class loads.
 */
package unnamed;

public abstract class ConstraintLogTags {
    public static final String TAG = Logger3.tagFor("BrdcstRcvrCnstrntTrckr");
}
