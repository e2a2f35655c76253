// The rest of SwitchDispatcher: library roles merged into it (media3 AnalyticsCollector's per-event listener visitor,
// DefaultExtractorsFactory's FLAC/MIDI extension loader, a component-registrar factory, and a message helper
// no code calls); only library copies use them; the class also implemented EventVisitor and Mapper2; not built.
// ---- SwitchDispatcher.java, lines 20-25 ----
    /**
     * context and flags are ignored; the type is always 9.
     */
    public SwitchDispatcher(Context2 context, int flags) {
        this.type = 9;
    }
// ---- SwitchDispatcher.java, lines 86-92 ----
    public static void throwWithThree(String prefix, Object first, Object second, Object third) {
        StringBuilder builder = new StringBuilder(prefix);
        builder.append(first);
        builder.append(second);
        builder.append(third);
        throw new CheckException(builder.toString());
    }
// ---- SwitchDispatcher.java, lines 101-142 ----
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
// ---- SwitchDispatcher.java, lines 144-154 ----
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
// ---- SwitchDispatcher.java, lines 156-171 ----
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
