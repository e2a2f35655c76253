// The rest of CodedOutputBuffer: roles of library copies merged into it, none called by app code, and the
// phone camera's H.264 path (encodeFrame, at the end: its encoder, with frameQueue, tag and configure, and the
// EncoderProfile, VideoFrame and EncoderListener it names are in no source); not built.
// The built class keeps the app's role (the phone camera's frame listener: source and buffer of its JPEG path),
// its fields and the static protobuf size helpers that ProtocolUtils and FieldSizeCalculator call.
// The class line was: public final class CodedOutputBuffer implements ByteDataSource {
// ---- CodedOutputBuffer.java, protobuf CodedOutputStream writer (lines 50-272) ----
    public final void writeString(int n, String str) {
        writeRawTag(n, 2);
        writeStringNoTag(str);
    }

    /**
     * One reservation covers tag and value, so both raw writes can skip bounds checks.
     */
    public final void writeUInt32(int n, int val) {
        ensureSpace(20);
        writeTag(n, 0);
        writeRawVarint32(val);
    }

    public final void writeUInt64(int n, long val) {
        ensureSpace(20);
        writeTag(n, 0);
        writeRawVarint64(val);
    }

    public final void writeInt64NoTag(long value) {
        ensureSpace(10);
        writeRawVarint64(value);
    }

    /**
     * Negative values are sign-extended to 64 bits. For example, -1 takes ten bytes: nine 0xFF and
     * then 0x01.
     */
    public final void writeInt32(int n, int val) {
        ensureSpace(20);
        writeTag(n, 0);
        if (val >= 0) {
            writeRawVarint32(val);
            return;
        }
        writeRawVarint64(val);
    }

    public final void writeBool(int n, boolean val) {
        ensureSpace(11);
        writeTag(n, 0);
        byte[] bytes = (byte[]) this.buffer;
        int pos = this.position;
        this.position = pos + 1;
        bytes[pos] = (byte) (val ? 1 : 0);
    }

    public final void writeFixed64(int n, long val) {
        ensureSpace(18);
        writeTag(n, 1);
        writeRawLittleEndian64(val);
    }

    public final void writeFixed32(int n, int val) {
        ensureSpace(14);
        writeTag(n, 5);
        writeRawLittleEndian32(val);
    }

    public final void writeFixed64NoTag(long value) {
        ensureSpace(8);
        writeRawLittleEndian64(value);
    }

    public final void writeFixed32NoTag(int value) {
        ensureSpace(4);
        writeRawLittleEndian32(value);
    }

    public final void writeInt32NoTag(int value) {
        if (value >= 0) {
            writeUInt32NoTag(value);
        } else {
            writeInt64NoTag((long) value);
        }
    }

    public final void writeUInt32NoTag(int value) {
        ensureSpace(5);
        writeRawVarint32(value);
    }

    /**
     * Flushes the whole buffer rather than growing it, so n must not exceed limit.
     */
    public final void ensureSpace(int n) {
        if (this.limit - this.position < n) {
            flushBuffer();
        }
    }

    public final void writeByteArray(int offset, int len, byte[] val) {
        writeRawBytes(val, offset, len);
    }

    /**
     * If the data doesn't fit, this fills the buffer, flushes, then copies the rest if it fits an
     * empty buffer. Otherwise the rest goes straight to the file stream. For example, limit 4096,
     * position 4000 and length 5000: 96 bytes fill the buffer, and the other 4904 bypass it.
     */
    public final void writeRawBytes(byte[] value, int offset, int length) {
        try {
            int capacity = this.limit;
            int pos = this.position;
            if (capacity - pos >= length) {
                System.arraycopy(value, offset, (byte[]) this.buffer, pos, length);
                this.position += length;
                return;
            }
            int bufferSpace = capacity - pos;
            System.arraycopy(value, offset, (byte[]) this.buffer, pos, bufferSpace);
            offset += bufferSpace;
            length -= bufferSpace;
            // Marks the buffer full so flushBuffer writes all of it.
            this.position = this.limit;
            flushBuffer();
            if (length <= this.limit) {
                System.arraycopy(value, offset, (byte[]) this.buffer, 0, length);
                this.position = length;
                return;
            }
            FileOutputStream fileOutputStream = (FileOutputStream) ((FileSink) this.stream).output;
            fileOutputStream.write(value, offset, length);
        } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
        }
    }

    public final void flushBuffer() {
        try {
            FileSink sink = (FileSink) this.stream;
            byte[] bytes = (byte[]) this.buffer;
            int count = this.position;
            ((FileOutputStream) sink.output).write(bytes, 0, count);
            this.position = 0;
        } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
        }
    }

    /**
     * Low byte first: 0x12345678 is written as 78 56 34 12. The caller must have reserved four
     * bytes.
     */
    public final void writeRawLittleEndian32(int value) {
        int pos = this.position;
        byte[] bytes = (byte[]) this.buffer;
        bytes[pos] = (byte) value;
        bytes[pos + 1] = (byte) (value >> 8);
        bytes[pos + 2] = (byte) (value >> 16);
        bytes[pos + 3] = (byte) (value >> 24);
        this.position = pos + 4;
    }

    public final void writeRawLittleEndian64(long value) {
        int pos = this.position;
        byte[] bytes = (byte[]) this.buffer;
        bytes[pos] = (byte) ((int) value);
        bytes[pos + 1] = (byte) ((int) (value >> 8));
        bytes[pos + 2] = (byte) ((int) (value >> 16));
        bytes[pos + 3] = (byte) ((int) (value >> 24));
        bytes[pos + 4] = (byte) ((int) (value >> 32));
        bytes[pos + 5] = (byte) ((int) (value >> 40));
        bytes[pos + 6] = (byte) ((int) (value >> 48));
        bytes[pos + 7] = (byte) ((int) (value >> 56));
        this.position = pos + 8;
    }

    public final void writeMessage(int n, ProtoMessage msg) {
        writeRawTag(n, 2);
        writeMessageNoTag(msg);
    }

    /**
     * The prefix comes from msg.size(), so writeTo must emit exactly that many bytes or the
     * framing breaks.
     */
    public final void writeMessageNoTag(ProtoMessage msg) {
        writeUInt32NoTag(msg.size());
        msg.writeTo(this);
    }

    /**
     * Writes seven bits per byte, lowest first, with the high bit set on every byte but the last.
     * For example, 300 becomes 0xAC 0x02. The unsigned shift ends negative ints after five bytes.
     * There is no bounds check; callers reserve space first.
     */
    public final void writeRawVarint32(int value) {
        int pos = this.position;
        byte[] bytes = (byte[]) this.buffer;
        while ((value & -128) != 0) {
            bytes[pos] = (byte) ((value & 127) | 128);
            value >>>= 7;
            pos++;
        }
        bytes[pos] = (byte) value;
        this.position = pos + 1;
    }

    public final void writeRawVarint64(long value) {
        long remaining = value;
        int pos = this.position;
        byte[] bytes = (byte[]) this.buffer;
        while ((remaining & -128) != 0) {
            bytes[pos] = (byte) ((((int) remaining) & 127) | 128);
            remaining >>>= 7;
            pos++;
        }
        bytes[pos] = (byte) ((int) remaining);
        this.position = pos + 1;
    }

    /**
     * Unlike writeRawTag, this reserves no space.
     */
    public final void writeTag(int fieldNumber, int wireType) {
        writeRawVarint32(wireType | (fieldNumber << 3));
    }

    public final void writeRawTag(int fieldNumber, int wireType) {
        writeUInt32NoTag(wireType | (fieldNumber << 3));
    }
