package unnamed;

public final class RingSessionDeactivator implements Runnable {
   public final RingWebRtcSession target;
   public final byte kind;

   public RingSessionDeactivator(RingWebRtcSession target, byte kind) {
      super();
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void run() {
      // Every kind calls deactivate, so kind has no effect on what runs.
      switch(this.kind) {
      case 0:
         this.target.deactivate();
         break;
      default:
         this.target.deactivate();
      }

   }
}
