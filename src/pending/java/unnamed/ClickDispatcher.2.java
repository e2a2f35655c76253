// The rest of ClickDispatcher: kind 0, a dialog answer handed to a FlowManager's connection (the first commit's FlowManager, with
// a connection and DeferredActionTask/ActionHandler 7 callbacks, is in no source; the built FlowManager is the cloud sign-in
// preference). Nothing builds a ClickDispatcher of kind 0. Not built.
// ---- ClickDispatcher.java, lines 26-30 ----
            case 0:
                FlowManager flowManager = (FlowManager) this.target;
                boolean checked = this.flag;
                flowManager.connection.request(checked, new DeferredActionTask(flowManager, checked, (byte)0), new ActionHandler(flowManager, (byte)7));
                return;