// ---- CodedOutputBuffer.java, protobuf CodedOutputStream writer (lines 325-378) ----
    /**
     * Reserves three bytes per UTF-16 char, the most one char can take in UTF-8 (a surrogate pair
     * needs four bytes for two chars). For example, a 5-char string gets 15 bytes of payload room
     * plus a prefix sized for 15.
     */
    public final void writeStringNoTag(String str) {
        try {
            int length = 3 * str.length();
            int maxLengthSize = computeUInt32SizeNoTag(length);
            int maxTotal = maxLengthSize + length;
            byte[] bytes = (byte[]) this.buffer;
            int capacity = this.limit;
            if (maxTotal <= capacity) {
                if (maxTotal > capacity - this.position) {
                    flushBuffer();
                }
                int minLengthSize = computeUInt32SizeNoTag(str.length());
                int start = this.position;
                try {
                    // If the prefix for the worst case is as long as the prefix for str.length(),
                    // the real encoded length needs the same prefix size. The text is then encoded
                    // in place after a gap, and the prefix is filled in afterwards.
                    if (minLengthSize == maxLengthSize) {
                        int dataStart = start + minLengthSize;
                        this.position = dataStart;
                        int end = Utf8Codec.encoder.writeUtf8(dataStart, str, capacity - dataStart, bytes);
                        // Rewinds into the gap left for the prefix, then jumps back to the end of
                        // the encoded text.
                        this.position = start;
                        writeRawVarint32((end - start) - minLengthSize);
                        this.position = end;
                    } else {
                        // The prefix sizes differ, so the exact UTF-8 length is computed first and
                        // written before the text.
                        Utf8Encoder encoder = Utf8Codec.encoder;
                        int utf8Length = encoder.utf8Length(str);
                        writeRawVarint32(utf8Length);
                        this.position = encoder.writeUtf8(this.position, str, utf8Length, bytes);
                    }
                    return;
                } catch (ArrayIndexOutOfBoundsException e) {
                    throw new ResponseException(e);
                }
            }
            // Even the worst case exceeds the whole buffer, so the text is encoded into a
            // temporary array and copied in, possibly in pieces.
            byte[] encoded = new byte[length];
            int encodedLength = Utf8Codec.encoder.writeUtf8(0, str, length, encoded);
            writeUInt32NoTag(encodedLength);
            writeRawBytes(encoded, 0, encodedLength);
        } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
        }
    }
