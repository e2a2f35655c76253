/*
 * Reads one length-prefixed message from a byte stream and builds it with the parser class chosen
 * by the type byte. parseDelimitedFrom decodes a varint size and caps the stream at that size with
 * a LimitedInputStream. It hands a CodedInputStream over the capped stream to createParser, then
 * checks the last tag and isInitialized. Parse failures surface as InvalidProtocolBufferException
 * carrying any partial message, and every throwable leaves the method unchecked.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public final class MessageParser {
    public final byte type;

    static {
        int noSession = SessionRegistry.NO_SESSION;
    }

    public MessageParser(byte type) {
        this.type = type;
    }

    public final MessageLite parseDelimitedFrom(ByteArrayInputStream input, SessionRegistry extensionRegistry) {
        try {
            int size;
            try {
                int firstByte = input.read();
                // A stream that is already exhausted returns null instead of throwing.
                if (firstByte == -1) {
                    return null;
                }

                // A first byte below 0x80 is the whole size, for example 0x05 gives 5.
                size = firstByte;
                if ((firstByte & 0x80) != 0) {
                    // varint length prefix: up to 32 bits are kept, further bytes of a 64-bit varint are skipped
                    size = firstByte & 0x7f;
                    // For example, bytes 0xAC 0x02 give 0x2C | (0x02 << 7) = 44 + 256 = 300.
                    int offset = 7;
                    boolean complete = false;
                    // Reads at most four more bytes, at shifts 7, 14, 21 and 28. At 28 only the
                    // low four bits fit into the int, and the higher ones are dropped.
                    for (; offset < 32; offset += 7) {
                        int nextByte = input.read();
                        if (nextByte == -1) {
                            throw InvalidProtocolBufferException.truncatedMessage();
                        }
                        size |= (nextByte & 0x7f) << offset;
                        if ((nextByte & 0x80) == 0) {
                            complete = true;
                            break;
                        }
                    }
                    // Remaining continuation bytes are read but not added. After offset 35 up to
                    // five more bytes are read, so a tenth byte that still has its high bit set is
                    // malformed.
                    if (!complete) {
                        while (true) {
                            if (offset >= 64) {
                                throw new InvalidProtocolBufferException("CodedInputStream encountered a malformed varint.");
                            }
                            int nextByte = input.read();
                            if (nextByte == -1) {
                                throw InvalidProtocolBufferException.truncatedMessage();
                            }
                            if ((nextByte & 0x80) == 0) {
                                break;
                            }
                            offset += 7;
                        }
                    }
                }
            } catch (IOException e) {
                // An I/O error while reading the prefix becomes an InvalidProtocolBufferException
                // with the same message.
                throw new InvalidProtocolBufferException(e.getMessage());
            }

            // The size cap keeps the message parser from reading into whatever follows this
            // message in the stream.
            LimitedInputStream limitedInput = new LimitedInputStream(input, size);
            CodedInputStream codedInput = new CodedInputStream(limitedInput);
            MessageLite result = (MessageLite) this.createParser(codedInput, extensionRegistry);

            try {
                // Expects the last tag read to be 0. On failure the partly built message is
                // attached to the exception before it is rethrown.
                codedInput.checkLastTagWas(0);
            } catch (InvalidProtocolBufferException e) {
                e.unfinishedMessage = result;
                throw e;
            }

            // A non-null message that reports itself uninitialized is rejected with the partial
            // result attached. A null result is returned as is.
            if (result != null && !result.isInitialized()) {
                Throwable e = new CodecFailure();
                InvalidProtocolBufferException ex = new InvalidProtocolBufferException(e.getMessage());
                ex.unfinishedMessage = result;
                throw ex;
            } else {
                return result;
            }
        } catch (Throwable thrown) {
            // Every Throwable, checked or not, passes through sneakyThrow unwrapped, so the method
            // declares no exceptions.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Maps each type from 0 to 28 to one message class, and any other value builds a TwoVariant.
     * Only some of the constructors receive the registry.
     */
    public final Object createParser(CodedInputStream input, SessionRegistry registry) {
        switch(this.type) {
            case 0:
                return new ProtoPackage(input);
            case 1:
                return new JvmFieldSignature(input);
            case 2:
                return new ProtoProperty(input, registry);
            case 3:
                return new ProtoTypeAlias(input, registry);
            case 4:
                return new ProtoEnumEntry(input);
            case 5:
                return new OptionList(input, registry);
            case 6:
                return new ProtoBoolValue(input, registry);
            case 7:
                return new SettingsMessage2(input, registry);
            case 8:
                return new ClassProto(input, registry);
            case 9:
                return new PayloadMessage(input);
            case 10:
                return new DeviceListMessage(input, registry);
            case 11:
                return new RepeatedMessage(input, registry);
            case 12:
                return new ProtoStruct(input, registry);
            case 13:
                return new ProtoMapEntry(input, registry);
            case 14:
                return new ProtoCollection(input, registry);
            case 15:
                return new ProtoFunctionProto(input, registry);
            case 16:
                return new ProtoEnumValue(input, registry);
            case 17:
                return new StreamConfigMessage(input, registry);
            case 18:
                return new ProtoMessage16(input, registry);
            case 19:
                return new OneVariant(input, registry);
            case 20:
                return new ProtoTuple(input);
            case 21:
                return new ThreeVariant(input);
            case 22:
                return new ProtoTypedValue(input, registry);
            case 23:
                return new ProtoBundle(input, registry);
            case 24:
                return new ProtoDescriptor(input, registry);
            case 25:
                return new ProtoOptionalValue(input, registry);
            case 26:
                return new ProtoSequence(input, registry);
            case 27:
                return new ItemMessage(input, registry);
            case 28:
                return new ProtoSingle(input);
            default:
                return new TwoVariant(input, registry);
        }
    }

    // rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original Throwable is thrown without wrapping, and the
        // declared return type is never produced.
        throw (T) thrown;
    }
}
