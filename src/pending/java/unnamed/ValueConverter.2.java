// The rest of ValueConverter: library internals merged into it (DataStore file path/corruption/preference dumps, Firebase
// sessions, daily counters, ISO date character tests, kotlinx.serialization JsonElement descriptor and JsonObject entry
// printing, file size/mtime, bit packing); no app caller; not built.
// (libcopies-3 first moved case 15, the kotlinx.serialization JsonElement descriptor elements.)
// ---- ValueConverter.java, lines 150-159 (case 15) ----
        case 15: {
          DescriptorBuilder builder = (DescriptorBuilder) value;
          // Element names are registered in this order, each with its factory index 0 to 4.
          DescriptorBuilder.addElement(builder, "JsonPrimitive", new DeferredDescriptor(new ElementDescriptorFactory((byte) 0)));
          DescriptorBuilder.addElement(builder, "JsonNull", new DeferredDescriptor(new ElementDescriptorFactory((byte) 1)));
          DescriptorBuilder.addElement(builder, "JsonLiteral", new DeferredDescriptor(new ElementDescriptorFactory((byte) 2)));
          DescriptorBuilder.addElement(builder, "JsonObject", new DeferredDescriptor(new ElementDescriptorFactory((byte) 3)));
          DescriptorBuilder.addElement(builder, "JsonArray", new DeferredDescriptor(new ElementDescriptorFactory((byte) 4)));
          return unit;
        }
// ---- ValueConverter.java, lines 49-53 (case 2) ----
        case 2: {
          File file = (File) value;
          // Resolves "." and ".." segments and symbolic links. An IOException propagates.
          return new CanonicalPath(file.getCanonicalFile().getAbsolutePath());
        }
// ---- ValueConverter.java, lines 54-59 (case 3) ----
        case 3: {
          DataCorruptionException exception = (DataCorruptionException) value;
          Log.w("FirebaseSessions", "CorruptionException in session configs DataStore", exception);
          // Corrupted configs are replaced with an empty set instead of failing the read.
          return SessionConfigs.EMPTY;
        }
// ---- ValueConverter.java, lines 62-63 (case 5) ----
        case 5:
          return String.format("%02x", Arrays.copyOf(new Object[] {(Byte) value}, 1));
// ---- ValueConverter.java, lines 64-65 (case 6) ----
        case 6:
          return (CharSequence) ((ObjectPair) value).first;
// ---- ValueConverter.java, lines 66-103 (case 7) ----
        case 7: {
          // Drops per-day sets that are not for today and stores how many remain.
          MutablePrefs prefs = (MutablePrefs) value;
          Map map = prefs.asMap();
          Map values = prefs.values;
          long count = 0L;
          for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            if (!(entry.getValue() instanceof Set)) {
              continue;
            }
            PrefKey key = (PrefKey) entry.getKey();
            Set days = (Set) entry.getValue();
            String today = DailyCounters.dayKey(System.currentTimeMillis());
            if (!days.contains(today)) {
              prefs.checkNotFrozen();
              values.remove(key);
              continue;
            }
            // A set kept for today is cut down to today's key alone.
            HashSet set = new HashSet<>(1);
            Objects.requireNonNull(today);
            if (!set.add(today)) {
              ErrorHelper.illegalArgument(today, "duplicate element: ");
              return null;
            }
            prefs.set(key, Collections.unmodifiableSet(set));
            count += 1L;
          }
          PrefKey countKey = DailyCounters.COUNT_KEY;
          // A zero count removes the key instead of storing 0.
          if (count == 0L) {
            prefs.checkNotFrozen();
            values.remove(countKey);
          } else {
            prefs.set(countKey, count);
          }
          return null;
        }
// ---- ValueConverter.java, lines 114-119 (case 9) ----
        // Cases 9 to 14 are character tests. Their Boolean result is returned after the switch.
        case 9:
          if (((Character) value).charValue() == '-') {
            matches = true;
          }
          break;
// ---- ValueConverter.java, lines 120-124 (case 10) ----
        case 10:
          if (((Character) value).charValue() == '-') {
            matches = true;
          }
          break;
// ---- ValueConverter.java, lines 125-131 (case 11) ----
        case 11: {
          char c = (Character) value;
          if (c == 'T' || c == 't') {
            matches = true;
          }
          break;
        }
// ---- ValueConverter.java, lines 132-136 (case 12) ----
        case 12:
          if (((Character) value).charValue() == ':') {
            matches = true;
          }
          break;
// ---- ValueConverter.java, lines 137-141 (case 13) ----
        case 13:
          if (((Character) value).charValue() == ':') {
            matches = true;
          }
          break;
// ---- ValueConverter.java, lines 142-149 (case 14) ----
        case 14: {
          char c = (Character) value;
          // This matches '0' through '9', because ':' follows '9' in ASCII.
          if ('0' <= c && c < ':') {
            matches = true;
          }
          break;
        }
// ---- ValueConverter.java, lines 160-168 (case 16) ----
        case 16: {
          Map.Entry entry = (Map.Entry) value;
          String key = (String) entry.getKey();
          JsonElementValue element = (JsonElementValue) entry.getValue();
          StringBuilder builder = new StringBuilder();
          // The key is quoted. The value is appended through its toString.
          JsonQuoting.printQuoted(key, builder);
          return builder.append(':').append(element).toString();
        }
// ---- ValueConverter.java, lines 174-175 (case 18) ----
        case 18:
          return ((File) value).lastModified();
// ---- ValueConverter.java, lines 176-177 (case 19) ----
        case 19:
          return FileMetrics.measure((File) value);
// ---- ValueConverter.java, lines 189-199 (case 22) ----
        case 22: {
          // Packs the flags into an int, first flag as the highest bit.
          boolean[] bits = (boolean[]) value;
          int packed = 0;
          for (int index = 0; index < bits.length; index++) {
            // For example, {true, false, true} gives 0b101, which is "5". With more than 32 flags,
            // the earliest are shifted out.
            packed = packed << 1 | (bits[index] ? 1 : 0);
          }
          return Integer.toHexString(packed);
        }
// ---- ValueConverter.java, lines 200-206 (case 23) ----
        case 23: {
          Map.Entry entry = (Map.Entry) value;
          Object entryValue = entry.getValue();
          String text = entryValue instanceof byte[] ? ByteArrays.joinToString((byte[]) entryValue, ", ", null, 56)
              : String.valueOf(entry.getValue());
          return StringParts.concat("  ", ((PrefKey) entry.getKey()).name, " = ", text);
        }
// ---- ValueConverter.java, lines 207-208 (case 24) ----
        case 24:
          return new Object();
// ---- ValueConverter.java, line 37 ----
      boolean matches = false;
// ---- ValueConverter.java, line 283 ----
      // Only the character tests reach this line.
// ---- ValueConverter.java, line 284 ----
      return matches;
// ---- ValueConverter.java (case 17): the camera audio background's name in quotes; an app case that nothing constructs
// (its class CameraAudioBackground is not in the sources) ----
        case 17: {
          AudioBackground background = (CameraAudioBackground) value;
          int[] ids = LiveViewActivity.sharedIds;
          return Quote.surround("'", background.getSettings().name, "'");
        }