// ---- CodedOutputBuffer.java, protobuf CodedOutputStream writer (lines 414-421) ----
    public final void writeRawByte(byte value) {
        if (this.position == this.limit) {
            flushBuffer();
        }
        int pos = this.position;
        ((byte[]) this.buffer)[pos] = value;
        this.position = pos + 1;
    }

// ---- CodedOutputBuffer.java, Jackson ByteSourceJsonBootstrapper (lines 46-48) ----
    public static void reportUnsupportedUcs4(String order) throws CharConversionException {
        throw new CharConversionException(Helpers.concat("Unsupported UCS-4 endianness (", order, ") detected"));
    }
// ---- CodedOutputBuffer.java, Jackson ByteSourceJsonBootstrapper (lines 280-306) ----
    /**
     * Takes the pooled buffer out of slot 0 so no other caller gets the same array. A second
     * allocation on one context never proceeds. position and limit both start at 0, meaning no
     * bytes are buffered.
     */
    public CodedOutputBuffer(StreamContext context, InputStream input) {
        this.source = context;
        this.stream = input;
        if (context.readIoBuffer != null) {
            Preconditions.illegalState("Trying to call same allocXxx() method second time");
            throw null;
        }
        ByteBufferPool pool = context.bufferRecycler;
        int size = ByteBufferPool.BUFFER_SIZES[0];
        // A non-positive configured size becomes 0.
        if (size <= 0) {
            size = 0;
        }
        byte[] pooled = (byte[]) pool.byteBuffers.getAndSet(0, null);
        if (pooled == null || pooled.length < size) {
            pooled = new byte[size];
        }
        context.readIoBuffer = pooled;
        this.buffer = pooled;
        this.position = 0;
        this.limit = 0;
    }
