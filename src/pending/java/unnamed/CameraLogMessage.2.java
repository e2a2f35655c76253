// The rest of CameraLogMessage: kind 2 is OkHttp's certificate-pinner check (the KeyedSet copy's cleaner looks up the
// peer certificates), kind 5 WorkManager's network-constraint unregister; no code builds a CameraLogMessage of these
// kinds. Not built.
package unnamed;

// ---- CameraLogMessage.java, lines 158-164 ----
                case 2:
                    KeyedSet keyedSet = (KeyedSet) this.firstArg;
                    PeerInfo peerInfo = (PeerInfo) this.secondArg;
                    Endpoint endpoint = (Endpoint) this.thirdArg;
                    MediaUtils2 mediaUtils2 = keyedSet.extra;
                    mediaUtils2.getClass();
                    return mediaUtils2.lookupAddresses(endpoint.url.host, peerInfo.peers());
// ---- CameraLogMessage.java, lines 203-214 ----
                case 5:
                    Ref.BooleanRef requestMode = (Ref.BooleanRef) this.firstArg;
                    ConnectivityManager connectivityManager = (ConnectivityManager) this.secondArg;
                    NetworkStateCallback networkCallback = (NetworkStateCallback) this.thirdArg;
                    // Unregisters only when requestMode.element is set.
                    // ConnectivityManager.unregisterNetworkCallback throws
                    // IllegalArgumentException for a callback that is not registered.
                    if (requestMode.element) {
                        Logger3.get().debug(ConstraintsTracking.TAG, "NetworkRequestConstraintController unregister callback");
                        connectivityManager.unregisterNetworkCallback(networkCallback);
                    }
                    return Unit.INSTANCE;
