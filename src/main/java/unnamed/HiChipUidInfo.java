package unnamed;

/**
 * What HiChipUtils.findUid resolves for a HiChip UID: the server string the SDK connects with,
 * which SDK generation (init string and session calls) the UID needs, and whether login goes
 * through the AES-encrypted command.
 */
public final class HiChipUidInfo {
    public final Object secret;
    public final boolean legacySdk;
    public final boolean encrypted;

    public HiChipUidInfo(String secret, int uidType, boolean encrypted) {
        this.secret = secret;
        this.legacySdk = uidType != 0;
        this.encrypted = encrypted;
    }
}