// ---- CodedOutputBuffer.java, Jackson ByteSourceJsonBootstrapper (lines 423-449) ----
    /**
     * Here limit is the read pointer and position is the end of valid data. Returns false at end
     * of stream, with no stream, or when the buffer is full, since a zero-length read returns 0.
     */
    public final boolean ensureBytes(int minimumBytes) throws IOException {
        int read;
        int bytesRead = this.position;
        int bytesRemaining = bytesRead - this.limit;
        while (bytesRemaining < minimumBytes) {
            InputStream inputStream = (InputStream) this.stream;
            if (inputStream == null) {
                read = -1;
            } else {
                byte[] buffer = (byte[]) this.buffer;
                int available = buffer.length - bytesRead;
                read = inputStream.read(buffer, bytesRead, available);
            }
            if (read < 1) {
                return false;
            }
            int readBytes = read;
            bytesRead += readBytes;
            this.position = bytesRead;
            bytesRemaining = bytesRead - this.limit;
        }
        return true;
    }
// ---- CodedOutputBuffer.java, Jackson ByteSourceJsonBootstrapper (lines 635-878) ----
    /**
     * Expects bytes already in the buffer, with limit as the first unread byte and position as the
     * end of the data. It may move limit past a byte order mark. Encoding codes follow the charset
     * table below: 1 UTF-8, 2 UTF-16BE, 3 UTF-16LE, 4 UTF-32BE, 5 UTF-32LE.
     */
    public final TextParser createReader(int parserFeatures, ByteSymbolTable rootByteSymbols, CharSymbolTable rootCharSymbols, int factoryFeatures) {
        try {
            StreamContext context = (StreamContext) this.source;
            byte[] bytes = (byte[]) this.buffer;
            int start = this.limit;
            int encoding;
            if (FeatureFlags.isEnabled(5, factoryFeatures)) {
                // detects the encoding from a byte order mark or from the zero bytes of the first characters
                detect: {
                    int bigEndian;
                    int bytesPerUnit;
                    // Fewer than four bytes falls back to the two-byte check, and fewer than two
                    // means UTF-8.
                    if (ensureBytes(4)) {
                        int ptr = this.limit;
                        int topTwo = bytes[ptr] << 24 | (bytes[ptr + 1] & 0xff) << 16;
                        int afterTwo = ptr + 2;
                        int topThree = topTwo | (bytes[afterTwo] & 0xff) << 8;
                        int afterThree = ptr + 3;
                        int quad = topThree | bytes[afterThree] & 0xff;
                        if (quad == -android.R.attr.theme) {
                            // reportUnsupportedUcs4 always throws; the throw only tells the
                            // compiler the branch ends.
                            reportUnsupportedUcs4("3412");
                            throw null;
                        }
                        if (quad != -131072) {
                            if (quad != 65279) {
                                if (quad == 65534) {
                                    reportUnsupportedUcs4("2143");
                                    throw null;
                                }
                                int upper16 = quad >>> 16;
                                if (upper16 != 65279) {
                                    if (upper16 == 65534) {
                                        // Marker branches advance limit past the two, three or
                                        // four marker bytes so they are not parsed as text.
                                        // Branches that detect by zero bytes leave limit where it
                                        // is.
                                        this.limit = afterTwo;
                                        bytesPerUnit = 2;
                                        bigEndian = 0;
                                    } else if (quad >>> 8 == 15711167) {
                                        this.limit = afterThree;
                                        bytesPerUnit = 1;
                                        bigEndian = 1;
                                    } else if (quad >> 8 == 0) {
                                        bigEndian = 1;
                                        bytesPerUnit = 4;
                                    } else if ((0xffffff & quad) != 0) {
                                        if ((~0xff0000 & quad) == 0) {
                                            reportUnsupportedUcs4("3412");
                                            throw null;
                                        }
                                        if ((quad & ~0xff00) == 0) {
                                            reportUnsupportedUcs4("2143");
                                            throw null;
                                        }
                                        // First byte nonzero and second zero means two-byte
                                        // little-endian units. First byte zero means big-endian.
                                        // Both nonzero means UTF-8.
                                        if ((upper16 & 0xff00) != 0) {
                                            if ((upper16 & 0xff) != 0) {
                                                encoding = 1;
                                                break detect;
                                            }
                                            bigEndian = 0;
                                            bytesPerUnit = 2;
                                        } else {
                                            bigEndian = 1;
                                            bytesPerUnit = 2;
                                        }
                                    } else {
                                        bigEndian = 0;
                                        bytesPerUnit = 4;
                                    }
                                } else {
                                    this.limit = afterTwo;
                                    bytesPerUnit = 2;
                                    bigEndian = 1;
                                }
                            } else {
                                ptr += 4;
                                this.limit = ptr;
                                bytesPerUnit = 4;
                                bigEndian = 1;
                            }
                        } else {
                            ptr += 4;
                            this.limit = ptr;
                            bytesPerUnit = 4;
                            bigEndian = 0;
                        }
                    } else {
                        if (!ensureBytes(2)) {
                            encoding = 1;
                            break detect;
                        }
                        int ptr = this.limit;
                        // Same rule as the four-byte case but over two bytes. Two zero bytes count
                        // as big-endian UTF-16.
                        int pair = (bytes[ptr] & 0xff) << 8 | bytes[ptr + 1] & 0xff;
                        if ((pair & 0xff00) != 0) {
                            if ((pair & 0xff) != 0) {
                                encoding = 1;
                                break detect;
                            }
                            bigEndian = 0;
                            bytesPerUnit = 2;
                        } else {
                            bigEndian = 1;
                            bytesPerUnit = 2;
                        }
                    }
                    if (bytesPerUnit != 1) {
                        if (bytesPerUnit != 2) {
                            if (bytesPerUnit != 4) {
                                Assertions.internalError("Internal error");
                                return null;
                            }
                            if (bigEndian != 0) {
                                encoding = 4;
                            } else {
                                encoding = 5;
                            }
                        } else if (bigEndian != 0) {
                            encoding = 2;
                        } else {
                            encoding = 3;
                        }
                    } else {
                        encoding = 1;
                    }
                }
                context.encoding = encoding;
            } else {
                encoding = 1;
            }
            // Counts the marker bytes skipped during detection.
            int bytesProcessed = this.limit - start;
            // UTF-8 input with feature 2 is parsed from the raw bytes. Every other case goes
            // through a Reader.
            if (encoding == 1 && FeatureFlags.isEnabled(2, factoryFeatures)) {
                int byteSeed = rootByteSymbols.hashSeed;
                ByteTableInfo byteTableInfo = (ByteTableInfo) rootByteSymbols.tableInfo.get();
                boolean firstFlag = FeatureFlags.isEnabled(1, factoryFeatures);
                boolean secondFlag = FeatureFlags.isEnabled(3, factoryFeatures);
                ByteSymbolTable byteSymbols = new ByteSymbolTable(rootByteSymbols, byteSeed, byteTableInfo, firstFlag, secondFlag);
                int streamParserDefaults = StreamTextParser.defaultFeatures;
                InputStream inputStream = (InputStream) this.stream;
                int inputPtr = this.limit;
                int inputEnd = this.position;
                return new StreamTextParser(context, parserFeatures, inputStream, byteSymbols, bytes, inputPtr, inputEnd, bytesProcessed);
            }
            int readerParserDefaults = ReaderTextParser.defaultFeatures;
            int contextEncoding = context.encoding;
            int bitsPerUnit;
            if (contextEncoding != 1) {
                if (contextEncoding != 2 && contextEncoding != 3) {
                    if (contextEncoding != 4 && contextEncoding != 5) {
                        throw null;
                    }
                    bitsPerUnit = 32;
                } else {
                    bitsPerUnit = 16;
                }
            } else {
                bitsPerUnit = 8;
            }
            Reader reader;
            if (bitsPerUnit != 8 && bitsPerUnit != 16) {
                if (bitsPerUnit != 32) {
                    Assertions.internalError("Internal error");
                    return null;
                }
                InputStream inputStream = (InputStream) this.stream;
                int inputPtr = this.limit;
                int inputEnd = this.position;
                int orderEncoding = context.encoding;
                boolean isBigEndian;
                if (orderEncoding != 1) {
                    if (orderEncoding != 2) {
                        if (orderEncoding == 3) {
                            isBigEndian = false;
                        } else if (orderEncoding != 4) {
                            if (orderEncoding != 5) {
                                throw null;
                            }
                            isBigEndian = false;
                        } else {
                            isBigEndian = true;
                        }
                    } else {
                        isBigEndian = true;
                    }
                } else {
                    isBigEndian = false;
                }
                reader = new Utf32Reader(context, inputStream, bytes, inputPtr, inputEnd, isBigEndian);
            } else {
                InputStream inputStream = (InputStream) this.stream;
                // With no stream the buffered bytes are the only input. A stream is wrapped with
                // the buffer only when unread bytes remain in it.
                if (inputStream == null) {
                    inputStream = new ByteArrayInputStream(bytes, this.limit, this.position);
                } else if (this.limit < this.position) {
                    inputStream = new MergedInputStream(context, inputStream, bytes, this.limit, this.position);
                }
                String charsetName;
                if (contextEncoding != 1) {
                    if (contextEncoding != 2) {
                        if (contextEncoding != 3) {
                            if (contextEncoding != 4) {
                                if (contextEncoding != 5) {
                                    throw null;
                                }
                                charsetName = "UTF-32LE";
                            } else {
                                charsetName = "UTF-32BE";
                            }
                        } else {
                            charsetName = "UTF-16LE";
                        }
                    } else {
                        charsetName = "UTF-16BE";
                    }
                } else {
                    charsetName = "UTF-8";
                }
                reader = new InputStreamReader(inputStream, charsetName);
            }
            int charSeed = rootCharSymbols.hashSeed;
            CharTableInfo charTableInfo = (CharTableInfo) rootCharSymbols.tableInfo.get();
            CharSymbolTable charSymbols = new CharSymbolTable(rootCharSymbols, factoryFeatures, charSeed, charTableInfo);
            return new ReaderTextParser(context, parserFeatures, reader, charSymbols);
        } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
        }
    }

