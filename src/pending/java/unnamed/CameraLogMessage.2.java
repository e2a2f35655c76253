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
// ---- CameraLogMessage.java, modes 14 (PlaybackSource/PlaybackException) and 15-18 (the Eufy P2P client and its discovery state): nothing builds these modes and none of those classes stands in any source ----
                case 14:
                    PlaybackSource playbackSource = (PlaybackSource) this.firstArg;
                    PlaybackException playbackException = (PlaybackException) this.secondArg;
                    Integer num = (Integer) this.thirdArg;
                    String str11 = playbackSource.logPrefix;
                    String reasonName = playbackException.reason();
                    String message = playbackException.getMessage();
                    String str12 = "";
                    // The HTTP suffix is added only when a status code is passed. With null the
                    // message ends at the closing quote.
                    if (num != null) {
                        str12 = ProtocolUtils.concatIntPair(num.intValue(), " (HTTP ", ")");
                    }
                    return ProtocolUtils.appendStrings(new StringBuilder().append(str11).append("Failed: ").append(reasonName).append(" '").append(message), "'", str12);
                case 15:
                    EufyP2pClient eufyClient = (EufyP2pClient) this.firstArg;
                    InetSocketAddress inetSocketAddress = (InetSocketAddress) this.secondArg;
                    InetSocketAddress inetSocketAddress2 = (InetSocketAddress) this.thirdArg;
                    String str13 = eufyClient.settings.serverUrl;
                    String str14 = eufyClient.targetDid;
                    return "[Eufy] [uid " + str13 + "] Discovery local=" + inetSocketAddress + " stationLan=" + inetSocketAddress2 + " targetDid=" + str14;
                case 16:
                    EufyP2pClient eufyClient2 = (EufyP2pClient) this.firstArg;
                    InetSocketAddress inetSocketAddress3 = (InetSocketAddress) this.secondArg;
                    byte[] bArr2 = (byte[]) this.thirdArg;
                    String str15 = eufyClient2.settings.serverUrl;
                    // Little-endian 16-bit response code
                    int i10 = (bArr2[0] & 255) | ((bArr2[1] & 255) << 8);
                    List payloadBytes = ByteArrays.sliceToList(16, bArr2);
                    ProtocolHandler protocolHandler = new ProtocolHandler((byte) 10);
                    return "[Eufy] [uid " + str15 + "] Cloud lookup response from=" + inetSocketAddress3 + " code=" + i10 + " payload=" + CollectionUtils.joinToString(payloadBytes, "", null, null, protocolHandler, 30);
                case 17:
                    EufyP2pClient eufyClient3 = (EufyP2pClient) this.firstArg;
                    EufyP2pState eufyState = (EufyP2pState) this.secondArg;
                    byte[] bArr3 = (byte[]) this.thirdArg;
                    String str16 = eufyClient3.settings.serverUrl;
                    // Both values must come from SystemClock.elapsedRealtime, which keeps counting
                    // in deep sleep and ignores wall-clock changes. A connectedAt taken from
                    // another clock makes the difference meaningless.
                    long jElapsedRealtime = SystemClock.elapsedRealtime() - eufyState.connectedAt;
                    ProtocolHandler protocolHandler2 = new ProtocolHandler((byte) 11);
                    String payloadHex = ByteArrays.joinBytes(bArr3, "", protocolHandler2, 30);
                    return ProtocolUtils.appendStrings(MessageTypes.startLongConcat(jElapsedRealtime, "[Eufy] [uid ", str16, "] Session closed by camera "), " ms after connect, payload=", payloadHex);
                case 18:
                    EufyP2pClient eufyClient4 = (EufyP2pClient) this.firstArg;
                    EufyP2pState eufyState2 = (EufyP2pState) this.secondArg;
                    String str17 = (String) this.thirdArg;
                    String str18 = eufyClient4.settings.serverUrl;
                    String str19 = eufyClient4.targetDid;
                    boolean z = eufyState2.cloudNotFound;
                    boolean z2 = eufyState2.cloudFound;
                    LinkedHashSet linkedHashSet = eufyState2.lanDids;
                    StringBuilder sbConcat5 = Strings.startConcat("[Eufy] [uid ", str18, "] DID ", str19, " not found (cloudNotFound=");
                    sbConcat5.append(z);
                    sbConcat5.append(" cloudFound=");
                    sbConcat5.append(z2);
                    sbConcat5.append(" lanDids=");
                    sbConcat5.append(linkedHashSet);
                    sbConcat5.append("). Account country ");
                    sbConcat5.append(str17);
                    sbConcat5.append(" may differ from the one the camera is registered in.");
                    return sbConcat5.toString();
// ---- CameraLogMessage.java, mode 22 (Tapo cloud login with the TapoSession): nothing builds this mode ----
                case 22:
                    TapoCloudClient tapoCloudClient = (TapoCloudClient) this.firstArg;
                    TapoSession tapoSession = (TapoSession) this.secondArg;
                    String str24 = (String) this.thirdArg;
                    StringBuilder sbConcat7 = Strings.startConcat(tapoCloudClient.logPrefix(), " Logged in to Tapo cloud (", tapoSession.account, ", ", tapoSession.server);
                    // A null token shows as "token=null"; any other token shows as <hidden>.
                    sbConcat7.append("), token=");
                    // The token itself is a credential and is kept out of the log
                    sbConcat7.append(str24 != null ? "<hidden>" : null);
                    return sbConcat7.toString();
