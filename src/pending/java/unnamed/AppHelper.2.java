// The rest of AppHelper: library internals merged into it (kotlin-reflect annotation set and member filter); not built.
// ---- header ----
package unnamed;

import kotlin.Unit;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each static field is a separate instance with the same behaviour.
 */
public final class AppHelper implements Mapper2, Serializer2, Resolver2, Initializer2, Converter3, Validator2, Factory3, EmptyMarker {
// ---- AppHelper.java, lines 167-170 ----
   @Override
   public AnnotationSet getType() {
      throw new IllegalStateException("This method should not be called");
   }
// ---- AppHelper.java, lines 224-227 ----
   @Override
   public boolean accepts(AbstractMemberDescriptor screenArea, TypeContext config) {
      return true;
   }
