package unnamed;

// The rest of ProtocolUtils: a protobuf size helper (a library copy's role, over CodedOutputBuffer's
// varint sizes) that no app code calls. Kept here, out of the build, lines as in the first commit.
public final class ProtocolUtils {
    public static int sumLengths(int length, int fieldSum, int entryCount, int callState) {
        // Only length is converted to an encoded size; the other three terms are added as given.
        int lengthSize = CodedOutputBuffer.computeUInt32SizeNoTag(length);
        return lengthSize + fieldSum + entryCount + callState;
    }
}
