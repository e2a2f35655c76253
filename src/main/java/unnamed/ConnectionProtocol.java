package unnamed;

/** How an Eufy camera source reaches its camera (EufyCloudSource.ensureClient: P2P for stream format 7, else RTMP). */
public enum ConnectionProtocol {
    ProtoRtmp,
    ProtoP2p
}
