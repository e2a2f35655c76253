package unnamed;

/**
 * An abstract view of structured data fed during deserialization.
 */
public interface ValueReader
{

    /**
     * Reads the {@code Boolean} value encoded in this reader and returns it.
     */
    boolean isEmpty();

    /**
     * Reads the {@code Byte} value encoded in this reader and returns it.
     */
    byte readByte();

    /**
     * Reads the {@code Short} value encoded in this reader and returns it.
     */
    short readShort();

    /**
     * Reads the {@code Char} value encoded in this reader and returns it.
     */
    char readChar();

    /**
     * Reads the {@code Integer} value encoded in this reader and returns it.
     */
    int readInt();

    /**
     * Reads the {@code Long} value encoded in this reader and returns it.
     */
    long readLong();

    /**
     * Reads the {@code Float} value encoded in this reader and returns it.
     */
    float readFloat();

    /**
     * Reads the {@code Double} value encoded in this reader and returns it.
     */
    double readDouble();

    /**
     * Reads the {@code String} value encoded in this reader and returns it.
     */
    String readString();

    /**
     * Starts reading a structure described by the given descriptor and returns a reader for its contents.
     */
    CompositeReader resolve(TypeInfo2 descriptor);

    /**
     * Returns a reader for the value described by the given descriptor.
     */
    ValueReader withParam(TypeInfo2 typeInfo);

    /**
     * Reads a boolean flag about the encoded value.
     */
    boolean isValid();

    /**
     * Decodes a value from this reader with the given deserializer.
     */
    default Object accept(DeserializationStrategy deserializer)
    {
        // A null deserializer throws NullPointerException here, before anything is read.
        deserializer.getClass();
        // This reader itself is passed in, so the deserializer pulls its values through the read
        // methods above.
        return deserializer.deserialize(this);
    }
}
