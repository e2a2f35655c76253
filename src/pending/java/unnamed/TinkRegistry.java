/*
 * Holds four static XAES-GCM handlers: two pair the parameter or key class with an encoder
 * singleton, and two pair the XAesGcmKey type URL with the ParametersDecoder or KeyDispatcher
 * singleton.
 */
package unnamed;

public abstract class TinkRegistry
{
  public static final TypedHandler PARAMETERS_PARSER = new TypedHandler(XAesGcmParameters.class, ParametersEncoder.INSTANCE);
  public static final TypeUrlHandler KEY_MANAGER = new TypeUrlHandler("type.googleapis.com/google.crypto.tink.XAesGcmKey", ParametersDecoder.INSTANCE);
  public static final KeyTypedHandler KEY_SERIALIZER = new KeyTypedHandler(XAesGcmSecretKey.class, KeyEncoder.INSTANCE);
  public static final KeyTypeUrlHandler KEY_TEMPLATE = new KeyTypeUrlHandler("type.googleapis.com/google.crypto.tink.XAesGcmKey", KeyDispatcher.INSTANCE);
}
