package unnamed;

import java.nio.charset.MalformedInputException;

public final class MessageException4 extends MalformedInputException {

    public final String message;

    public MessageException4(String message) {
        super(0);
        this.message = message;
    }

    @Override
    public final String getMessage() {
        return this.message;
    }
}
