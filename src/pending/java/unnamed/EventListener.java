/*
 * Single-method callback that receives a MenuBuilder.
 */
package unnamed;

public interface EventListener
{
    void onEvent(MenuBuilder menu);
}
