/*
 * Base for JSON values: the typed getters throw UnsupportedOperationException naming the concrete
 * class unless a subclass overrides them, and deepCopy returns the JsonNull instance by default.
 * toString writes the element through JsonWriter2 into a StringBuilder and returns the text.
 */
package unnamed;

import java.io.IOException;

public abstract class JsonElement
{
    public JsonElement deepCopy()
    {
        return JsonNull.INSTANCE;
    }

    public long getAsLong()
    {
        throw new UnsupportedOperationException(getClass().getSimpleName());
    }

    public int getAsInt()
    {
        throw new UnsupportedOperationException(getClass().getSimpleName());
    }

    public String getAsString()
    {
        throw new UnsupportedOperationException(getClass().getSimpleName());
    }

    public final JsonObject getAsJsonObject()
    {
        if (this instanceof JsonObject) return (JsonObject) this;
        // Non-objects go to ErrorLog.throwUnexpected; null follows only if it returns.
        ErrorLog.throwUnexpected(this, "Not a JSON Object: ");
        return null;
    }

    @Override
    public final String toString()
    {
        try
        {
            StringBuilder sb = new StringBuilder();
            JsonWriter2 jsonWriter = new JsonWriter2(new StringAppendWriter(sb, (byte) 1));

            jsonWriter.strictness = 1;

            // perform write
            JsonElementWriter.INSTANCE.getClass();
            JsonElementWriter.write(this, jsonWriter);

            return sb.toString();
        }
        catch (IOException e)
        {
            Preconditions.rethrow(e);
            return null;
        }
    }
}
