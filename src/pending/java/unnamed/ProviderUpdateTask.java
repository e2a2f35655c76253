/*
 * Runnable that captures an OpenHelperConfig and two flags, and on run passes both flags to
 * updateWakeLock on the owner's target, cast to TaggedHolder3.
 */
package unnamed;

public final class ProviderUpdateTask implements Runnable {
   public final OpenHelperConfig owner;
   public final boolean flagOne;
   public final boolean flagTwo;

   public ProviderUpdateTask(OpenHelperConfig owner, boolean flagOne, boolean flagTwo) {
      this.owner = owner;
      this.flagOne = flagOne;
      this.flagTwo = flagTwo;
   }

   @Override
   public void run() {
      ((TaggedHolder3)this.owner.target).updateWakeLock(this.flagOne, this.flagTwo);
   }
}
