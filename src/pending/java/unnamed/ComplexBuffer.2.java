// The rest of ComplexBuffer: library internals merged into it (the complex-number buffers of a BigInteger FFT
// multiply used by AppHelpers3's copy, a Base64 hash-string builder, sample-size/int providers, and a multicast transport
// parser no code calls); only the intro page indicator (kind 5, MainIntro) is app code. Not built.
package unnamed;

// ---- ComplexBuffer.java, lines 4-5 ----
import android.util.Base64OutputStream;
import android.util.Log;
// ---- ComplexBuffer.java, lines 12-33 ----
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.net.DatagramSocket;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.StandardProtocolFamily;
import java.net.UnknownHostException;
import java.nio.channels.DatagramChannel;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;

public final class ComplexBuffer implements IntProvider, IndicatorController, SampleSizeSource
{
// ---- ComplexBuffer.java, lines 39-106 ----
    public ComplexBuffer(final int columns, int hashBits, final int rows) {
        this.type = 8;
        this.columns = columns;
        if (hashBits > 64 || hashBits < 0) {
            hashBits = 64;
        }
        if (rows <= 0) {
            this.rows = 1;
        }
        else {
            this.rows = rows;
        }
        this.data = new TruncatedDigest(hashBits);
    }
    
    public ComplexBuffer(final long m) {
        this.type = 0;
        if (m > 0L) {
            if (m < 2147483647L) {
                int rows = (int)(63L + m >>> 6) + 1;
                this.columns = rows << 1;
                this.data = new int[this.columns];
                this.rows = rows << 1;
                return;
            }
        }
        Preconditions.throwIllegalArgument(Util.concatLong(m, "numBits="));
        throw null;
    }
    
	public ComplexBuffer(final int n) {
		this.type = 3;
		this.data = new double[n << 1];
		this.columns = n;
		this.rows = 0;
	}
    public ComplexBuffer(final int columns, final int rows, final byte type) {
        this.type = type;
        switch (type) {
            case 4: {
                this.data = null;
                this.columns = columns;
                final int n = rows & 0x7;
                int rows2;
                if (n == 0) {
                    rows2 = 8;
                }
                else {
                    rows2 = n;
                }
                this.rows = rows2;
                break;
            }
            default: {
                this.data = (byte[][])Array.newInstance(Byte.TYPE, rows, columns);
                this.columns = columns;
                this.rows = rows;
            }
        }
    }
    
    public ComplexBuffer(final InetAddress inetAddress, final int columns, final int rows) {
        this.type = 6;
        this.data = inetAddress;
        this.columns = columns;
        this.rows = rows;
    }
    
// ---- ComplexBuffer.java, lines 115-119 ----
            default: {
                this.data = new ComplexBuffer[256];
                this.columns = 0;
                this.rows = 0;
            }
// ---- ComplexBuffer.java, lines 122-314 ----
    public ComplexBuffer(final int rows, final int columns, final ComplexBuffer complexBuffer) {
        this.type = 3;
        this.columns = columns - rows;
        this.data = (double[])complexBuffer.data;
        this.rows = rows << 1;
    }
    
    public ComplexBuffer(final LeafBox leafBox, final androidx.media3.common.b b) {
        this.type = 1;
        final ByteCursor cursor = leafBox.data;
        this.data = cursor;
        cursor.setPosition(12);
        int d = cursor.readInt();
        if ("audio/raw".equals(b.p)) {
            final int m = b.M;
            final int j = b.J;
            final int s = CrcUtil.bytesPerSample(m);
            final int n = s * j;
            if (d % n != 0) {
                HiChipUtils.logWarn("BoxParsers", "Audio sample size mismatch. stsd sample size: " + n + ", stsz sample size: " + d);
                d = n;
            }
        }
        this.columns = ((d == 0) ? -1 : d);
        this.rows = cursor.readInt();
    }
    
