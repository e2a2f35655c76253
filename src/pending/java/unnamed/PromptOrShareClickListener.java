/*
 * Handles a dialog button click in one of two modes, and the meaning of prompt and input depends
 * on the mode. In mode 0, prompt is a ContextHolder and input the text to share, which is sent
 * through the system share chooser. In any other mode, prompt is a WebView JsPromptResult
 * confirmed with the text typed into the EditText held in input.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.JsPromptResult;
import android.widget.EditText;

public final class PromptOrShareClickListener implements DialogInterface.OnClickListener {
   public final byte mode;
   public final Object prompt;
   public final Object input;

   public PromptOrShareClickListener(Object prompt, Object input, byte mode) {
      this.mode = mode;
      this.prompt = prompt;
      this.input = input;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      switch (this.mode) {
         case 0: {
            ContextHolder holder = (ContextHolder) this.prompt;
            String text = (String) this.input;
            ForegroundChecker checker = AppContext.instance.foregroundChecker;
            Intent sendIntent = new Intent("android.intent.action.SEND");
            Intent textIntent = sendIntent.setType("text/plain").putExtra("android.intent.extra.TEXT", text);
            // Wraps the plain-text SEND intent in a chooser titled "Share via" so the user picks
            // the target app.
            Intent chooser = Intent.createChooser(textIntent, "Share via");
            Context context = holder.context;
            // Started through the static helper using the holder's context.
            ForegroundChecker.startActivity(context, chooser);
            return;
         }
         default: {
            JsPromptResult result = (JsPromptResult) this.prompt;
            EditText editText = (EditText) this.input;
            String value = editText.getText().toString();
            // Confirming returns the typed value to the page's JavaScript prompt() call.
            result.confirm(value);
            return;
         }
      }
   }
}
