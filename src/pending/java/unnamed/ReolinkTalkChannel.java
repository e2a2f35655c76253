/*
 * A talk channel type that adds nothing to AbstractTalkChannel.
 */
package unnamed;

public final class ReolinkTalkChannel extends AbstractTalkChannel {
}