    public ComplexBuffer(final TypedResponse typedResponse, final Format2 format2) {
        this.type = 7;
        final ParsableByteArray z = typedResponse.data;
        this.data = z;
        z.setPosition(12);
        int h = z.readInt();
        if ("audio/raw".equals(format2.mimeType)) {
            final int k = format2.pcmEncoding;
            final int h2 = format2.channelCount;
            final int f = CommonConstants.bytesPerSample(k);
            final int n = f * h2;
            if (h % n != 0) {
                final int b = n;
                final String lhsBoundStr = "Audio sample size mismatch. stsd sample size: ";
                final int lhsBoundInt = b;
                final String rhsBoundStr = ", stsz sample size: ";
                final int rhsBoundInt = h;
                MediaUtils2.logWarning("BoxParsers", ProtocolUtils.appendPair(lhsBoundInt, rhsBoundInt, lhsBoundStr, rhsBoundStr, new StringBuilder(String.valueOf(lhsBoundInt).length() + 66 + String.valueOf(rhsBoundInt).length())));
                h = n;
            }
        }
        this.columns = ((h == 0) ? -1 : h);
        this.rows = z.readInt();
    }
    
    public static ComplexBuffer parseMulticastTransport(int n, final String s, String trim) throws UnknownHostException {
        String trim3;
        if (s != null) {
            final String[] split = s.split(";");
            final String trim2 = split[0].trim();
            if (!trim2.equalsIgnoreCase("") && !trim2.equalsIgnoreCase("")) {
                ErrorLog.warn("Unsupported multicast transport: ".concat(trim2));
                return null;
            }
            trim3 = null;
            for (int i = 1; i < split.length; ++i) {
                final String part = split[i].trim();
                if (part.equalsIgnoreCase("unicast")) {
                    ErrorLog.warn("RTSP server selected unicast for multicast SETUP");
                    return null;
                }
                final String[] split2 = part.split("=", 2);
                if (2 == split2.length) {
                    if (split2[0].trim().equalsIgnoreCase("destination")) {
                        trim = split2[1].trim();
                    }
                    if (split2[0].trim().equalsIgnoreCase("port")) {
                        trim3 = split2[1].trim();
                    }
                }
            }
        }
        else {
            trim3 = null;
        }
        if (trim == null || trim.isEmpty()) {
            ErrorLog.warn("Missing multicast destination in SETUP and SDP");
            return null;
        }
        final InetAddress byName = InetAddress.getByName(trim.split("/", 2)[0]);
        if (!byName.isMulticastAddress()) {
            ErrorLog.warn("RTSP destination is not a multicast address: ".concat(trim));
            return null;
        }
        int int1;
        int n2;
        if (trim3 != null) {
            try {
                final String[] split3 = trim3.split("-", -1);
                if (split3.length > 2) {
                    throw new NumberFormatException();
                }
                int1 = Integer.parseInt(split3[0]);
                if (split3.length == 2) {
                    n2 = Integer.parseInt(split3[1]);
                }
                else {
                    n2 = int1 + 1;
                }
            }
            catch (NumberFormatException ex) {
                SwitchDispatcher.throwIoException("Invalid multicast port: ".concat(trim3), ex);
                return null;
            }
        }
        else {
            int1 = n;
            n2 = n + 1;
        }
        if (int1 >= 1) {
            n = int1;
            if (int1 <= 65535) {
                n = int1;
                if (n2 >= 1 && n2 <= 65535) {
                    n = int1;
                    if (n != n2) {
                        return new ComplexBuffer(byName, n, n2);
                    }
                }
            }
        }
        ErrorLog.warn(MessageTypes.formatPair("Invalid multicast RTP/RTCP ports: ", int1, n2, "-"));
        return null;
    }
    
