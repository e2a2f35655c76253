/*
 * Routes clicks on the two buttons of an AmplifyPromptView to that view's listener: action 0 calls
 * handleFirstButton and any other byte calls handleSecondButton. When no listener is set, the
 * click only reports an error through ErrorReporter.
 */
package unnamed;

import android.view.View;

public final class QuestionButtonListener implements View.OnClickListener {
    public final byte action;
    public final AmplifyPromptView question;

    public QuestionButtonListener(AmplifyPromptView question, byte action) {
        this.action = action;
        this.question = question;
    }

    @Override
    public final void onClick(View v) {
        // The listener is read at click time, so it may be set after this object is created.
        switch (action) {
            case 0:
                if (question.listener != null) {
                    question.listener.handleFirstButton();
                    return;
                } else {
                    ErrorReporter.report("Question presenter must be set before buttons can be clicked.");
                    return;
                }
            default:
                if (question.listener != null) {
                    question.listener.handleSecondButton();
                    return;
                } else {
                    ErrorReporter.report("Question presenter must be set before buttons can be clicked.");
                    return;
                }
        }
    }
}
