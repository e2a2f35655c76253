/*
 * Finds resolvers by name in a map, ignoring the int; unknown names give null.
 */
package unnamed;

import java.util.Map;

public final class MapFinder implements ResolverFinder
{
    public final Map map;
    
    public MapFinder(final Map map) {
        this.map = map;
    }
    
    @Override
    public final FormatResolver find(final int n, final String s) {
        return (FormatResolver)this.map.get(s);
    }
}
