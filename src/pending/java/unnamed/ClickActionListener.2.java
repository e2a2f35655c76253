// The rest of ClickActionListener: kinds 9 (ActivityRef/ActivityEvent dispatch) and 10 (ButtonEnableTask on a
// multi-selection dialog): classes in no source, and nothing builds a ClickActionListener of these kinds; not built.
// ---- ClickActionListener.java, onClick(), case 9 (lines 215-219) ----
            case 9:
                ActivityRef eventSource = (ActivityEvent) target;
                ((View.OnClickListener) argument).onClick(view);
                eventSource.dispatchEvent(1);
                return;
// ---- ClickActionListener.java, onClick(), case 10 (lines 220-228) ----
            case 10:
                Button buttonPosBtn = (Button) target;
                AlertDialog multiSelectionDialog = (AlertDialog) argument;
                AsyncTask execute = new ButtonEnableTask(multiSelectionDialog, buttonPosBtn);
                // The button is disabled before the task starts, so taps cannot start a second
                // task while one runs.
                buttonPosBtn.setEnabled(false);
                execute.execute(new Void[0]);
                return;
