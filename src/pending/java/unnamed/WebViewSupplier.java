/*
 * Supplies a value taken from the holder's secondary field, read when get is called. Modes 0 and 1
 * return the context's resolve() result, or null when there is no context. Any other mode returns
 * the context itself.
 */
package unnamed;

import android.webkit.WebView;

public final class WebViewSupplier implements ValueSupplier {
   public final byte mode;
   public final TaggedHolder3 holder;

   public WebViewSupplier(TaggedHolder3 holder, byte mode) {
      this.mode = mode;
      this.holder = holder;
   }

   @Override
   public final Object get() {
      WebView view = null;
      TaggedHolder3 holder = this.holder;
      switch(this.mode) {
      case 0: {
         ActionContext context = (ActionContext) holder.secondary;
         // A missing context yields null here instead of an exception.
         return context != null ? context.resolve() : view;
      }
      case 1: {
         ActionContext context = (ActionContext) holder.secondary;
         return context != null ? context.resolve() : view;
      }
      default:
         // Unlike modes 0 and 1, this returns the context object itself, not what it resolves to.
         return (ActionContext) holder.secondary;
      }
   }
}
