/*
 * Decompresses a deflate stream from a buffered source into segment buffers. read calls
 * inflateInto repeatedly until it yields bytes, the inflater finishes or needs a dictionary
 * (returning -1), or the source runs dry first (EOFException). inflateInto feeds the inflater the
 * source's head segment in place and afterwards skips only what the inflater consumed, tracked in
 * pendingBytes.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public final class InflaterSource
		implements Source2
{
	public final BufferedSource source;
	public final Inflater inflater;
	/**
	 * Bytes of the source head segment handed to the inflater and not yet consumed; zero when no
	 * input is outstanding.
	 */
	public int pendingBytes;
	public boolean closed;
	
	public InflaterSource(BufferedSource source, Inflater inflater)
	{
		this.source = source;
		this.inflater = inflater;
	}
	
	public final long inflateInto(Buffer2 sink, long byteCount)
			throws IOException
	{
		Inflater inflater = this.inflater;
		if (byteCount >= 0L)
		{
			if (!closed)
			{
				if (byteCount == 0L)
				{
					return 0L;
				}
				try
				{
					Segment2 tail = sink.writableSegment(1);
					// Output is capped at the free space of one 8192-byte segment, so a single
					// call never spans segments.
					int maxBytesToRead = (int)Math.min(byteCount, 8192 - tail.limit);
					boolean needsInput = inflater.needsInput();
					BufferedSource source = this.source;
					if (needsInput && !source.exhausted())
					{
						Segment2 head = source.buffer.head;
						pendingBytes = head.limit - head.pos;
						// The inflater reads head.data directly, so those bytes must stay in the
						// source buffer until skipped below.
						inflater.setInput(head.data, head.pos, pendingBytes);
					}
					byte[] bytes = tail.data;
					int offset = tail.limit;
					int bytesRead = inflater.inflate(bytes, offset, maxBytesToRead);
					if (pendingBytes != 0)
					{
						// Example: 100 bytes fed with 40 left unread gives consumed 60; the source
						// skips 60 and pendingBytes drops to 40.
						int consumed = pendingBytes - inflater.getRemaining();
						pendingBytes -= consumed;
						source.skip(consumed);
					}
					if (bytesRead > 0)
					{
						tail.limit += bytesRead;
						long size = sink.size;
						long bytesRead2 = bytesRead;
						sink.size = size + bytesRead2;
						return bytesRead2;
					}
					// A freshly taken tail segment that received nothing is returned to the pool
					// so the sink keeps no empty segment.
					if (tail.pos == tail.limit)
					{
						sink.head = tail.pop();
						SegmentPool.recycle(tail);
						return 0L;
					}
					return 0L;
				}
				catch (DataFormatException e)
				{
					throw new IOException(e);
				}
			}
			Preconditions.illegalState("closed");
			return 0L;
		}
		Preconditions.illegalArgument(Util.concatLong(byteCount, "byteCount < 0: "));
		return 0L;
	}
	
	@Override
	public final void close()
	{
		// The closed flag makes a second close a no-op, so end is not called twice.
		if (closed)
		{
			return;
		}
		inflater.end();
		closed = true;
		source.close();
	}
	
	@Override
	public final Timeout timeout()
	{
		return source.source.timeout();
	}
	
	@Override
	public final long read(Buffer2 buffer2, long byteCount)
	{
		try
		{
			do
			{
				long inflateInto = inflateInto(buffer2, byteCount);
				if (inflateInto > 0L)
				{
					return inflateInto;
				}
				Inflater inflater = this.inflater;
				if (inflater.finished() || inflater.needsDictionary())
				{
					return -1L;
				}
			} while (!source.exhausted());
			throw new EOFException("source exhausted prematurely");
		}
		catch (IOException e)
		{
			throw sneakyThrow(e);
		}
	}
	
	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}