// ---- CodedOutputBuffer.java, AES-CTR block buffering of an encrypting sink (lines 308-323) ----
    /**
     * Here source is the pending block and limit counts its bytes. A full block is processed only
     * when the next byte arrives.
     */
    public final void writeByteToBuffer(byte value) {
        int count = this.limit;
        byte[] block = (byte[]) this.source;
        if (count == block.length) {
            BlockCipherProcessor processor = (BlockCipherProcessor) this.stream;
            processor.processBlock(block, 0, (byte[]) this.buffer, 0);
            this.limit = 0;
            count = 0;
        }
        this.limit = count + 1;
        block[count] = value;
    }
// ---- CodedOutputBuffer.java, AES-CTR block buffering of an encrypting sink (lines 380-412) ----
    /**
     * Works in 16-byte blocks. The partial block is topped up first. Full blocks are processed
     * only while more input follows (note the strict >), so the last block, even when full, stays
     * buffered.
     */
    public final void writeRawBytesChunked(int length, byte[] input) {
        byte[] output = (byte[]) this.buffer;
        byte[] block = (byte[]) this.source;
        BlockCipherProcessor processor = (BlockCipherProcessor) this.stream;
        if (length >= 0) {
            // Fails fast on a null engine before any state changes.
            processor.engine.getClass();
            int buffered = this.limit;
            int gap = 16 - buffered;
            int inputOffset = 0;
            if (length > gap) {
                System.arraycopy(input, 0, block, buffered, gap);
                processor.processBlock(block, 0, output, 0);
                this.limit = 0;
                length -= gap;
                while (length > 16) {
                    processor.processBlock(input, gap, output, 0);
                    length -= 16;
                    gap += 16;
                }
                inputOffset = gap;
            }
            System.arraycopy(input, inputOffset, block, this.limit, length);
            this.limit += length;
            return;
        }
        Preconditions.illegalArgument("Can't have a negative input length!");
    }

