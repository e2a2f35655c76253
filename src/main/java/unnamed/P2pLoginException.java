package unnamed;

/** HiChip's login reply said the credentials were refused (or the SDK reported a login error). */
public final class P2pLoginException extends Exception {
    public P2pLoginException() {
        super("HiChip login rejected");
    }
}
