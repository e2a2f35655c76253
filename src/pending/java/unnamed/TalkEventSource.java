/*
 * Declares a marker subtype of EventSource with no methods of its own.
 */
package unnamed;

public interface TalkEventSource extends EventSource {
}