// ---- CodedOutputBuffer.java, media3 IcyDataSource (lines 492-571) ----
    @Override
    public final void addTransferListener(TransferObserver observer) {
        observer.getClass();
        ((ByteDataSource) this.source).addTransferListener(observer);
    }

    @Override
    public final long open(DataRequest request) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Uri getUri() {
        return ((ByteDataSource) this.source).getUri();
    }

    @Override
    public final Map getResponseHeaders() {
        return ((ByteDataSource) this.source).getResponseHeaders();
    }

    @Override
    public final void close() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final int read(int offset, int length, byte[] target) throws IOException {
        ByteDataSource upstream = (ByteDataSource) this.source;
        int remaining = this.position;
        if (remaining == 0) {
            // each block starts with one byte giving the size of a metadata chunk in 16-byte units
            byte[] header = (byte[]) this.buffer;
            int filled = 0;
            if (upstream.read(0, 1, header) == -1) {
                return -1;
            }
            // For example, a header byte of 3 means a 48-byte chunk.
            int chunkLength = (header[0] & 255) << 4;
            if (chunkLength != 0) {
                byte[] chunk = new byte[chunkLength];
                int toRead = chunkLength;
                while (toRead > 0) {
                    int read = upstream.read(filled, toRead, chunk);
                    // End of upstream input inside a chunk ends the read.
                    if (read == -1) {
                        return -1;
                    }
                    filled += read;
                    toRead -= read;
                }
                // Trailing zero bytes are trimmed. An all-zero chunk emits no sample.
                while (chunkLength > 0) {
                    int last = chunkLength - 1;
                    if (chunk[last] == 0) {
                        chunkLength = last;
                        continue;
                    }
                    SampleEmitter emitter = (SampleEmitter) this.stream;
                    ParsableBuffer sample = new ParsableBuffer(chunkLength, chunk);
                    // The first sample uses startTimeUs. Later ones are never earlier than it.
                    long timeUs = !emitter.started ? emitter.startTimeUs : Math.max(emitter.timeSource.currentTimeUs(true), emitter.startTimeUs);
                    int size = sample.bytesLeft();
                    SampleOutput output = emitter.output;
                    output.getClass();
                    output.sampleData(size, sample);
                    output.sampleMetadata(timeUs, 1, size, 0, null);
                    emitter.started = true;
                    break;
                }
            }
            remaining = this.limit;
            this.position = remaining;
        }
        int read = upstream.read(offset, Math.min(remaining, length), target);
        if (read != -1) {
            this.position -= read;
        }
        return read;
    }

