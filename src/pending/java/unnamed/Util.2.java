// The rest of Util: a helper of the CameraX surface-combination tables (ServiceFactory.2.java kind 21) over the
// PermutationMatcher copy; no app code calls it. Not built.
package unnamed;

import java.util.ArrayList;

public abstract class Util
{
    /**
     * Returns a fresh matcher, not the one just added.
     */
    public static PermutationMatcher addAndCreate(ArrayList list, PermutationMatcher m)
    {
        list.add(m);
        return new PermutationMatcher();
    }
}
