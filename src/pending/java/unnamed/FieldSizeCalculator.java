/*
 * Computes the encoded byte size of one map entry in the protocol buffers wire format. The key is
 * written as field 1 and the value as field 2. The descriptor carries the key and value field
 * types. computeSerializedSize sizes each side as tag plus payload by switching on the type's
 * ordinal, then returns the sum.
 */
package unnamed;

public final class FieldSizeCalculator {

    /**
     * computeSerializedSize expects its primaryValue to be a KeyFieldType and its secondaryValue a
     * ValueFieldType.
     */
    public final MultiPurposeHolder fieldDescriptor;

    public FieldSizeCalculator(KeyFieldType fieldType, ValueFieldType mapKeyType, EntryDefaults mapValueType) {
        this.fieldDescriptor = new MultiPurposeHolder(fieldType, mapKeyType, mapValueType, (byte) 10);
    }

    /**
     * Each key and value must be the boxed type its case casts to, or a ClassCastException
     * follows. A null key or value throws from the cast, the unboxing or the getClass check.
     */
    public static int computeSerializedSize(MultiPurposeHolder holder, Object key, Object value) {
        KeyFieldType keyType = (KeyFieldType) holder.primaryValue;
        int wireValue = WireFormatInfo.value;
        // Tag size for field number 1.
        int keyTagSize = CodedOutputBuffer.computeTagSize(1);
        GroupFieldType group = FieldTypes.GROUP;
        // Groups are written with a start and an end tag
        if (keyType == group) {
            // A group pays for two tags.
            keyTagSize <<= 1;
        }

        int keySize;
        int length;
        // Fixed-width cases only null-check the boxed value and charge 8, 4 or 1 bytes. Varint
        // cases size the numeric value itself.
        switch (keyType.ordinal()) {
            case 0:
                ((Double) key).getClass();
                keySize = 8;
                break;
            case 1:
                ((Float) key).getClass();
                keySize = 4;
                break;
            case 2:
            case 3:
                keySize = CodedOutputBuffer.computeUInt64SizeNoTag((Long) key);
                break;
            case 4:
                // The int is widened to long before sizing, so a negative value is sized as a
                // 64-bit varint.
                keySize = CodedOutputBuffer.computeUInt64SizeNoTag(((Integer) key).intValue());
                break;
            case 5:
                ((Long) key).getClass();
                keySize = 8;
                break;
            case 6:
                ((Integer) key).getClass();
                keySize = 4;
                break;
            case 7:
                ((Boolean) key).getClass();
                keySize = 1;
                break;
            case 8:
                if (key instanceof ImmutableBytes) {
                    length = ((ImmutableBytes) key).size();
                } else {
                    String text = (String) key;
                    length = Utf8Codec.processor.encodedLength(text);
                }
                // Length-delimited: payload plus the varint length prefix. A 300-byte UTF-8 string
                // costs 300 + 2 = 302.
                keySize = length + CodedOutputBuffer.computeUInt32SizeNoTag(length);
                break;
            case 9:
                // No length prefix here; the doubled group tags mark its extent.
                keySize = ((SizedMessage) (MessageBase) key).serializedSize(null);
                break;
            case 10:
                if (key instanceof DeferredMessage) {
                    ((Object) null).getClass();
                    throw null;
                }
                length = ((SizedMessage) (MessageBase) key).serializedSize(null);
                keySize = length + CodedOutputBuffer.computeUInt32SizeNoTag(length);
                break;
            case 11:
                if (key instanceof ImmutableBytes) {
                    length = ((ImmutableBytes) key).size();
                } else {
                    length = ((byte[]) key).length;
                }
                keySize = length + CodedOutputBuffer.computeUInt32SizeNoTag(length);
                break;
            case 12:
                keySize = CodedOutputBuffer.computeUInt32SizeNoTag((Integer) key);
                break;
            case 13:
                keySize = CodedOutputBuffer.computeUInt64SizeNoTag(((Integer) key).intValue());
                break;
            case 14:
                ((Integer) key).getClass();
                keySize = 4;
                break;
            case 15:
                ((Long) key).getClass();
                keySize = 8;
                break;
            case 16: {
                int intValue = (Integer) key;
                // Zigzag maps small magnitudes to small varints: -1 becomes 1 (1 byte) and 1
                // becomes 2.
                keySize = CodedOutputBuffer.computeUInt32SizeNoTag(intValue << 1 ^ intValue >> 31);
                break;
            }
            case 17: {
                long longValue = (Long) key;
                keySize = CodedOutputBuffer.computeUInt64SizeNoTag(longValue << 1 ^ longValue >> 63);
                break;
            }
            default:
                Assertions.fail("There is no way to get here, but the compiler thinks otherwise.");
                return 0;
        }

        int keyTotal = keySize + keyTagSize;
        ValueFieldType valueType = (ValueFieldType) holder.secondaryValue;
        // The value uses field number 2, with the same group doubling as the key.
        int valueTagSize = CodedOutputBuffer.computeTagSize(2);
        if (valueType == group) {
            valueTagSize <<= 1;
        }

        int valueSize;
        switch (valueType.ordinal()) {
            case 0:
                ((Double) value).getClass();
                valueSize = 8;
                break;
            case 1:
                ((Float) value).getClass();
                valueSize = 4;
                break;
            case 2:
            case 3:
                valueSize = CodedOutputBuffer.computeUInt64SizeNoTag((Long) value);
                break;
            case 4:
                valueSize = CodedOutputBuffer.computeUInt64SizeNoTag(((Integer) value).intValue());
                break;
            case 5:
                ((Long) value).getClass();
                valueSize = 8;
                break;
            case 6:
                ((Integer) value).getClass();
                valueSize = 4;
                break;
            case 7:
                ((Boolean) value).getClass();
                valueSize = 1;
                break;
            case 8:
                if (value instanceof ImmutableBytes) {
                    length = ((ImmutableBytes) value).size();
                } else {
                    String text = (String) value;
                    length = Utf8Codec.processor.encodedLength(text);
                }
                valueSize = CodedOutputBuffer.computeUInt32SizeNoTag(length) + length;
                break;
            case 9:
                valueSize = ((SizedMessage) (MessageBase) value).serializedSize(null);
                break;
            case 10:
                if (value instanceof DeferredMessage) {
                    ((Object) null).getClass();
                    throw null;
                }
                length = ((SizedMessage) (MessageBase) value).serializedSize(null);
                valueSize = CodedOutputBuffer.computeUInt32SizeNoTag(length) + length;
                break;
            case 11:
                if (value instanceof ImmutableBytes) {
                    length = ((ImmutableBytes) value).size();
                } else {
                    length = ((byte[]) value).length;
                }
                valueSize = CodedOutputBuffer.computeUInt32SizeNoTag(length) + length;
                break;
            case 12:
                valueSize = CodedOutputBuffer.computeUInt32SizeNoTag((Integer) value);
                break;
            case 13:
                valueSize = CodedOutputBuffer.computeUInt64SizeNoTag(((Integer) value).intValue());
                break;
            case 14:
                ((Integer) value).getClass();
                valueSize = 4;
                break;
            case 15:
                ((Long) value).getClass();
                valueSize = 8;
                break;
            case 16: {
                int intValue = (Integer) value;
                valueSize = CodedOutputBuffer.computeUInt32SizeNoTag(intValue << 1 ^ intValue >> 31);
                break;
            }
            case 17: {
                long longValue = (Long) value;
                valueSize = CodedOutputBuffer.computeUInt64SizeNoTag(longValue << 1 ^ longValue >> 63);
                break;
            }
            default:
                Assertions.fail("There is no way to get here, but the compiler thinks otherwise.");
                return 0;
        }

        // Key tag and payload plus value tag and payload, without any outer tag for the entry.
        // Example: key "abc" costs 1 + 1 + 3 = 5, value int 150 costs 1 + 2 = 3, total 8.
        return valueSize + valueTagSize + keyTotal;
    }

}
