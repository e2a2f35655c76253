package unnamed;

/**
 * Declaration order follows protobuf field type numbering (DOUBLE 1 to SINT64 18), so reordering
 * changes ordinal().
 */
public enum ProtoFieldType {
    DOUBLE(ProtoJavaType.DOUBLE, 1),   // type=DOUBLE, wireType=1
    FLOAT(ProtoJavaType.FLOAT, 5),   // type=FLOAT, wireType=5
    INT64(ProtoJavaType.LONG, 0),   // type=LONG, wireType=0
    UINT64(ProtoJavaType.LONG, 0),   // type=LONG, wireType=0
    INT32(ProtoJavaType.INT, 0),   // type=INT, wireType=0
    FIXED64(ProtoJavaType.LONG, 1),   // type=LONG, wireType=1
    FIXED32(ProtoJavaType.INT, 5),   // type=INT, wireType=5
    BOOL(ProtoJavaType.BOOLEAN, 0),   // type=BOOLEAN, wireType=0
    STRING(ProtoJavaType.STRING, 2),   // type=STRING, wireType=2
    GROUP(ProtoJavaType.MESSAGE, 3),   // type=MESSAGE, wireType=3
    MESSAGE(ProtoJavaType.MESSAGE, 2),   // type=MESSAGE, wireType=2
    BYTES(ProtoJavaType.BYTE_STRING, 2),   // type=BYTE_STRING, wireType=2
    UINT32(ProtoJavaType.INT, 0),   // type=INT, wireType=0
    ENUM(ProtoJavaType.ENUM, 0),   // type=ENUM, wireType=0
    SFIXED32(ProtoJavaType.INT, 5),   // type=INT, wireType=5
    SFIXED64(ProtoJavaType.LONG, 1),   // type=LONG, wireType=1
    SINT32(ProtoJavaType.INT, 0),   // type=INT, wireType=0
    SINT64(ProtoJavaType.LONG, 0);   // type=LONG, wireType=0

    public final ProtoJavaType javaType;
    /**
     * Protobuf wire type: 0 varint, 1 fixed 64-bit, 2 length-delimited, 3 group start, 5 fixed
     * 32-bit. The tag is (field << 3) | wireType, e.g. STRING field 2 gives 18.
     */
    public final byte wireType;

    ProtoFieldType(ProtoJavaType javaType, int wireType) {
        this.javaType = javaType;
        this.wireType = (byte) wireType;
    }
}
