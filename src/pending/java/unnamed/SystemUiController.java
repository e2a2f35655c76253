/*
 * Applies visibility changes to one window by OR-ing or masking bits of the decor view's system UI
 * flags. onCompleted and onFailure walk each bit from 1 to 512 of a type mask and undo each other
 * for bits 1, 2 and 8. Bit 8 hides or shows the keyboard through the callback's target. onProgress
 * keeps at most one of two exclusive bits, and the two setters each toggle a single bit plus
 * window flags.
 */
package unnamed;

import android.view.View;
import android.view.Window;

public final class SystemUiController extends CameraUtils4 {
   public final BiometricPromptHelper callback;
   public final Window window;

   public SystemUiController(Window window, BiometricPromptHelper callback) {
      this.window = window;
      this.callback = callback;
   }

   /**
    * Read-modify-write keeps every other visibility bit; e.g. adding 4 to flags 2 gives 6.
    */
   public final void addSystemUiFlags(int flags) {
      View decorView = this.window.getDecorView();
      decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | flags);
   }

   public final void removeSystemUiFlags(int flags) {
      View decorView = this.window.getDecorView();
      decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~flags);
   }

   @Override
   public final void onCompleted(int types) {
      int type = 1;

      // Only bits up to 512 are checked, so higher bits in types are ignored; e.g. types 3 adds 4
      // for bit 1, then 2 for bit 2.
      while(type <= 512) {
         if((type & types) != 0) {
            if(type != 1) {
               if(type != 2) {
                  if(type == 8) {
                     ContextHolder2 holder = (ContextHolder2)this.callback.target;
                     holder.hideKeyboard();
                  }
               } else {
                  this.addSystemUiFlags(2);
               }
            } else {
               this.addSystemUiFlags(4);
            }
         }

         type <<= 1;
      }

   }

   @Override
   public final void onFailure(int types) {
      int type = 1;

      while(type <= 512) {
         if(!((type & types) != 0)) {
            type <<= 1;
         } else {
            if(type != 1) {
               if(type != 2) {
                  if(type == 8) {
                     ContextHolder2 holder = (ContextHolder2)this.callback.target;
                     holder.showKeyboard();
                  }
               } else {
                  this.removeSystemUiFlags(2);
               }
            } else {
               this.removeSystemUiFlags(4);
               // Only the failure path for bit 1 also clears a window flag, which onCompleted does
               // not set again.
               this.window.clearFlags(1024);
            }

            type <<= 1;
         }
      }

   }

   @Override
   public final void onProgress(int behavior) {
      this.window.getDecorView().setTag(356039078, Integer.valueOf(behavior));
      // Behaviors 1 and 2 each remove the other's bit before adding their own; 0 clears both,
      // since 6144 is 2048 plus 4096.
      if(behavior != 0) {
         if(behavior != 1) {
            if(behavior == 2) {
               this.removeSystemUiFlags(2048);
               this.addSystemUiFlags(4096);
            }
         } else {
            this.removeSystemUiFlags(4096);
            this.addSystemUiFlags(2048);
         }
      } else {
         this.removeSystemUiFlags(6144);
      }

   }

   @Override
   public final void setEnabledFlag(boolean enabled) {
      Window window;
      if(enabled) {
         window = this.window;
         window.clearFlags(134217728);
         // Integer.MIN_VALUE is the highest bit, added as a window flag; disabling only removes
         // the visibility bit and leaves window flags as they are.
         window.addFlags(Integer.MIN_VALUE);
         this.addSystemUiFlags(16);
      } else {
         this.removeSystemUiFlags(16);
      }

   }

   @Override
   public final void setVisibleFlag(boolean visible) {
      Window window;
      if(visible) {
         window = this.window;
         window.clearFlags(67108864);
         window.addFlags(Integer.MIN_VALUE);
         this.addSystemUiFlags(8192);
      } else {
         this.removeSystemUiFlags(8192);
      }

   }
}
