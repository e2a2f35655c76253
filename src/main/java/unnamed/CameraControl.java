/*
 * Holds state for one of two unrelated jobs, chosen by the constructor. The first constructor runs
 * a password-authenticated key exchange over an elliptic curve. It stretches the password with
 * PBKDF2-HMAC-SHA256 into two scalars, w0 and w1, masks a random point with w0, and unmasks the
 * peer's share. It then hashes a length-prefixed transcript and derives confirmation and shared
 * keys from it with HKDF. The second constructor wraps a live-view screen so that the two show
 * methods can post a short message to an on-screen overlay after a delay, on the main thread.
 */
package unnamed;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Callback;
import okhttp3.HttpUrl;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;



import androidx.core.graphics.drawable.IconCompat;

import com.dalralix.dvr.activity.LiveViewActivity;
import com.dalralix.dvr.conn.HttpHeader;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.scanner.QrScannerActivity;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.Inflater;

import javax.crypto.Mac;

import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.macs.HMac;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.util.BigIntegers;
import javax.crypto.spec.SecretKeySpec;

/**
 * One holder with four untyped slots whose meaning depends on the constructor that filled them.
 * Each method casts the slots to the types its own constructor stored. Calling it on an instance
 * built by another constructor fails with a cast or null error.
 */
// The Wyze access-token refresh role (okhttp3.Callback: onFailure/onResponse) stands in CameraControl.2.java:
// nothing constructs it (the refresh request is not in the sources).
public final class CameraControl {
    /**
     * Key exchange: this side's encoded share (x·G + w0·M), to be sent to the peer. Overlay: the
     * LiveViewActivity that supplies string resources.
     */
    public final Object owner;
    /**
     * Key exchange: HMAC-SHA256 over the peer's encoded share, keyed with the first half of the
     * confirmation keys. Overlay: the ToastMessage to fill in.
     */
    public Object settings;
    /**
     * Key exchange: the second 32 bytes of the confirmation keys. Overlay: a Handler on the main
     * looper, so posted work runs on the UI thread.
     */
    public Object session;
    /**
     * Key exchange: the 32-byte shared key. Overlay: the Runnable that shows the overlay, kept as
     * one instance so removeCallbacks can cancel it.
     */
    public Object pending;

