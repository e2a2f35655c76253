/*
 * Reads a JSON object into an AppKeyInfo. "key" is required, "secret" may stay null, "host" falls
 * back to HostInfo.DEFAULT, and any other field is skipped.
 */
package unnamed;

public final class CredentialsDeserializer extends TypeReader
{
@Override
public Object deserialize(JsonTokenReader p) throws JsonParseException
{ TokenLocation start = TypeReader.readObjectStart(p);
String key = null;
String secret = null;
HostInfo host = null;

while (((BaseTokenReader) p).currentToken == TokenType.FIELD_NAME) {
String field = p.getFieldName();
p.nextToken();

try {
switch (field) {
case "key":
key = (String) AppKeyInfo.KEY_READER.readField(p, field, key);
break;
case "secret":
secret = (String) AppKeyInfo.SECRET_READER.readField(p, field, secret);
break;
case "host":
host = (HostInfo) HostInfo.READER.readField(p, field, host);
break;
default:
TypeReader.skipValue(p);
break;
}
} catch (JsonParseException ex) {
// The failing field's name is attached to the error before it is rethrown, so nested failures
// report where they happened.
ex.addFieldContext(field);
throw ex;
}
}
TypeReader.readObjectEnd(p);

// The object end has already been consumed, so the error points back to where the object started.
if (key == null) {
throw new JsonParseException("missing field \"key\"", start);
}

if (host == null) {
host = HostInfo.DEFAULT;
}

// The result holds key, secret and host.
return new AppKeyInfo(key, secret, host);
}
}
