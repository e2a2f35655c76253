package unnamed;

public class RecoverableException extends Exception {
    public RecoverableException() {
    }

    public RecoverableException(String str) {
        super(str);
    }

    public RecoverableException(Throwable th) {
        super(th);
    }
}
