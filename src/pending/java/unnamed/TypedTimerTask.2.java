// The rest of TypedTimerTask: kind 1 (dismisses a dialog after its timer; TaskOwner and DismissCallback are in no
// source) and the others (a library service connection's time-out: ServiceConnector, ServiceHolder, ServiceEntry,
// LayoutListener and ForegroundChecker are in no source); nothing creates either; not built.
// ---- TypedTimerTask.java, constructor (lines 23-28) ----
    public TypedTimerTask(TaskOwner taskOwner, AlertDialog alertDialog, Timer timer, DismissCallback dismissCallback) {
        this.type = (byte) 1;
        this.payload = alertDialog;
        this.companion = timer;
        this.target = dismissCallback;
    }
// ---- TypedTimerTask.java, run(), case 1 and default (lines 53-71) ----
            case 1:
            {
                ((AlertDialog)pl).dismiss();
                ((Timer)this.companion).cancel();
                // Cancelling the timer also stops any later runs scheduled on it.
                if (((DismissCallback)tar) != null) {
                    ((DismissCallback)tar).onDismiss();
                }
                return;
            }
            default:
            {
                ((ServiceConnector) this.target).connection.disconnect();
                final ServiceEntry serviceEntry = (ServiceEntry) ((ServiceHolder) pl).value;
                final LayoutListener handler = serviceEntry.target;
                Handler mainHandler = ForegroundChecker.mainHandler;
                mainHandler.post(new LayoutRunnable(handler, (byte) 0));
                ((Timer) this.companion).cancel();
            }
// ---- TypedTimerTask.java, constructor (lines 76-82) ----
    public TypedTimerTask(ServiceConnector serviceConnector, ServiceHolder serviceHolder, Timer timer) {
        this.type = (byte) 2;
        this.payload = serviceHolder;
        this.companion = timer;
        Objects.requireNonNull(serviceConnector);
        this.target = serviceConnector;
    }