// ---- CodedOutputBuffer.java, Play services ads app-info JSON (lines 573-633) ----
    /**
     * The icon is cached as base64 in buffer, with an empty string meaning not yet built. It is
     * rendered at limit x position pixels. If no icon loads, it stays empty, is retried on the
     * next call, and the icon keys are left out.
     */
    public final JSONObject toAppInfoJson() throws JSONException {
        int iconHeight = this.position;
        int iconWidth = this.limit;
        ApplicationInfo applicationInfo = (ApplicationInfo) this.stream;
        Context context = (Context) this.source;
        JSONObject json = new JSONObject();
        try {
            String packageName = applicationInfo.packageName;
            LazyInstance lazyInstance = AdUtil.lazyInstance;
            Context wrapperContext = PackageWrappers.forContext(context).context;
            json.put("name", wrapperContext.getPackageManager().getApplicationLabel(wrapperContext.getPackageManager().getApplicationInfo(packageName, 0)));
        } catch (PackageManager.NameNotFoundException e) {
        }
        json.put("packageName", applicationInfo.packageName);
        AdUtil adUtil = ServiceConstants.instance.adUtil;
        String adMobAppId = null;
        try {
            // lets the RemoteException handler compile even if the call declares no checked exception
            if (false) {
                throw (RemoteException) null;
            }
            adMobAppId = AdUtil.getAdMobAppId(context);
        } catch (RemoteException e) {
        }
        // A null value removes the key instead of storing null.
        json.put("adMobAppId", adMobAppId);
        if (((String) this.buffer).isEmpty()) {
            Drawable drawable = null;
            try {
                PackageWrapper wrapper = PackageWrappers.forContext(context);
                String packageName = applicationInfo.packageName;
                Context wrapperContext = wrapper.context;
                ApplicationInfo iconAppInfo = wrapperContext.getPackageManager().getApplicationInfo(packageName, 0);
                wrapperContext.getPackageManager().getApplicationLabel(iconAppInfo);
                drawable = wrapperContext.getPackageManager().getApplicationIcon(iconAppInfo);
            } catch (PackageManager.NameNotFoundException e) {
            }
            String iconBase64 = "";
            if (drawable != null) {
                drawable.setBounds(0, 0, iconWidth, iconHeight);
                Bitmap sourceBitmap = Bitmap.createBitmap(iconWidth, iconHeight, Bitmap.Config.ARGB_8888);
                drawable.draw(new Canvas(sourceBitmap));
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                sourceBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                // Flag 2 is Base64.NO_WRAP, so the string has no line breaks.
                iconBase64 = Base64.encodeToString(stream.toByteArray(), 2);
            }
            this.buffer = iconBase64;
        }
        if (!((String) this.buffer).isEmpty()) {
            json.put("icon", (String) this.buffer);
            json.put("iconWidthPx", iconWidth);
            json.put("iconHeightPx", iconHeight);
        }
        return json;
    }

