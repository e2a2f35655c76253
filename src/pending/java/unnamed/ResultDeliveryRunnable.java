/*
 * Hands the id that CameraIdMapper derives from a CameraRecord to a CameraDispatcher when run: as
 * a result for kind 0, or as an error for any other kind.
 */
package unnamed;

public final class ResultDeliveryRunnable implements Runnable {
   public final byte kind;
   public final CameraDispatcher callback;
   public final CameraRecord future;

   public ResultDeliveryRunnable(CameraDispatcher callback, CameraIdMapper mapper, CameraRecord future, byte kind) {
      this.kind = kind;
      this.callback = callback;
      this.future = future;
   }

   @Override
   public final void run() {
      switch(this.kind) {
      case 0:
         int id = CameraIdMapper.idOf(this.future);
         this.callback.deliverResult(id);
         break;
      default:
         int errorId = CameraIdMapper.idOf(this.future);
         this.callback.deliverError(errorId);
      }

   }
}
