/*
 * A string-carrying constant with a kind byte that also serves as a ResultListener and an iia. The
 * named statics have kind 0 or 1, and toString returns their value. The one-argument constructor
 * with kind 4 builds a prefix from the process uid and pid through kh0.i; any other kind leaves
 * value null. logMessage writes value as a prefix, j matches a text range against value, and
 * onResult hands value to a StringReceiver.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

public final class TinkOutputPrefixType implements ResultListener, iia {

  public final byte kind;
  public String value;

  public TinkOutputPrefixType(String str, byte b) {
    this.kind = b;
    this.value = str;
  }

  public static final TinkOutputPrefixType ASSUME_AES_GCM = new TinkOutputPrefixType(
      "ASSUME_AES_GCM", (byte) 0);
  public static final TinkOutputPrefixType UNUSED_EMPTY = new TinkOutputPrefixType("", (byte) 0);
  public static final TinkOutputPrefixType UNUSED_EMPTY_ALT = new TinkOutputPrefixType("",
      (byte) 0);
  public static final TinkOutputPrefixType ASSUME_AES_CTR_HMAC = new TinkOutputPrefixType(
      "ASSUME_AES_CTR_HMAC", (byte) 0);
  public static final TinkOutputPrefixType ASSUME_AES_EAX = new TinkOutputPrefixType(
      "ASSUME_AES_EAX", (byte) 0);
  public static final TinkOutputPrefixType ASSUME_AES_GCM_SIV = new TinkOutputPrefixType(
      "ASSUME_AES_GCM_SIV", (byte) 0);
  public static final TinkOutputPrefixType TINK = new TinkOutputPrefixType("TINK", (byte) 1);
  public static final TinkOutputPrefixType CRUNCHY = new TinkOutputPrefixType("CRUNCHY", (byte) 1);
  public static final TinkOutputPrefixType LEGACY = new TinkOutputPrefixType("LEGACY", (byte) 1);
  public static final TinkOutputPrefixType NO_PREFIX = new TinkOutputPrefixType("NO_PREFIX",
      (byte) 1);

  public TinkOutputPrefixType(byte b) {
    this.kind = b;
    switch (b) {
      case 4:
        int myUid = android.os.Process.myUid();
        int myPid = android.os.Process.myPid();
        String string = kh0.i(myUid, myPid, "UID: [", "]  PID: [", "] ")
            .concat("PhoneskyVerificationUtils");
        this.value = string;
        return;
    }
  }

  public final void logMessage(String str) {
    // Level 5 is Log.WARN, so kh0.s is called only when that tag is loggable at warn level.
    if (Log.isLoggable("PlayCore", 5)) kh0.s(value, " : ", str, "PlayCore");
  }

  @Override
  public final Object g() {
    return this;
  }

  @Override
  public final boolean j(CharSequence charSequence, int i, int i2, j48 target) {
    // On a match the low two bits of target.c are kept, bit value 4 is set and false is returned;
    // e.g. c = 11 becomes (11 & 3) | 4 = 7.
    if (TextUtils.equals(charSequence.subSequence(i, i2), value)) {
      target.c = (target.c & 3) | 4;
      return false;
    }
    return true;
  }

  @Override
  public final void onResult(Object obj) {
    ((StringReceiver) obj).receive(value);
  }

  @Override
  public final String toString() {
    switch (kind) {
      case 0:
        return value;
      case 1:
        return value;
      default:
        return super.toString();
    }
  }
}
