/*
 * Enumerates field types, each carrying the kind of value it holds and a wire code stored as a
 * byte. Code that must tell types apart has to use the constant itself, since INT32, UINT32 and
 * SINT32 share both kind INT and code 0.
 */
package unnamed;

public enum FieldType
{
    DOUBLE(ValueKind.DOUBLE, 1),
    FLOAT(ValueKind.FLOAT, 5),
    INT64(ValueKind.LONG, 0),
    UINT64(ValueKind.LONG, 0),
    INT32(ValueKind.INT, 0),
    FIXED64(ValueKind.LONG, 1),
    FIXED32(ValueKind.INT, 5),
    BOOL(ValueKind.BOOLEAN, 0),
    STRING(ValueKind.STRING, 2),
    GROUP(ValueKind.MESSAGE, 3),
    MESSAGE(ValueKind.MESSAGE, 2),
    BYTES(ValueKind.BYTE_STRING, 2),
    UINT32(ValueKind.INT, 0),
    ENUM(ValueKind.ENUM, 0),
    SFIXED32(ValueKind.INT, 5),
    SFIXED64(ValueKind.LONG, 1),
    SINT32(ValueKind.INT, 0),
    SINT64(ValueKind.LONG, 0);

    public final ValueKind javaType;
    public final byte wireType;

    FieldType(ValueKind valueKind, int wire)
    {
        javaType = valueKind;
        wireType = (byte)wire;
    }
}
