/*
 * Runs when invoked and posts a HostPostRunnable for position onto the host session's handler. Tag
 * 0 is passed on as 0 and any other tag becomes 1; the result is always Unit.
 */
package unnamed;

import kotlin.Unit;

public final class HostPostAction implements Supplier2 {
   public final byte tag;
   public final AgoraStreamSession host;
   public final int position;

   public HostPostAction(byte tag, int position, AgoraStreamSession host) {
      this.tag = tag;
      this.host = host;
      this.position = position;
   }

   @Override
   public final Object invoke() {
      byte actionTag = this.tag;
      Unit unit = Unit.INSTANCE;
      switch(actionTag) {
      case 0:
         this.host.handler.post(new HostPostRunnable((byte) 0, this.position, this.host));
         return unit;
      default:
         this.host.handler.post(new HostPostRunnable((byte) 1, this.position, this.host));
         return unit;
      }
   }
}
