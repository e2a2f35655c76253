// The rest of CameraLogMessage: kind 2 is OkHttp's certificate-pinner check (the KeyedSet copy's cleaner looks up the
// peer certificates); no code builds a CameraLogMessage of kind 2. Not built.
package unnamed;

// ---- CameraLogMessage.java, lines 158-164 ----
                case 2:
                    KeyedSet keyedSet = (KeyedSet) this.firstArg;
                    PeerInfo peerInfo = (PeerInfo) this.secondArg;
                    Endpoint endpoint = (Endpoint) this.thirdArg;
                    MediaUtils2 mediaUtils2 = keyedSet.extra;
                    mediaUtils2.getClass();
                    return mediaUtils2.lookupAddresses(endpoint.url.host, peerInfo.peers());
