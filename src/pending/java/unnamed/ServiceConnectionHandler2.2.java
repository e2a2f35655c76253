// The rest of ServiceConnectionHandler2: library internals merged into it (kind 3: the LMD service-connection manager on a
// MultiModeHolder); not built. Nothing in the sources constructs kind 3.
// ---- ServiceConnectionHandler2.java (case 3) ----
            case 3: {
                Object[] args = new Object[]{name};
                MultiModeHolder holder = (MultiModeHolder) target;
                ((LogWriter) holder.tertiary).info("LmdServiceConnectionManager.onServiceConnected(%s)", args);
                holder.postToMainThread(new ReferrerCallbackTask(this, service, (byte) 4));
                return;
            }
// ---- ServiceConnectionHandler2.java (case 3) ----
            case 3: {
                Object[] args = new Object[]{name};
                MultiModeHolder holder = (MultiModeHolder) target;
                ((LogWriter) holder.tertiary).info("LmdServiceConnectionManager.onServiceDisconnected(%s)", args);
                holder.postToMainThread(new ServiceDisconnectTask(this, (byte) 19));
                return;

            }
