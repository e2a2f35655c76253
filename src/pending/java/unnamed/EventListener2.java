/*
 * Single-method listener that receives a ConversationInfo for an event.
 */
package unnamed;

public interface EventListener2 {

    void onEvent(ConversationInfo conversationInfo);
}