    public CameraControl(byte[] salt, int iterations, byte[] peerShare, byte[] peerIdentity, byte[] ownIdentity,
                         String password, BigInteger randomScalar) {
        try {
            // Each getClass() call here only forces a NullPointerException early when the value is
            // null.
            password.getClass();
            X9ECParameters curveSpec = PakeCrypto.suite;
            byte[] passwordBytes = password.getBytes(kotlin.text.Charsets.UTF_8);
            passwordBytes.getClass();
            SHA256Digest digest = new SHA256Digest();
            HMac hmac = new HMac(digest);
            byte[] block = new byte[32];
            byte[] counter = new byte[4];
            byte[] derived = new byte[96];
            hmac.init(new KeyParameter(passwordBytes, 0, passwordBytes.length));
            // Starts at 1, on the assumption that toByteArray added a leading sign byte; it is
            // cleared below when that byte is absent.
            int skip = 1;
            int blockIndex = 1;
            int outOffset = 0;
            // PBKDF2 with HMAC, three 32-byte blocks
            while (true) {
                int counterPos = 3;
                if (blockIndex > 3) {
                    break;
                }
                // Increments the 4-byte big-endian block counter, carrying into higher bytes on
                // wrap, so the three blocks use counters 1, 2 and 3.
                for (; ++counter[counterPos] == 0; counterPos--) {}
                // The check sits after the counter increment but before any hashing, so a count of
                // zero fails on the first block.
                if (iterations == 0) {
                    throw new IllegalArgumentException("iteration count must be at least 1.");
                }
                hmac.update(salt, 0, salt.length);
                hmac.update(counter, 0, 4);
                hmac.doFinal(block, 0);
                System.arraycopy(block, 0, derived, outOffset, 32);
                // Each round feeds the previous HMAC output back in and XORs it into the block's
                // 32-byte slot of the output.
                for (int round = 1; round < iterations; round++) {
                    hmac.update(block, 0, 32);
                    hmac.doFinal(block, 0);
                    for (int k = 0; k != 32; k++) {
                        derived[outOffset + k] ^= block[k];
                    }
                }
                outOffset += 32;
                blockIndex++;
            }
            // Only 80 of the 96 derived bytes are used: bytes 0 to 39 give w0 and bytes 40 to 79
            // give w1, each reduced modulo the group order.
            byte[] seed = new byte[80];
            System.arraycopy(derived, 0, seed, 0, 80);
            BigInteger w0Raw = new BigInteger(1, ArrayUtils.copyRange(0, 40, seed));
            BigInteger order = PakeCrypto.order;
            BigInteger w0 = w0Raw.mod(order);
            BigInteger w1 = new BigInteger(1, ArrayUtils.copyRange(40, 80, seed)).mod(order);
            X9ECParameters curveSpec1 = PakeCrypto.suite;
            ECPoint peerPoint = PakeCrypto.suite.getCurve().decodePoint(peerShare);
            peerPoint.getClass();
            BigInteger one = BigInteger.ONE;
            one.getClass();
            BigInteger orderMinusOne = order.subtract(one);
            orderMinusOne.getClass();
            // Maps any input into 1 to order−1, so the scalar is never zero. For example,
            // randomScalar = order−1 reduces to 0 and becomes 1.
            BigInteger reduced = randomScalar.mod(orderMinusOne);
            reduced.getClass();
            BigInteger scalar = reduced.add(one);
            scalar.getClass();
            ECPoint base = PakeCrypto.generator.multiply(scalar);
            ECPoint pointM = PakeCrypto.pointM;
            ECPoint ownPoint = base.add(pointM.multiply(w0));
            ECPoint pointN = PakeCrypto.pointN;
            // Removes the peer's mask w0·N. The scalar x and w1 applied to this point give Z and V
            // below.
            ECPoint unmasked = peerPoint.subtract(pointN.multiply(w0));
            ownPoint.getClass();
            this.owner = PakeCrypto.encodePoint(ownPoint);
            byte[] peerBytes = PakeCrypto.encodePoint(peerPoint);
            byte[] contextHash = PakeCrypto.sha256(PakeCrypto.versionTag, ownIdentity, peerIdentity);
            byte[] emptyFirst = new byte[0];
            byte[] emptySecond = new byte[0];
            byte[] mBytes = PakeCrypto.encodePoint(pointM);
            byte[] nBytes = PakeCrypto.encodePoint(pointN);
            ECPoint zPoint = unmasked.multiply(scalar);
            zPoint.getClass();
            byte[] zBytes = PakeCrypto.encodePoint(zPoint);
            ECPoint vPoint = unmasked.multiply(w1);
            vPoint.getClass();
            byte[] vBytes = PakeCrypto.encodePoint(vPoint);
            BigInteger marker = BigIntegers.ZERO;
            byte[] w0Bytes = w0.toByteArray();
            // Brings w0 to exactly 32 bytes. A 33-byte array with a leading zero sign byte drops
            // it (skip 1). A 31-byte array keeps every byte (skip 0) and gains one zero byte on
            // the left. For w0 = 0, the single byte 0 becomes 32 zero bytes.
            if (w0Bytes.length != 32) {
                if (w0Bytes[0] != 0 || w0Bytes.length == 1) {
                    skip = 0;
                }
                int length = w0Bytes.length - skip;
                if (length > 32) {
                    throw new IllegalArgumentException("standard length exceeded for value");
                }
                byte[] padded = new byte[32];
                System.arraycopy(w0Bytes, skip, padded, 32 - length, length);
                w0Bytes = padded;
            }
            // The order of parts is part of the transcript format, so the peer must build the same
            // sequence for both sides to derive the same keys.
            byte[][] parts = {contextHash, emptyFirst, emptySecond, mBytes, nBytes, (byte[]) this.owner, peerBytes,
                    zBytes, vBytes, w0Bytes};
            byte[] transcript = new byte[0];
            // each part is prefixed with its length as 8 little-endian bytes
            for (int partIndex = 0; partIndex < 10; partIndex++) {
                byte[] part = parts[partIndex];
                byte[] lengthBytes = new byte[8];
                long length = part.length;
                // Little-endian length: a 32-byte part gets the prefix 0x20 followed by seven zero
                // bytes. Each empty part contributes only its eight zero bytes.
                for (int k = 0; k < 8; k++) {
                    lengthBytes[k] = (byte) (int) (0xffL & length);
                    length >>>= 8;
                }
                transcript = ArrayUtils.concat(transcript, ArrayUtils.concat(lengthBytes, part));
            }
            X9ECParameters curveSpec2 = PakeCrypto.suite;
            byte[] transcriptHash = PakeCrypto.sha256(new byte[][]{transcript});
            Charset charset = kotlin.text.Charsets.UTF_8;
            byte[] confirmationInfo = "ConfirmationKeys".getBytes(charset);
            confirmationInfo.getClass();
            // HKDF with no salt over the transcript hash gives 64 bytes. The first 32 key this
            // side's confirmation MAC, and the last 32 are kept in session.
            byte[] confirmationKeys = PakeCrypto.hkdf(transcriptHash, null, confirmationInfo, 64);
            this.session = ArrayUtils.copyRange(32, 64, confirmationKeys);
            byte[] confirmKey = ArrayUtils.copyRange(0, 32, confirmationKeys);
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(confirmKey, "HmacSHA256"));
            byte[] confirmation = mac.doFinal(peerBytes);
            confirmation.getClass();
            this.settings = confirmation;
            byte[] sharedInfo = "SharedKey".getBytes(charset);
            sharedInfo.getClass();
            this.pending = PakeCrypto.hkdf(transcriptHash, null, sharedInfo, 32);
        } catch (Throwable thrown) {
            // Rethrows checked exceptions such as those from Mac.getInstance or init unchanged,
            // without declaring them or wrapping them.
            throw rethrow$(thrown);
        }
    }

    public CameraControl(LiveViewActivity activity) {
        this.owner = activity;
        this.settings = new ToastMessage(activity);
        this.session = new Handler(Looper.getMainLooper());
        // A single method reference is stored, so every removeCallbacks call matches the instance
        // posted earlier.
        this.pending = (Runnable) ((ToastMessage) this.settings)::show;
        kotlin.jvm.internal.Intrinsics.checkNotNull(activity, null);
    }

    /**
     * Casting to the inferred type T lets a checked Throwable pass through the compiler's
     * exception checks. Callers write "throw rethrow$(...)" so that the code after the call counts
     * as unreachable.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public final void showMessageRes(int textRes, int highlighted) {
        Handler handler = (Handler) this.session;
        Runnable runnable = (Runnable) this.pending;
        // Cancels any message still waiting, so calls made within 800 ms of each other show only
        // the last text.
        handler.removeCallbacks(runnable);
        ToastMessage overlay = (ToastMessage) this.settings;
        overlay.text = ((LiveViewActivity) this.owner).getString(textRes);
        // Resource messages are always marked long. A nonzero highlighted sets isError.
        overlay.isLong = true;
        overlay.isError = highlighted != 0;
        handler.postDelayed(runnable, 800L);
    }

    public final void showMessageText(int highlighted, String text) {
        Handler handler = (Handler) this.session;
        Runnable runnable = (Runnable) this.pending;
        handler.removeCallbacks(runnable);
        ToastMessage overlay = (ToastMessage) this.settings;
        // isLong is left untouched here, so it keeps whatever the last showMessageRes call set.
        overlay.text = text;
        overlay.isError = highlighted != 0;
        handler.postDelayed(runnable, 800L);
    }

}
