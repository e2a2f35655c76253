/*
 * Encoder singleton that writes a client-details value as two fields: a client type that is always
 * ANDROID_FIREBASE, then the Android client info object taken from the value.
 */
package unnamed;

import java.io.IOException;

public final class FirebaseClientInfoEncoder
  implements ValueEncoder
{
  public static final FirebaseClientInfoEncoder INSTANCE = new FirebaseClientInfoEncoder();
  public static final FieldKey CLIENT_TYPE = FieldKey.of("clientType");
  public static final FieldKey ANDROID_CLIENT_INFO = FieldKey.of("androidClientInfo");
  
  @Override
  public final void encode(Object value, Object target)
    throws IOException
  {
    ClientDetails clientDetails = (ClientDetails) value;
    ValueWriter writer = (ValueWriter) target;
    ClientKind clientType = ClientKind.ANDROID_FIREBASE;
    writer.writeObject(CLIENT_TYPE, clientType);
    // The cast requires the value to be a ClientDetailsValue; any other ClientDetails
    // implementation fails here with ClassCastException after the client type has already been
    // written.
    AndroidClientDetails androidClientInfo = ((ClientDetailsValue) clientDetails).androidClientInfo;
    writer.writeObject(ANDROID_CLIENT_INFO, androidClientInfo);
  }
}
