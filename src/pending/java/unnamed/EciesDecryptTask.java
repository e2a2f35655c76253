/*
 * Recovers a 32-byte secret from a 97-byte ECIES envelope using the P-256 curve. The private
 * scalar comes as hex, either from the connection's EufyMegaClient while holding that client's
 * lock or from a cloud JSON lookup. It is multiplied with the envelope's ephemeral point, and the
 * shared x-coordinate keys an HMAC-SHA256 expansion whose first 16 bytes become an AES-CBC key. A
 * missing cloud key, a short envelope, an out-of-range scalar or an invalid point is logged and
 * yields null, while provider and cipher errors propagate as checked exceptions.
 */
package unnamed;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.Callable;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public final class EciesDecryptTask implements Callable {
    public final byte[] envelope;
    public final StationConnection context;
    public final int stationType;

    public EciesDecryptTask(byte[] envelope, StationConnection context, int stationType) {
        this.envelope = envelope;
        this.context = context;
        this.stationType = stationType;
    }

    @Override
    public final Object call() throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        byte[] fileData = this.envelope;
        StationConnection dispatchResult = this.context;
        int audioFormatArray = this.stationType;
        // The connection's cipherContext triple supplies the camera source, track info and station
        // info by cast, so a wrong type in any slot throws ClassCastException.
        ObjectTriple amountRange = dispatchResult.cipherContext;
        EufyCameraSource eufyStation = (EufyCameraSource) amountRange.stateA;
        TrackInfo eufyMegaClient = (TrackInfo) amountRange.stateB;
        StationInfo eufyEciesResponse = (StationInfo) amountRange.stateC;


        HashMap deviceCache = EufyCameraSource.deviceCache;
        EufyMegaClient eufyMegaClient2 = eufyMegaClient.source;
        String serialNumber = eufyEciesResponse.serialNumber;
        String privateKeyHex;

        // With a mega client the key is fetched inside its monitor, so lookups on the same client
        // run one at a time; without one the key is the cloud field ecc_private_key, and a null
        // response or empty string logs and returns null.
        if (eufyMegaClient2 != null) {
            // getClass() serves as a null check: a null serialNumber throws NullPointerException
            // before any lookup.
            serialNumber.getClass();
            String requestId = eufyEciesResponse.requestId;
            synchronized (eufyMegaClient2) {
                requestId.getClass();
                privateKeyHex = eufyMegaClient2.getStationCipher(serialNumber, requestId, "ecc_private_key", audioFormatArray);
            }
        } else {
            JSONObject cloudResponse = eufyStation.getCipherInfo(eufyMegaClient, serialNumber, eufyEciesResponse.requestId, audioFormatArray);
            privateKeyHex = cloudResponse != null ? cloudResponse.optString("ecc_private_key") : null;
            if (TextUtils.isEmpty(privateKeyHex)) {
                ErrorLog.log(MessageBuilder2.appendInt(audioFormatArray, "Eufy station encryption key not found for cipher "));
                return null;
            }
            privateKeyHex.getClass();
        }
        // 97 is 33 + 16 + 48, the three envelope fields; shorter input returns null, and bytes
        // past index 96 are ignored.
        if (fileData.length < 97) {
            int byteCount = fileData.length;

            Diagnostics.error(UploadTaskParameters.concatIntPair(byteCount, "Truncated Eufy ECIES envelope: bytes=", ", authenticated=false"));
            return null;
        }
        // Resolves the P-256 domain parameters by name through its OID; their order bounds the
        // scalar check below.
        CurveOid domainUsages = (CurveOid) NamedCurves.CURVE_IDS.get(AsciiStrings.toLowerCase("secp256r1"));
        CurveParameters domainTypePairs;
        if (domainUsages == null) {
            domainTypePairs = null;
        } else {
            domainTypePairs = NamedCurves.getByOid(domainUsages);
        }
        byte[] privateKeyBytes = CameraCodecBase.hexStringToBytes(privateKeyHex);

        // Signum 1 reads the bytes as an unsigned big-endian integer, so a leading 0x80 byte
        // cannot make the scalar negative.
        BigInteger secretArr = new BigInteger(1, privateKeyBytes);
        // Accepts only 1 <= d < n, where n is the group order; zero or anything at or above n
        // warns and returns null.
        if (secretArr.signum() <= 0 || secretArr.compareTo(domainTypePairs.order) >= 0) {
            Diagnostics.warn("Eufy cipher private key is outside the P-256 scalar range");
            return null;
        }

        // Envelope layout: 33-byte ephemeral public point, 16-byte IV, 48-byte ciphertext.
        CurvePoint publicPoint = domainTypePairs.curveInfo.curve.decodePoint(ByteArrays.copyOfRange(0, 33, fileData));
        // Rejects the decoded ephemeral point, returning null, if it is the point at infinity or
        // fails isValid.
        if (publicPoint.isInfinity() || !publicPoint.isValid(false, true)) {
            Diagnostics.warn("Invalid Eufy ECIES public point");
            return null;
        }
        // The shared point is d times the ephemeral point, normalized to affine form so its
        // affineX can be read.
        CurvePoint q = publicPoint.multiply(secretArr).normalize();
        q.checkNormalized();
        CoroutineUtilsKt xCoordinate = q.affineX;
        // The x-coordinate is written at the field's fixed encoded length, 32 bytes for P-256, so
        // leading zero bytes are kept.
        byte[] byteBuf = new byte[xCoordinate.getEncodedLength()];
        xCoordinate.encodeTo(0, byteBuf);
        byte[] data = "ECIES".getBytes(TextCharsets.DEFAULT);
        data.getClass();

        byte[] key = data;

        ByteArrayOutputStream byteBuf2 = new ByteArrayOutputStream();

        // Derive 48 bytes of key material with HMAC-SHA256 keyed by the shared secret.
        while (byteBuf2.size() < 48) {

            // Each round sets key = HMAC(x, key), starting from the ASCII label, then appends
            // HMAC(x, key || label); every output is 32 bytes, so two rounds yield 64 bytes and
            // the loop ends once at least 48 exist.
            Mac hmacSha256 = Mac.getInstance("HmacSHA256");
            hmacSha256.init(new SecretKeySpec(byteBuf, "HmacSHA256"));
            key = hmacSha256.doFinal(key);
            key.getClass();

            byte[] macKey = ByteArrays.concat(key, data);
            Mac hmacSha2562 = Mac.getInstance("HmacSHA256");
            hmacSha2562.init(new SecretKeySpec(byteBuf, "HmacSHA256"));
            byte[] doFinal = hmacSha2562.doFinal(macKey);
            doFinal.getClass();

            byteBuf2.write(doFinal);
        }
        byte[] derivedBytes = byteBuf2.toByteArray();
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        derivedBytes.getClass();

        // Only the first 16 derived bytes are used, as an AES-128 key.
        SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(derivedBytes, 16), "AES");

        IvParameterSpec ivParameterSpec = new IvParameterSpec(ByteArrays.copyOfRange(33, 49, fileData));
        // Mode 2 is Cipher.DECRYPT_MODE; NoPadding works because the 48-byte ciphertext is exactly
        // three AES blocks.
        cipher.init(2, secretKeySpec, ivParameterSpec);
        byte[] doFinal2 = cipher.doFinal(ByteArrays.copyOfRange(49, 97, fileData));
        doFinal2.getClass();

        // The 48-byte plaintext is cut to its first 32 bytes, which form the result.
        doFinal2 = Arrays.copyOf(doFinal2, 32);
        return doFinal2;
    }
}
