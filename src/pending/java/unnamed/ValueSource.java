/*
 * Exposes a setting with its enabled flag, level and callback-based fetch.
 */
package unnamed;

public interface ValueSource
{
    Boolean getEnabled();
    
    Object fetch(final AsyncCallback callback);
    
    Setting getSetting();
    
    Double getLevel();
}
