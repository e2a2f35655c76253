/*
 * Reads a stream fully into a byte array by filling ever larger chunks and joining them at the
 * end.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Objects;

public abstract class ByteStreams {

	public static final int NONE = 0;

	/**
	 * The first chunk is returned as is when it already has the requested length; otherwise chunks
	 * are copied in order until the requested bytes are filled, and an empty deque gives an empty
	 * array.
	 */
	public static byte[] concatChunks(ArrayDeque deque, int requested) {
		if (deque.isEmpty()) {
			return new byte[0];
		}
		byte[] first = (byte[]) deque.remove();
		int firstLength = first.length;
		if (firstLength == requested) {
			return first;
		}

		byte[] result = Arrays.copyOf(first, requested);
		int count;
		for (int remaining = requested - firstLength; remaining > 0; remaining -= count) {
			byte[] chunk = (byte[]) deque.remove();
			count = Math.min(remaining, chunk.length);
			System.arraycopy(chunk, 0, result, requested - remaining, count);
		}
		return result;
	}

	public static byte[] readAllBytes(InputStream stream) throws IOException {
		Objects.requireNonNull(stream);
		ArrayDeque deque = new ArrayDeque(20);

		int bufferSize = 128;
		int total = 0;
		while (total < 2147483639) {
			int chunkSize = Math.min(bufferSize, 2147483639 - total);
			byte[] chunk = new byte[chunkSize];
			deque.add(chunk);
			int offset = 0;
			while (offset < chunkSize) {
				int read = stream.read(chunk, offset, chunkSize - offset);
				// For 300 bytes: a full 128-byte chunk, then 172 bytes of a 512-byte chunk before
				// end of stream, so concatChunks copies 128 plus 172 into a 300-byte array.
				if (read == -1) {
					return concatChunks(deque, total);
				}
				offset += read;
				total += read;
			}
			// grow buffers faster while they are still small
			bufferSize = IntCasts.toIntSaturated((long) bufferSize * (long) (bufferSize < 4096 ? 4 : 2));
		}

		if (stream.read() != -1) {
			throw new OutOfMemoryError("input is too large to fit in a byte array");
		} else {
			return concatChunks(deque, 2147483639);
		}
	}

}
