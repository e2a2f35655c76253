package unnamed;

/**
 * Operator for array-like structures containing bytes.
 */
public interface ArrayOperator {
    /**
     * The array is passed on every call, so one operator can serve many arrays.
     */
    byte readByte(ByteString array, int index);

    ArrayOperator duplicate();

    ByteString subArray(ByteString array, int fromIndex, int toIndex);
}
