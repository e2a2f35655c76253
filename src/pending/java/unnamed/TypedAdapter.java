package unnamed;

import java.io.IOException;
import java.net.UnknownHostException;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.Collection;

/**
 * Type adapter that switches behavior at runtime based on a tag value supplied at construction.
 * <p>
 * The tag selects between three behaviors:
 * <ul>
 *   <li><b>0</b>: a collection adapter - reads a JSON array into a Collection produced by
 *       {@link CollectionFactory}, with each element read through the delegate adapter of an
 *       {@link ElementHolder} and written through the holder itself</li>
 *   <li><b>1</b>: a date-time-with-offset adapter - reads/writes a JSON object with a
 *       "dateTime" field (via {@link DateTimeAdapter}) and an "offset" field (via a
 *       delegate {@link TypeAdapter} for {@link ZoneOffset}), producing an
 *       {@link OffsetDateTime}</li>
 *   <li><b>default (2)</b>: a reflective delegating adapter - reads/writes using the delegate
 *       adapter held by {@link ReflectiveContext}, and checks that the read value is
 *       an instance of the expected class, throwing {@link JsonParseException2} if not</li>
 * </ul>
 */
public final class TypedAdapter extends TypeAdapter {

    /** Behavior tag: 0 = collection adapter, 1 = date-time-with-offset adapter, other = reflective. */
    public final byte kind;
    /**
     * Behaviour-dependent first field:
     * <ul>
     *   <li>kind 0: {@link ElementHolder} - reads/writes the elements</li>
     *   <li>kind 1: {@link DateTimeAdapter} - reads/writes the "dateTime" field</li>
     *   <li>kind 2 (default): {@link Class} - expected instance class for validation</li>
     * </ul>
     */
    public final Object first;
    /**
     * Behaviour-dependent second field:
     * <ul>
     *   <li>kind 0: {@link CollectionFactory} - produces the target collection</li>
     *   <li>kind 1: {@link TypeAdapter} - reads/writes the "offset" field</li>
     *   <li>kind 2 (default): {@link ReflectiveContext} - supplies the delegate adapter</li>
     * </ul>
     */
    public final Object second;

    /** Constructs a collection or date-time adapter with an explicit tag. */
    public TypedAdapter(TypeAdapter first, Object second, byte kind) {
        // The tag is not checked against the field types. If first and second do not match the
        // kind, read or write fails with a ClassCastException on first use.
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /** Constructs a reflective delegating adapter (tag 2). */
    public TypedAdapter(ReflectiveContext context, Class<?> expectedClass) {
        // Any tag other than 0 or 1 selects the reflective behaviour; this constructor always uses
        // 2.
        this.kind = 2;
        this.second = context;
        this.first = expectedClass;
    }

    @Override
    public final Object read(JsonReader2 reader) throws UnknownHostException, ReadException {
        switch (kind) {
            case 0: {
                // Collection adapter: read JSON array into a collection via the factory.
                // Token 9 is a JSON null.
                if (reader.peek() == 9) {
                    // The null token is consumed so the reader stays positioned for the next
                    // value. A JSON null reads back as null, not as an empty collection.
                    reader.nextNull();
                    return null;
                }
                // Every read gets a fresh collection from the factory, so results never share
                // state.
                Collection result = (Collection) ((CollectionFactory) second).create();

                reader.beginArray();
                while (reader.hasNext()) {
                    // Elements are read through the holder's delegate, while write goes through
                    // the holder itself.
                    Object element = ((ElementHolder) first).delegate.read(reader);
                    result.add(element);
                }
                reader.endArray();

                return result;
            }
            case 1: {
                // Date-time-with-offset adapter: read JSON object into OffsetDateTime.
                LocalDateTime dateTime = null;
                ZoneOffset offset = null;

                reader.beginObject();
                // Token 4 ends the object.
                while (reader.peek() != 4) {
                    String name = reader.nextName();
                    switch (name) {
                        case "dateTime":
                            dateTime = (LocalDateTime) ((DateTimeAdapter) first).readLocalDateTime(reader);
                            break;
                        case "offset":
                            offset = (ZoneOffset) ((TypeAdapter) second).read(reader);
                            break;
                        default:
                            reader.skipValue();
                            break;
                    }
                }
                reader.endObject();

                // Both fields are mandatory. They are checked only after endObject, once the whole
                // object has been consumed.
                FieldChecks.requireField(dateTime, "dateTime", reader);
                FieldChecks.requireField(offset, "offset", reader);

                return OffsetDateTime.of(dateTime, offset);
            }
            default: {
                // Reflective delegating adapter: read the raw value and validate its class.
                Class<?> expectedClass = (Class<?>) first;
                Object result = ((ReflectiveContext) second).delegate.read(reader);
                // A null result passes through unchecked; only a non-null value of the wrong class
                // is rejected. The message includes the reader's path to locate the bad value.
                if ((result != null) && (!expectedClass.isInstance(result))) {
                    throw new JsonParseException2(
                            "Expected a " + expectedClass.getName()
                                    + " but was " + result.getClass().getName()
                                    + "; at path " + reader.getPath(true), (byte) 8
                    );
                }
                return result;
            }
        }
    }

    @Override
    public final void write(JsonWriter2 writer, Object value) throws IOException {
        switch (kind) {
            case 0: {
                // Collection adapter: write collection as a JSON array.
                Collection source = (Collection) value;
                // A null collection is written as JSON null, matching the null handling in read.
                if (source == null) {
                    writer.nullValue();
                    return;
                }

                // Each element is written through the holder, not through its delegate.
                writer.beginArray();
                for (Object item : source) {
                    ((ElementHolder) first).write(writer, item);
                }
                writer.endArray();
                break;
            }
            case 1: {
                // Date-time-with-offset adapter: write OffsetDateTime as a JSON object.
                OffsetDateTime offsetDateTime = (OffsetDateTime) value;
                // Writes dateTime before offset. Read accepts the two fields in either order.
                writer.beginObject();
                writer.name("dateTime");
                ((DateTimeAdapter) first).writeLocalDateTime(writer, offsetDateTime.toLocalDateTime());
                writer.name("offset");
                ((TypeAdapter) second).write(writer, offsetDateTime.getOffset());
                writer.endObject();
                break;
            }
            default: {
                // Reflective delegating adapter: write the value directly.
                ((ReflectiveContext) second).delegate.write(writer, value);
                break;
            }
        }
    }
}
