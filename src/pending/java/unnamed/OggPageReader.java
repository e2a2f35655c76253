/*
 * Finds and parses Ogg page headers from an extractor input. A caller uses a skip method to move
 * to the next capture pattern, then a read method to parse the 27-byte fixed header and its lacing
 * table into the public fields, which each read clears first. The methods come in two pairs:
 * readPageHeader and skipToPageHeader work on ExtractorInput with a ByteCursor buffer, the Alt
 * methods on DefaultExtractorInput with a ParsableByteArray.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;

public final class OggPageReader
{
    /**
     * laceValues holds one entry per segment of the last page read; 255 slots cover the largest
     * count one byte can give.
     */
    public final int[] laceValues;
    public final Object buffer;
    public short headerType;
    public int payloadLength;
    public int pageSize;
    public long granulePosition;
    public short segmentCount;

    /**
     * A byte of 1 gives a ParsableByteArray buffer and any other value a ByteCursor; the non-Alt
     * methods cast to ByteCursor and the Alt ones to ParsableByteArray, so only the pair matching
     * the construction byte works, the other throws ClassCastException.
     */
    public OggPageReader(byte b)
    {
        switch(b)
        {
            case 1:
                laceValues = new int[255];
                buffer = new ParsableByteArray(255);
                break;

            default:
                laceValues = new int[255];
                buffer = new ByteCursor(255);
                break;
        }
    }

    public final boolean readPageHeader(ExtractorInput extractorInput, boolean allowEof) throws IOException
    {
        int i = 0;
        // Clearing the fields first means a false return leaves zeros rather than values from the
        // previous page.
        this.headerType = 0;
        granulePosition = 0L;
        this.segmentCount = 0;
        pageSize = 0;
        payloadLength = 0;
        ByteCursor dat = (ByteCursor) buffer;
        dat.reset(27);
        byte[] header = dat.data;
        boolean headerRead;
        try
        {
            headerRead = extractorInput.readFully(0, 27, allowEof, header);
        }
        catch(EOFException ex)
        {
            // With allowEof an end of input is reported as a false return instead of an exception.
            if(!allowEof)
            {
                throw ex;
            }
            headerRead = false;
        }

        // 1332176723 is the capture pattern "OggS".
        if(headerRead && dat.readUnsignedInt() == 1332176723L)
        {
            // A nonzero revision throws without allowEof; with allowEof it falls through to return
            // false.
            if(dat.readUnsignedByte() != 0)
            {
                if(!allowEof)
                {
                    throw ParserException.create("unsupported bit stream revision");
                }
            }
            else
            {
                this.headerType = (short) dat.readUnsignedByte();
                granulePosition = dat.readLong();
                // The three skip calls pass over the header fields between the granule position
                // and the segment count, which is the last of the 27 bytes.
                dat.skip();
                dat.skip();
                dat.skip();
                int count = dat.readUnsignedByte();
                this.segmentCount = (short) count;
                // pageSize is the header length, 27 fixed bytes plus one lacing byte per segment,
                // so 3 segments give 30.
                pageSize = count + 27;
                dat.reset(count);
                byte[] laces = dat.data;
                short segments = this.segmentCount;
                boolean lacesRead;
                try
                {
                    lacesRead = extractorInput.readFully(0, segments, allowEof, laces);
                }
                catch(EOFException ex)
                {
                    if(!allowEof)
                    {
                        throw ex;
                    }
                    lacesRead = false;
                }

                if(lacesRead)
                {
                    // payloadLength sums the lacing values, so laces 255, 255 and 10 give 520
                    // bytes of page body.
                    for(; i < this.segmentCount; i++)
                    {
                        int lace = dat.readUnsignedByte();
                        laceValues[i] = lace;
                        payloadLength += lace;
                    }
                    return true;
                }
            }
        }

        return false;
    }

    public final boolean skipToPageHeader(ExtractorInput extractorInput, long l) throws IOException
    {
        ByteCursor dat = (ByteCursor) buffer;
        // The search needs no pending peeked bytes; position advances only through skipFully, one
        // byte for each 4-byte window that does not match.
        Assertions2.checkState(extractorInput.position == extractorInput.getPeekPosition());
        dat.reset(4);

        // An l of -1 means no limit; otherwise a window is tested only while position plus 4 is
        // below l, so with l 100 the last window starts at 95.
        while(l == -1L || extractorInput.position + 4L < l)
        {
            byte[] data = dat.data;
            boolean ok = false;

            try
            {
                ok = extractorInput.readFully(0, 4, true, data);
            }
            catch(EOFException ex)
            {
            }

            if(!ok)
            {
                break;
            }

            dat.setPosition(0);
            if(dat.readUnsignedInt() == 1332176723L)
            {
                // On a match peekPosition is cleared and position is still at the start of the
                // pattern, ready for a read method.
                extractorInput.peekPosition = 0;
                return true;
            }

            extractorInput.skipFully(1, false);
        }

        // With no pattern found, the rest of the range is skipped one byte at a time until l or
        // the end of input, and false is returned.
        while((l == -1L || extractorInput.position < l) && extractorInput.skipFully(1, true))
        {
        }

        return false;
    }
	
    public final boolean skipToPageHeaderAlt(DefaultExtractorInput extractorInput, long l) throws IOException
    {
        ParsableByteArray dat = (ParsableByteArray) this.buffer;
        boolean ok = extractorInput.position == extractorInput.getPeekPosition();
        Preconditions2.checkState(ok);
        dat.reset(4);

        while(l == -1 || extractorInput.position + 4 < l)
        {
            byte[] data = dat.data;
            ok = false;

            try
            {
                ok = extractorInput.readFully(0, 4, true, data);
            }
            catch(EOFException ex)
            {
                ok = false;
            }

            if(!ok)
            {
                break;
            }

            dat.setPosition(0);
            if(dat.readUnsignedInt() == 1332176723L)
            {
                extractorInput.peekPosition = 0;
                return true;
            }

            extractorInput.skipFully(1, false);
        }

        // This tail loop also runs to l or the end of input: a byte already buffered is skipped,
        // and when none is buffered one byte is read from the source and position advanced, with
        // -1 ending the search as false.
        while(l == -1 || extractorInput.position < l)
        {
            int read = Math.min(extractorInput.bufferLimit, 1);
            extractorInput.ensureCapacity(read);
            byte[] target;
            int length;
            if(read == 0)
            {
                length = 1;
                target = extractorInput.buffer;
                read = extractorInput.readFromSource(0, length, 0, true, target);
            }
            else
            {
                extractorInput.skipFully(read, false);
                continue;
            }

            if(read != -1)
            {
                extractorInput.position += (long) read;
            }

            if(read == -1)
            {
                return false;
            }
        }

        return false;
    }

    public final boolean readPageHeaderAlt(DefaultExtractorInput extractorInput, boolean allowEof) throws IOException
    {
        this.headerType = 0;
        granulePosition = 0L;
        this.segmentCount = 0;
        pageSize = 0;
        payloadLength = 0;
        ParsableByteArray dat = (ParsableByteArray) this.buffer;
        dat.reset(27);
        byte[] header = dat.data;
        // One try covers both the header and the lacing reads, so an EOFException from either
        // becomes false when allowEof is set.
        try
        {
            if(extractorInput.readFully(0, 27, allowEof, header))
            {
                // Reads the 4-byte capture pattern ("OggS"), then the revision, header type and granule position.
                long pattern = dat.readUnsignedInt();
                if(pattern == 1332176723L)
                {
                    int revision = dat.readUnsignedByte();
                    if(revision != 0)
                    {
                        if(!allowEof)
                        {
                            throw MalformedDataException.ofMessage("unsupported bit stream revision");
                        }
                        else
                        {
                            return false;
                        }

                    }
                    else
                    {
                        this.headerType = (short)dat.readUnsignedByte();
                        granulePosition = dat.readLong();
                        dat.skip();
                        dat.skip();
                        dat.skip();
                        int count = dat.readUnsignedByte();
                        this.segmentCount = (short) count;
                        pageSize = 27 + count;
                        dat.reset(count);
                        byte[] laces = dat.data;
                        boolean lacesRead;
                        lacesRead = extractorInput.readFully(0, this.segmentCount, allowEof, laces);
                        if(!lacesRead)
                        {
                            return false;
                        }
                        for(count = 0; count < this.segmentCount; ++count)
                        {
                            int lace = dat.readUnsignedByte();
                            laceValues[count] = lace;
                            payloadLength += lace;
                        }
                        return true;
                    }
                }
                return false;
            }
            else
            {
                return false;
            }
        }
        catch(EOFException ex)
        {
            if(!allowEof)
            {
                throw ex;
            }
            else
            {
                return false;
            }
        }
    }
}