    public final void accumulateProduct(final ComplexBuffer complexBuffer) {
        int rows = this.rows;
        int rows2 = complexBuffer.rows;
        final double[] data = (double[])complexBuffer.data;
        for (int i = 0; i < this.columns; ++i) {
            final double[] data2 = (double[])this.data;
            final double r = data2[rows];
            final double v = data2[rows + 1];
            data2[rows] = data[rows2] * r + data[rows2 + 1] * v;
            data2[rows + 1] = -r * data[rows2 + 1] + v * data[rows2];
            rows += 2;
            rows2 += 2;
        }
    }
    
    @Override
    public final int getColumnCapacity() {
        return this.columns;
    }
    
    @Override
    public final int getLength() {
        final int columns = this.columns;
        int n;
        if (columns == -1) {
            n = ((ByteCursor)this.data).readInt();
        }
        else {
            n = columns;
        }
        return n;
    }
    
    @Override
    public final int getOffset() {
        return this.rows;
    }
    
    @Override
    public final int getPriority() {
        return this.columns;
    }
    
    @Override
    public final int getRows() {
        return this.rows;
    }
    
    @Override
    public final int getSampleCountFallback() {
        final int columns = this.columns;
        int n;
        if (columns == -1) {
            n = ((ParsableByteArray)this.data).readInt();
        }
        else {
            n = columns;
        }
        return n;
    }
    
// ---- ComplexBuffer.java, lines 325-332 ----
    public final int imagIndex(final int n) {
        return (n << 1) + this.rows + 1;
    }
    
    public final int realIndex(final int n) {
        return (n << 1) + this.rows;
    }
    
// ---- ComplexBuffer.java, lines 371-613 ----
    public final void squareInPlace() {
        final int rows = this.rows;
        for (int i = rows; i < (rows + this.columns << 1); i += 2) {
            final double[] data = (double[])this.data;
            final double r = data[i];
            final double v = data[i + 1];
            data[i] = -v * v + r * r;
            data[i + 1] = r * 2.0 * v;
        }
    }
    
    public final DatagramChannel openMulticastChannel(final NetworkInterface networkInterface) throws IOException {
        final InetAddress inetAddress = (InetAddress)this.data;
        final DatagramChannel channel = DatagramChannel.open(inetAddress instanceof Inet6Address ? StandardProtocolFamily.INET6 : StandardProtocolFamily.INET);
        try {
            channel.configureBlocking(false);
            channel.socket().setReuseAddress(true);
            try {
                channel.socket().setReceiveBufferSize(1048576);
            }
            catch (SocketException ex) {
                Log.w("", "Failed to enlarge UDP RTP receive buffer", ex);
            }
            final DatagramSocket socket = channel.socket();
            final int columns = this.columns;
            socket.bind(new InetSocketAddress(inetAddress, columns));
            channel.join(inetAddress, networkInterface);
            return channel;
        }
        catch (IOException ex) {
            channel.close();
            throw ex;
        }
    }

    public final boolean equalsDatagramChannel(final ComplexBuffer complexBuffer) {
    	return ((InetAddress)this.data).equals((InetAddress)complexBuffer.data) && this.columns == complexBuffer.columns;
    }
    
    public final byte getByte(final int n, final int n2) {
        return ((byte[][])this.data)[n2][n];
    }
    
    public final double getImag(final int n) {
        return ((double[])this.data)[(n << 1) + this.rows + 1];
    }
    
    public final MulticastSocket getMulticastSocket(final NetworkInterface networkInterface) throws IOException {
        final InetAddress inetAddress = (InetAddress)this.data;
        final int rows = this.rows;
        final MulticastSocket multicastSocket = new MulticastSocket(null);
        try {
            multicastSocket.setReuseAddress(true);
            multicastSocket.bind(new InetSocketAddress(inetAddress, rows));
            multicastSocket.joinGroup(new InetSocketAddress(inetAddress, rows), networkInterface);
            return multicastSocket;
        }
        catch (IOException ex) {
            multicastSocket.close();
            throw ex;
        }
    }
    
