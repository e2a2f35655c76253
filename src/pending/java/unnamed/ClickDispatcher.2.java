// The rest of ClickDispatcher: kind 0, a dialog answer handed to a CloudSignInPreference's connection (the first commit's CloudSignInPreference, with
// a connection and DeferredActionTask/ActionHandler 7 callbacks, is in no source; the built CloudSignInPreference is the cloud sign-in
// preference). Nothing builds a ClickDispatcher of kind 0. Not built.
// ---- ClickDispatcher.java, lines 26-30 ----
            case 0:
                CloudSignInPreference flowManager = (CloudSignInPreference) this.target;
                boolean checked = this.flag;
                flowManager.connection.request(checked, new DeferredActionTask(flowManager, checked, (byte)0), new ActionHandler(flowManager, (byte)7));
                return;
