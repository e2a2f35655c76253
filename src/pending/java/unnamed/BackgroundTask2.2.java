// The rest of BackgroundTask2: kind 0, a library copy's graph step (MultiRoleHolder.linkDualOutputs over the
// copy's OutputNode/TrackNode nodes); nothing in the app creates BackgroundTask2 kind 0. Not built.
// ---- BackgroundTask2.java, run(), case 0 (lines 45-47) ----
                case 0:
                    ((MultiRoleHolder) this.first).linkDualOutputs((OutputNode) this.second, (OutputNode) this.third, (TrackNode) this.fourth, (TrackNode) this.fifth, (Map.Entry) this.sixth);
                    return;
