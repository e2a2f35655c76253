/*
 * Stateless encoder shared through INSTANCE that writes a thread entry's name and frames as
 * objects and its importance as an int, each under its own key.
 */
package unnamed;

import java.io.IOException;

/**
 * Writes the name, importance and frames of a thread entry.
 */
public final class ThreadInfoEncoder implements ValueEncoder {
      public static final ThreadInfoEncoder INSTANCE = new ThreadInfoEncoder();

    public static final FieldKey NAME_KEY = FieldKey.of("name");

    public static final FieldKey IMPORTANCE_KEY = FieldKey.of("importance");

    public static final FieldKey FRAMES_KEY = FieldKey.of("frames");

    @Override
    public void encode(Object obj, Object objectEncoderContext) throws IOException {
                        final ThreadEntry entry = (ThreadEntry) obj;
            final ValueWriter writer = (ValueWriter) objectEncoderContext;
                        // The entry must also be a ThreadEntryData; otherwise the cast throws
                        // before anything is written.
                        final ThreadEntryData threadData = (ThreadEntryData) entry;
                  writer.writeObject(NAME_KEY, threadData.name);
                  writer.writeInt(IMPORTANCE_KEY, threadData.importance);
                  writer.writeObject(FRAMES_KEY, threadData.frames);
            }
}