    public final double getReal(final int n) {
        return ((double[])this.data)[(n << 1) + this.rows];
    }
    
    /**
     * Collects up to {@code columns} distinct word n-grams of length {@code rows} from the
     * referenced texts and returns their truncated hashes as one Base64 string.
     */
    public final String buildHashString(final ArrayList list, final ArrayList d) {
        final int panY = this.columns;
        Collections.sort(d, new SwitchComparator((byte)20));
        final HashSet set = new HashSet();
        int i = 0;
    collect:
        while (i < d.size()) {
            final String[] split = Normalizer.normalize((CharSequence)list.get(((FloatRect)d.get(i)).index), Normalizer.Form.NFKC).toLowerCase(Locale.US).split("\n");
            for (int index = 0; index < split.length; ++index) {
                String line = split[index];
                if (line.contains("'")) {
                    // Split a trailing "'s" off its word and turn every other apostrophe into a space
                    final StringBuilder builder = new StringBuilder(line);
                    boolean changed = false;
                    for (int j = 1; j + 2 <= builder.length(); ++j) {
                        if (builder.charAt(j) == '\'') {
                            if (builder.charAt(j - 1) != ' '
                                    && (builder.charAt(j + 1) == 's' || builder.charAt(j + 1) == 'S')
                                    && (j + 2 == builder.length() || builder.charAt(j + 2) == ' ')) {
                                builder.insert(j, ' ');
                                j += 2;
                            }
                            else {
                                builder.setCharAt(j, ' ');
                            }
                            changed = true;
                        }
                    }
                    if (changed) {
                        line = builder.toString();
                    }
                }
                final String[] words = PathUtils2.splitWords(line, true);
                final int gramSize = this.rows;
                if (words.length < gramSize) {
                    continue;
                }
                for (int k = 0; k < words.length; ++k) {
                    String gram = "";
                    boolean complete = true;
                    for (int n = 0; n < gramSize; ++n) {
                        if (k + n >= words.length) {
                            complete = false;
                            break;
                        }
                        if (n > 0) {
                            gram = gram.concat(" ");
                        }
                        gram = gram.concat(String.valueOf(words[k + n]));
                    }
                    if (!complete) {
                        break;
                    }
                    set.add(gram);
                    if (set.size() >= panY) {
                        break collect;
                    }
                }
                if (set.size() >= panY) {
                    break collect;
                }
            }
            ++i;
        }
        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(4096);
        final Base64OutputStream base64OutputStream = new Base64OutputStream(byteArrayOutputStream, 10);
        final Iterator iterator = set.iterator();
        while (iterator.hasNext()) {
            final String gram = (String)iterator.next();
            try {
                base64OutputStream.write(((TruncatedDigest)this.data).truncatedHash(gram));
            }
            catch (IOException ex) {
                AdLog.error("Error while writing hash to byteStream", ex);
                break;
            }
        }
        try {
            base64OutputStream.close();
        }
        catch (IOException ex2) {
            AdLog.error("HashManager: Unable to convert to Base64.", ex2);
        }
        String string = "";
        try {
            byteArrayOutputStream.close();
            string = byteArrayOutputStream.toString();
        }
        catch (IOException ex3) {
            AdLog.error("HashManager: Unable to convert to Base64.", ex3);
        }
        return string;
    }
    
    public final void multiplyByConjugateTwiddle(final int n, final ComplexValue pt2) {
        final int realIndex = this.realIndex(n);
        final int imagIndex = this.imagIndex(n);
        final double[] data = (double[])this.data;
        final double r = data[realIndex];
        final double i = data[imagIndex];
        data[realIndex] = r * pt2.a + i * pt2.b;
        data[imagIndex] = -r * pt2.b + i * pt2.a;
    }
    
