/*
 * Detects WebP or AVIF image files by peeking at their leading tags, then hands init, read and
 * seek to an ImageExtractor set up for the matching MIME type. The format byte picks both the
 * delegate's MIME type and which tags sniff checks. The constructor selects WebP for 1, while
 * sniff and release test for 0 and send every other value to the other branch.
 */
package unnamed;

import java.io.IOException;

public final class WebpAvifExtractor implements Extractor {

	// 1 = WebP, anything else = AVIF
	public final byte format;

	/**
	 * Four-byte buffer reused for each tag. It is reset to four bytes before every peek so
	 * readUnsignedInt reads the new bytes from its start.
	 */
	public final ParsableByteArray scratch;

	public final ImageExtractor delegate;

	public WebpAvifExtractor(byte format) {
		this.format = format;
		switch (format) {
			case 1: {
				this.scratch = new ParsableByteArray(4);
				this.delegate = new ImageExtractor(-1, -1, "image/webp");
				break;
			}
			default: {
				this.scratch = new ParsableByteArray(4);
				this.delegate = new ImageExtractor(-1, -1, "image/avif");
			}
		}
	}

	@Override
	public final void init(ExtractorOutput output) {
		byte format = this.format;
		ImageExtractor delegate = this.delegate;
		// Both branches make the same call, so every format reaches the delegate alike.
		switch (format) {
			case 0: {
				delegate.init(output);
				break;
			}
			default: {
				delegate.init(output);
				break;
			}
		}
	}

	@Override
	public final int read(ExtractorInput3 input, ReadOptions options) throws IOException {
		byte format = this.format;
		ImageExtractor delegate = this.delegate;
		switch (format) {
			case 0: {
				return delegate.read(input, options);
			}
			default: {
				return delegate.read(input, options);
			}
		}
	}

	private final void releaseAvif() {
	}

	private final void releaseWebp() {
	}

	@Override
	public final void release() {
		byte format = this.format;
		// Both helpers have empty bodies, so release has no effect for either format.
		switch (format) {
			case 0: {
				this.releaseAvif();
				break;
			}
			default: {
				this.releaseWebp();
				break;
			}
		}
	}

	@Override
	public final boolean sniff(ExtractorInput3 input) throws IOException {
		byte format = this.format;
		boolean matched = true;
		ParsableByteArray scratch = this.scratch;
		long tag;
		switch (format) {
			case 0: {
				DefaultExtractorInput defaultInput = (DefaultExtractorInput) input;
				// Moves the peek position past the first four bytes before the box type is read.
				defaultInput.advancePeek(4, false);
				scratch.reset(4);
				byte[] buffer = scratch.data;
				defaultInput.peekInto(0, 4, false, buffer);
				tag = scratch.readUnsignedInt();
				// "ftyp" box followed by the "avif" brand
				if (tag == 1718909296L) {
					scratch.reset(4);
					byte[] buffer2 = scratch.data;
					// The brand tag is read the same way, and a mismatch on either tag returns
					// false.
					defaultInput.peekInto(0, 4, false, buffer2);
					tag = scratch.readUnsignedInt();
					if (tag == 1635150182L)
						return matched;
				}
				return false;
			}
			default: {
				scratch.reset(4);
				byte[] buffer = scratch.data;
				DefaultExtractorInput defaultInput = (DefaultExtractorInput) input;
				defaultInput.peekInto(0, 4, false, buffer);
				tag = scratch.readUnsignedInt();
				// "RIFF" header followed by the "WEBP" form type
				if (tag == 1380533830L) {
					// Skips the four bytes between the RIFF tag and the form type.
					defaultInput.advancePeek(4, false);
					scratch.reset(4);
					byte[] buffer2 = scratch.data;
					defaultInput.peekInto(0, 4, false, buffer2);
					tag = scratch.readUnsignedInt();
					if (tag == 1464156752L)
						return matched;
				}
				return false;
			}
		}
	}

	@Override
	public final void seek(long position, long timeUs) {
		byte format = this.format;
		ImageExtractor delegate = this.delegate;
		switch (format) {
			case 0: {
				// Seeking is passed straight to the delegate for every format.
				delegate.seek(position, timeUs);
				break;
			}
			default: {
				delegate.seek(position, timeUs);
				break;
			}
		}
	}
}
