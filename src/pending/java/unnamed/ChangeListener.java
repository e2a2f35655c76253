/*
 * Callback interface with one method that receives a PlaybackEvent.
 */
package unnamed;

public interface ChangeListener {

    void onChanged(PlaybackEvent event);

}
