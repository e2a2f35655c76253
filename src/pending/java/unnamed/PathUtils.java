/*
 * Joins and normalizes file paths held as byte strings, accepting '/' and '\' separators as well
 * as drive-letter and double-backslash roots. resolve appends a relative child to its parent and
 * passes the buffer to normalizePath. normalizePath splits the path into segments, drops '.' and
 * empty segments, optionally folds '..' into the previous segment, and rejoins them with one
 * separator.
 */
package unnamed;

import java.util.ArrayList;

public abstract class PathUtils {

    public static final ByteString2 SLASH = ByteStrings.fromString("/");
    public static final ByteString2 BACKSLASH = ByteStrings.fromString("\\");
    public static final ByteString2 ANY_SLASH = ByteStrings.fromString("/\\");
    public static final ByteString2 DOT = ByteStrings.fromString(".");
    public static final ByteString2 DOT_DOT = ByteStrings.fromString("..");

    /**
     * A child with a root or a volume letter replaces the parent outright. Otherwise the separator
     * is the parent's, else the child's, else the platform default, so parent a/b and child c
     * become a/b/c.
     */
    public static final FilePath resolve(FilePath parent, FilePath child, boolean normalize) {
        if (rootLength(child) == -1 && child.volumeLetter() == null) {
            ByteString2 separator = getSeparator(parent);
            if (separator == null && (separator = getSeparator(child)) == null) {
                separator = separatorOf(FilePath.DIRECTORY_SEPARATOR);
            }
            Buffer2 buffer = new Buffer2();
            buffer.write(parent.bytes);
            // An empty parent gets no separator, so the joined path does not become rooted.
            if (buffer.size > 0L) {
                buffer.write(separator);
            }
            buffer.write(child.bytes);
            return normalizePath(buffer, normalize);
        }
        return child;
    }

    public static final ByteString2 getSeparator(FilePath path) {
        ByteString2 bytes = path.bytes;
        // When a path holds both kinds, '/' wins because it is checked first.
        if (ByteString2.indexOf(bytes, SLASH) != -1) {
            return SLASH;
        }
        bytes = path.bytes;
        if (ByteString2.indexOf(bytes, BACKSLASH) != -1) {
            return BACKSLASH;
        }
        return null;
    }

    /**
     * Returns -1 for an empty or unrooted path. "/x" and "\x" give 1, "C:\x" gives 3, and
     * "\\srv\share" gives 5, the index of the backslash after the server name.
     */
    public static final int rootLength(FilePath path) {
        ByteString2 bytes = path.bytes;
        if (bytes.size() == 0) {
            return -1;
        }
        if (bytes.getByte(0) == 47) {
            return 1;
        }
        if (bytes.getByte(0) == 92) {
            if (bytes.size() > 2 && bytes.getByte(1) == 92) {
                // UNC path: the root ends at the next backslash.
                int index = bytes.indexOfFrom(2, BACKSLASH.data);
                if (index == -1) {
                    index = bytes.size();
                }
                return index;
            }
            return 1;
        }
        if (bytes.size() > 2 && bytes.getByte(1) == 58 && bytes.getByte(2) == 92) {
            char c = (char) bytes.getByte(0);
            if ('a' <= c && c < '{' || 'A' <= c && c < '[') {
                return 3;
            }
        }
        return -1;
    }

