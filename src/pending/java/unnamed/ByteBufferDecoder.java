/*
 * Decodes byte buffers through a StreamDecoder within SimpleDecoder's buffer scheme, using two
 * input and two output buffers. decodeBuffer parses an input buffer's valid bytes and attaches the
 * result and its timing to an output buffer, returning failures instead of throwing them.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class ByteBufferDecoder extends SimpleDecoder implements TimeListener2 {
	public final StreamDecoder decoder;
	
	
	public ByteBufferDecoder(StreamDecoder timer) {
		super(new ByteBufferInput[2], new OffsetWrapper[2]);
		// Checks that all input buffers are still free before each is given 1024 bytes of room for
		// writing.
		Assertions2.checkState(this.availableInputBufferCount == this.availableInputBuffers.length);

		for (DecoderInputBuffer buf : this.availableInputBuffers) {
			buf.ensureSpaceForWrite(1024);
		}
		this.decoder = timer;
	}

	@Override
	public final void onTimeUpdate(long timeUs) {
	}

	@Override
	public final DecoderInputBuffer createInputBuffer() {
		return new ByteBufferInput(1);
	}

	@Override
	public final BaseStreamTask createOutputBuffer() {
		return new OffsetWrapper(this);
	}

	@Override
	public final ApiException createUnexpectedError(Throwable error) {
		return new ServiceException("Unexpected decode error", error);
	}

	@Override
	public final ApiException decodeBuffer(DecoderInputBuffer inputBuffer, BaseStreamTask outputBuffer, boolean reset) {
		ByteBufferInput input = (ByteBufferInput)inputBuffer;
		OffsetWrapper output = (OffsetWrapper)outputBuffer;
		
		try {
			// Declares the checked exception caught below
			if (false) {
				throw (ServiceException) null;
			}
			
			ByteBuffer buffer = input.buffer;
			byte[] data = buffer.array();
			int limit = buffer.limit();
			StreamDecoder decoder = this.decoder;
			
			// A reset clears the StreamDecoder's state before this buffer is parsed.
			if (reset) {
				decoder.reset();
			}

			DecodedChunk chunk = decoder.parse(0, limit, data);
			long time = input.timestampUs;
			boolean endOfStream = input.endTimeUs != Long.MAX_VALUE;
			// An endTimeUs left at Long.MAX_VALUE means none was set, so offset falls back to the
			// start time: with timestampUs 1000, offset becomes 1000.
			long duration = endOfStream ? input.endTimeUs : time;
			output.timestampUs = time;
			output.source = chunk;
			output.offset = duration;
			output.connected = false;
			// Null signals success; a ServiceException from parsing is returned to the caller
			// instead.
			return null;
		} catch (ServiceException e) {
			return e;
		}
	}
}