    public final void multiplyByInverseTwiddle(final int n, final ComplexValue pt2) {
        final int realIndex = this.realIndex(n);
        final int imagIndex = this.imagIndex(n);
        final double[] data = (double[])this.data;
        final double r = data[realIndex];
        final double i = data[imagIndex];
        data[realIndex] = -r * pt2.b + -i * pt2.a;
        data[imagIndex] = r * pt2.a + -i * pt2.b;
    }
    
    public final void multiplyByNegatedTwiddle(final int n, final ComplexValue pt2) {
        final int realIndex = this.realIndex(n);
        final int imagIndex = this.imagIndex(n);
        final double[] data = (double[])this.data;
        final double r = data[realIndex];
        final double i = data[imagIndex];
        data[realIndex] = -r * pt2.b + i * pt2.a;
        data[imagIndex] = -r * pt2.a + -i * pt2.b;
    }
    
    public final void multiplyByTwiddle(final int n, final ComplexValue pt2) {
        final int realIndex = this.realIndex(n);
        final int imagIndex = this.imagIndex(n);
        final double[] data = (double[])this.data;
        final double r = data[realIndex];
        final double i = data[imagIndex];
        data[realIndex] = r * pt2.a + -i * pt2.b;
        data[imagIndex] = r * pt2.b + i * pt2.a;
    }
    
    public final void multiplyComplexInPlace(final ComplexBuffer complexBuffer) {
        int rows = this.rows;
        int rows2 = complexBuffer.rows;
        final double[] data = (double[])complexBuffer.data;
        for (int i = rows; i < (rows + this.columns << 1); i += 2) {
            final double[] data2 = (double[])this.data;
            final double r = data2[i];
            final double v = data2[i + 1];
            final double n = data[rows2];
            final double n2 = data[rows2 + 1];
            data2[i] = n * r + -v * n2;
            data2[i + 1] = r * n2 + v * n;
            rows2 += 2;
        }
    }
    
    public final void multiplyRowsInPlace(final ComplexBuffer complexBuffer) {
        final int rows = this.rows;
        int rows2 = complexBuffer.rows;
        final double[] data = (double[])complexBuffer.data;
        for (int i = rows; i < (rows + this.columns << 1); i += 2) {
            final double[] data2 = (double[])this.data;
            final double n = data2[i];
            data2[i] = n * data[rows2];
            data2[i + 1] = n * data[rows2 + 1];
            rows2 += 2;
        }
    }
    
    public final void setReal(final int n, final double n2) {
        ((double[])this.data)[(n << 1) + this.rows] = n2;
    }
    
    public final void setImag(final int n, final double n2) {
        final double[] data = (double[])this.data;
        data[(n << 1) + this.rows + 1] = n2;
    }
    
// ---- ComplexBuffer.java, lines 630-640 ----
    public final void setByte(final int n, final int n2, final int n3) {
        ((byte[][])this.data)[n2][n] = (byte)n3;
    }
    
    public final void setComplex(final int n, final double n2, final double n3) {
        final int realIndex = this.realIndex(n);
        final double[] data = (double[])this.data;
        data[realIndex] = n2;
        data[realIndex + 1] = n3;
    }
    
// ---- ComplexBuffer.java, lines 646-680 ----
    @Override
    public final String toString() {
        switch (this.type) {
            default: {
                return super.toString();
            }
            case 2: {
                final int columns = this.columns;
                final int rows = this.rows;
                final StringBuilder sb = new StringBuilder(2 + (columns << 1) * rows);
                for (int i = 0; i < rows; ++i) {
                    final byte[] array = ((byte[][])this.data)[i];
                    for (int j = 0; j < columns; ++j) {
                        final byte b = array[j];
                        switch (b) {
                            default: {
                                sb.append("  ");
                                break;
                            }
                            case 1: {
                                sb.append(" 1");
                                break;
                            }
                            case 0: {
                                sb.append(" 0");
                                break;
                            }
                        }
                    }
                    sb.append('\n');
                }
                return sb.toString();
            }
        }
    }