    public static final FilePath normalizePath(Buffer2 source, boolean normalize) {
        Buffer2 result = new Buffer2();
        ByteString2 prefix = null;
        int segmentCount = 0;
        while (true) {
            // Leading separators are consumed and counted, and the first one fixes the separator
            // used in the output.
            if (!source.rangeEquals(0L, SLASH)) {
                ByteString2 backslash = BACKSLASH;
                if (!source.rangeEquals(0L, backslash)) break;
            }
            byte b = source.readByte();
            if (prefix == null) {
                prefix = separatorFor(b);
            }
            segmentCount++;
        }
        // Two or more leading backslashes are kept as two.
        boolean doubleSlash = segmentCount >= 2 && Equality.areEqual(prefix, BACKSLASH);
        if (doubleSlash) {
            prefix.getClass();
            result.write(prefix);
            result.write(prefix);
        } else if (segmentCount > 0) {
            prefix.getClass();
            result.write(prefix);
        } else {
            // With no leading separator, the output uses the first separator found in the path, or
            // the platform default when there is none.
            long nonSlashIndex = source.indexOfElement(ANY_SLASH);
            if (prefix == null) {
                if (nonSlashIndex == -1L) {
                    prefix = separatorOf(FilePath.DIRECTORY_SEPARATOR);
                } else {
                    prefix = separatorFor(source.getByte(nonSlashIndex));
                }
            }
            if (Equality.areEqual(prefix, BACKSLASH) && source.size >= 2L && source.getByte(1L) == 58) {
                char driveLetter = (char) source.getByte(0L);
                // Without the check we would consume first two bytes of random UTF-8
                // byte sequences.
                if ('a' <= driveLetter && driveLetter < '{' || 'A' <= driveLetter && driveLetter < '[') {
                    // For "C:\x" the three bytes "C:\" move to the result; for "C:x" only "C:"
                    // moves.
                    if (nonSlashIndex == 2L) {
                        result.transferFrom(source, 3L);
                    } else {
                        result.transferFrom(source, 2L);
                    }
                }
            }
        }
        // True whenever the result already holds a root, whether leading separators or a drive
        // prefix.
        boolean driveLetterFollowedByColon = result.size > 0L;
        ArrayList<ByteString2> segments = new ArrayList<>();
        while (!source.exhausted()) {
            long segmentEnd = source.indexOfElement(ANY_SLASH);
            ByteString2 segment;
            if (segmentEnd == -1L) {
                segment = source.readByteString(source.size);
            } else {
                segment = source.readByteString(segmentEnd);
                source.readByte();
            }
            if (Equality.areEqual(segment, DOT_DOT)) {
                // A '..' directly under a root has nowhere to go and is dropped, so "/.." becomes
                // "/".
                if (driveLetterFollowedByColon && segments.isEmpty()) {
                    continue;
                }
                // With normalize, '..' removes the previous segment unless that segment is itself
                // '..'. So "a/b/../c" gives "a/c", while "../x" keeps its leading '..'.
                if (normalize && (driveLetterFollowedByColon
                        || !segments.isEmpty() && !Equality.areEqual(ListUtils.last(segments), DOT_DOT))) {
                    // Under a double-backslash root the first segment is kept, so '..' cannot
                    // climb above the server name.
                    if (doubleSlash && segments.size() == 1) {
                        continue;
                    }
                    MutableLists.removeLast(segments);
                    continue;
                }
                segments.add(segment);
            } else if (!Equality.areEqual(segment, DOT)
                    && !Equality.areEqual(segment, ByteString2.EMPTY)) {
                segments.add(segment);
            }
        }
        int size = segments.size();
        for (int ix = 0; ix < size; ix++) {
            if (ix > 0) {
                result.write(prefix);
            }
            result.write(segments.get(ix));
        }
        // A path that reduces to nothing, such as "a/..", is returned as ".".
        if (result.size == 0L) {
            result.write(DOT);
        }
        return new FilePath(result.readByteString(result.size));
    }

    /**
     * Any byte other than '/' or '\' goes to Failures.fail; null is returned only if fail returns.
     */
    public static final ByteString2 separatorFor(byte c) {
        if (c == 47) {
            return SLASH;
        } else if (c != 92) {
            Failures.fail(StringJoin.prefixed(c, "not a directory separator: "));
            return null;
        }
        return BACKSLASH;
    }

    /**
     * Same rule for a separator given as a string.
     */
    public static final ByteString2 separatorOf(String str) {
        if (Equality.areEqual(str, "/")) {
            return SLASH;
        } else if (!Equality.areEqual(str, "\\")) {
            Failures.fail(StringConcat.concat("not a directory separator: ", str));
            return null;
        }
        return BACKSLASH;
    }
}
