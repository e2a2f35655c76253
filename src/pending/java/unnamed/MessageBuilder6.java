package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MessageBuilder6 extends ExtensibleMessageLite {
    public List items;
    public int value;
    public int bitField;

    private static <T extends Throwable> RuntimeException rethrow$(Throwable t) throws T {
        throw (T) t;
    }

    public final ValueListMessage buildPartial() {
        ValueListMessage parseData = new ValueListMessage(this);
        int bits = this.bitField;
        int stub = 1;
        if ((bits & 1) != 1) {
            stub = 0;
        }
        parseData.value = this.value;
        if ((bits & 2) == 2) {
            this.items = Collections.unmodifiableList(this.items);
            this.bitField = (this.bitField & -3);
        }
        parseData.items = this.items;
        parseData.bitField0 = stub;
        return parseData;
    }

    @Override
    public final LiteMessage build() {
        ValueListMessage result = this.buildPartial();
        if (result.isInitialized()) {
            return result;
        } else {
            throw new NotInitializedException();
        }
    }

    @Override
    public final Object clone() {
        MessageBuilder6 stubData = new MessageBuilder6();
        stubData.items = Collections.EMPTY_LIST;
        stubData.mergeMessage(this.buildPartial());
        return stubData;
    }

    @Override
    public final MessageBuilderBase mergeFrom(MessageInput codedInputStream, SessionRegistry sessionRegistry) {
        try {
            ValueListMessage stubUserMessage = null;
            try {
                ValueListMessage.PARSER.getClass();
                stubUserMessage = new ValueListMessage(codedInputStream, sessionRegistry);
            } catch (InvalidMessageException e) {
                stubUserMessage = (ValueListMessage) e.unfinishedMessage;
                throw e;
            } finally {
                // Whatever was parsed is merged, even when parsing stopped part way.
                if (stubUserMessage != null) {
                    this.mergeMessage(stubUserMessage);
                }
            }
        } catch (Throwable th) {
            throw MessageBuilder6.rethrow$(th);
        }
        return this;
    }

    @Override
    public final MessageBuilderBase mergeFrom(BaseMessage message) {
        ValueListMessage stubUserMessage = (ValueListMessage) message;
        this.mergeMessage(stubUserMessage);
        return this;
    }

    public final void mergeMessage(ValueListMessage stubUserMessage) {
        if (stubUserMessage == ValueListMessage.DEFAULT_INSTANCE) {
            return;
        }

        int otherBits = stubUserMessage.bitField0;
        if ((otherBits & 1) == 1) {
            int incomingValue = stubUserMessage.value;
            this.bitField |= 1;
            this.value = incomingValue;
        }
        if (!stubUserMessage.items.isEmpty()) {
            if (this.items.isEmpty()) {
                this.items = stubUserMessage.items;
                this.bitField &= -3;
            } else {
                int bits = this.bitField;
                if ((bits & 2) != 2) {
                    this.items = new ArrayList(this.items);
                    this.bitField = (this.bitField | 2);
                }
                this.items.addAll(stubUserMessage.items);
            }
        }
        this.mergeExtensionFields(stubUserMessage);
        this.unknownFields = this.unknownFields.concat(stubUserMessage.unknownFields);
    }
}
