/*
 * Writes a FileEntry as two fields, filename then contents, to the ValueWriter passed as the
 * context. The value must be a FileEntryImpl, or the casts throw ClassCastException.
 */
package unnamed;

import java.io.IOException;

public final class FileEntryEncoder implements vb5 {
    public static final FileEntryEncoder INSTANCE = new FileEntryEncoder();
    public static final qt2 FILENAME_KEY = qt2.a("filename");
    public static final qt2 CONTENTS_KEY = qt2.a("contents");

    @Override
    public final void a(Object value, Object context) throws IOException {
        FileEntry fileEntry = (FileEntry) value;
        ValueWriter valueWriter = (ValueWriter) context;
        valueWriter.writeObject(FILENAME_KEY, ((FileEntryImpl) fileEntry).filename);
        valueWriter.writeObject(CONTENTS_KEY, ((FileEntryImpl) fileEntry).contents);
    }
}