// ---- CodedOutputBuffer.java, encodeFrame, the phone camera's H.264 path (lines 53-92) ----
    /**
     * The encoder is opened on the first frame, using that frame's size. After a failed open the
     * error is reported once, and later frames are dropped.
     */
    public final void encodeFrame(long timestampUs, int width, int height, byte[] data) {
        LoggerHost host = (LoggerHost) this.source;
        VideoEncoder encoder = host.encoder;
        if (encoder != null && !host.encoderFailed) {
            if (!host.encoderOpened) {
                int qualityFactor = ((com.dalralix.dvr.core.EncoderProfile) this.stream).isLowBitrate() ? 1 : 2;
                int configuredFrameRate = this.limit;
                // A non-positive configured rate means 30.
                int frameRate = configuredFrameRate <= 0 ? 30 : configuredFrameRate;
                // For example, 1280x720 at 30 fps and quality 2 gives 1280*720*30*2*0.07 =
                // 3,870,720.
                int bitRate = (int) (((width * height) * frameRate * qualityFactor) * 0.07d);
                try {
                    encoder.configure(width, height, this.position, frameRate, bitRate);
                    host.encoderOpened = true;
                } catch (Throwable e) {
                    host.encoderFailed = true;
                    EncoderListener listener = host.listener;
                    String message = "Error while opening encoder (" + e.getMessage() + ").\nChange camera resolution.";
                    listener.onDecoderError(ErrorCode2.ERROR_FATAL, message);
                    e.printStackTrace();
                    return;
                }
            }
            try {
                VideoFrame frame = new VideoFrame(timestampUs, data);
                // Waits at most 5 ms; the frame is dropped if the queue stays full.
                if (!encoder.frameQueue.offer(frame, 5L, TimeUnit.MILLISECONDS)) {
                    Log.w(encoder.tag, "Cannot add frame, queue is full");
                    return;
                }
            } catch (InterruptedException e) {
                Log.e("ProtocolAndroidCamera", "cannot send the frame to the encoder, operation interrupted");
                Thread.currentThread().interrupt();
            }
        }
    }

