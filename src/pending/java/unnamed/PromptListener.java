/*
 * Callback interface with one method, onEvent, receiving an Event.
 */
package unnamed;

public interface PromptListener
{
	void onEvent(Event event);
}
