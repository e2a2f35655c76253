package unnamed;

import android.graphics.Insets;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Set;

/**
 * One class with several roles; type picks the branch in accept and createExtractorConstructor.
 */
public final class SwitchDispatcher implements EventVisitor, Mapper2 {
    public final byte type;

    public SwitchDispatcher(byte type) {
        this.type = type;
    }

    /**
     * context and flags are ignored; the type is always 9.
     */
    public SwitchDispatcher(Context2 context, int flags) {
        this.type = 9;
    }

    public static int getBottomInset(Insets insets) {
        return insets.bottom;
    }

    public static int getLeftInset(Insets insets) {
        return insets.left;
    }

    public static int getRightInset(Insets insets) {
        return insets.right;
    }

    public static int getTopInset(Insets insets) {
        return insets.top;
    }

    /**
     * Message is prefix, value, then the suffix as a char. Value 5, suffix ')' and prefix "n="
     * give "n=5)".
     */
    public static void throwIllegalArgument(int value, int suffix, String prefix) {
        StringBuilder builder = new StringBuilder(prefix);
        builder.append(value);
        builder.append((char) suffix);
        String message = builder.toString();
        throw new IllegalArgumentException(message.toString());
    }

    public static void throwIllegalState(Object value, String prefix) {
        StringBuilder builder = new StringBuilder(prefix);
        builder.append(value);
        String message = builder.toString();
        throw new IllegalStateException(message.toString());
    }

    public static void throwIllegalStateWithTwo(String prefix, Object first, Object second) {
        StringBuilder builder = new StringBuilder(prefix);
        builder.append(first);
        builder.append(second);
        throw new IllegalStateException(builder.toString());
    }

    /**
     * The IOException leaves as an unchecked throw, so callers need not declare it.
     */
    public static void throwIoException(String message, Throwable cause) {
        try {
            throw new IOException(message, cause);
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    public static void throwRuntime(Object value, String prefix) {
        StringBuilder builder = new StringBuilder(prefix);
        builder.append(value);
        throw new RuntimeException(builder.toString());
    }

    public static void throwWithThree(String prefix, Object first, Object second, Object third) {
        StringBuilder builder = new StringBuilder(prefix);
        builder.append(first);
        builder.append(second);
        builder.append(third);
        throw new CheckException(builder.toString());
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // Erasure makes this cast unchecked, so the original throwable propagates unchanged. The
        // return type lets callers write throw rethrowUnchecked(...).
        throw (T) thrown;
    }

    @Override
    public final void accept(Object obj) {
        // Every type does the same thing: getClass throws NullPointerException on null and
        // ClassCastException for a non-Event2.
        switch (this.type) {
            case 0:
                ((Event2) obj).getClass();
                return;
            case 1:
                ((Event2) obj).getClass();
                return;
            case 2:
                ((Event2) obj).getClass();
                return;
            case 3:
                ((Event2) obj).getClass();
                return;
            case 4:
                ((Event2) obj).getClass();
                return;
            case 5:
                ((Event2) obj).getClass();
                return;
            case 6:
                ((Event2) obj).getClass();
                return;
            case 7:
                ((Event2) obj).getClass();
                return;
            case 8:
                ((Event2) obj).getClass();
                return;
            case 9:
                ((Event2) obj).getClass();
                return;
            case 10:
                ((Event2) obj).getClass();
                return;
            default:
                ((Event2) obj).getClass();
        }
    }

    public final Constructor createExtractorConstructor() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        switch (this.type) {
            case 12:
                // Type 12 returns the FLAC constructor only when isAvailable returns TRUE, else
                // null. Every other type returns the MIDI no-arg constructor, and a missing class
                // throws ClassNotFoundException.
                return Boolean.TRUE.equals(Class.forName("androidx.media3.decoder.flac.FlacLibrary").getMethod("isAvailable").invoke(null)) ? Class.forName("androidx.media3.decoder.flac.FlacExtractor").asSubclass(MediaExtractor2.class).getConstructor(int.class) : null;
            default:
                return Class.forName("androidx.media3.decoder.midi.MidiExtractor").asSubclass(MediaExtractor2.class).getConstructor();
        }
    }

    @Override
    public final Object apply(TargetFragment fragment) {
        Set expected = fragment.getSet(QualifiedKey.of(ComponentEntry.class));
        DelegateHolder holder = DelegateHolder.instance;
        // Re-read under the lock, so threads racing here create only one holder.
        if (holder == null) {
            synchronized (DelegateHolder.class) {
                holder = DelegateHolder.instance;
                if (holder == null) {
                    holder = new DelegateHolder((byte) 0);
                    DelegateHolder.instance = holder;
                }
            }
        }
        return new EntrySetHolder(expected, holder);
    }
}
