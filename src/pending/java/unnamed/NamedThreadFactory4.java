/*
 * Creates threads that all carry the same fixed name; mode 0 also raises each one to the maximum
 * priority, and other modes leave the priority as inherited.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory4 implements ThreadFactory {
   public final byte mode;
   public final String name;

   public NamedThreadFactory4(String name, byte mode) {
      this.mode = mode;
      this.name = name;
   }

   @Override
   public final Thread newThread(Runnable r) {
      // Every thread from one factory shares this name, so the name does not tell its threads
      // apart.
      Thread th = new Thread(r, this.name);
      // mode 0 creates threads with the highest priority
      if (this.mode == 0) {
         th.setPriority(10);
      }

      return th;
   }
}
