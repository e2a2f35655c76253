// The rest of CameraLogMessage: library roles merged into it with no app caller (mode 2: OkHttp's route selector DNS lookup over KeyedSet/PeerInfo/Endpoint; mode 5: WorkManager's NetworkRequestConstraintController unregistering its network callback); not built.
// ---- CameraLogMessage.java, lines 158-164 (lines) ----
                case 2:
                    KeyedSet keyedSet = (KeyedSet) this.firstArg;
                    PeerInfo peerInfo = (PeerInfo) this.secondArg;
                    Endpoint endpoint = (Endpoint) this.thirdArg;
                    MediaUtils2 mediaUtils2 = keyedSet.extra;
                    mediaUtils2.getClass();
                    return mediaUtils2.lookupAddresses(endpoint.url.host, peerInfo.peers());
// ---- CameraLogMessage.java, lines 210-221 (lines) ----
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
