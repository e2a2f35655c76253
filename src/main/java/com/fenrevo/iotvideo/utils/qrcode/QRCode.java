/*
 * Holds a set of string fields, each bound by @QRField to a one-byte tag, and converts them to and
 * from tag-length-value entries. The text form writes the tag in decimal, the length as two
 * uppercase hex digits, then the value. It is built in ascending tag order and read back by the
 * recursive analyse(String). The binary form writes tag, length and value as raw bytes and is read
 * back by analyse(byte[]). Every conversion finds fields through reflection on the @QRField tag,
 * via getField or sortFieldArray, so adding a tagged field extends all formats. toBitmap renders
 * the text form.
 */
package com.fenrevo.iotvideo.utils.qrcode;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.fenrevo.iotvideo.IoTVideoSdk;
import com.fenrevo.iotvideo.utils.LogUtils;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.ApiUtils;
import unnamed.MessageTypes;
import unnamed.Preconditions;

public class QRCode {
    private static final String TAG = "QRCode";

    /**
     * These are the tag values that appear in the annotations; getField and sortFieldArray match
     * fields against them.
     */
    private static final byte WIFI_NAME = 0x00;
    private static final byte WIFI_PWD = 0x01;
    private static final byte WIFI_ENC_TYPE = 0x02;
    private static final byte USER_ID = 0x03;
    private static final byte LANGUAGE = 0x04;
    private static final byte NET_MATCH_ID = 0X05;
    private static final byte TIME_ZONE = 0x07;
    private static final byte SHARE_TOKEN= 0x20;
    /**
     * Numeric fields holding this value are left out when encoding, as if unset.
     */
    private static final byte DEFAULT_INVALID_VALUE = 0x00;  //无效默认值

    @QRField(WIFI_NAME)
    public String wifiName;
    @QRField(WIFI_PWD)
    public String wifiPassword;
    @QRField(WIFI_ENC_TYPE)
    public String encType;
    @QRField(USER_ID)
    public String userId;
    @QRField(LANGUAGE)
    public String language;
    @QRField(NET_MATCH_ID)
    public String netMatchId;
    @QRField(TIME_ZONE)
    public String timeZone;
    @QRField(SHARE_TOKEN)
    public String shareToken;

    /**
     * Reads one text entry: a tag character, two hex length digits, then that many bytes. It
     * stores the value and recurses on the rest. For example, "005hello" gives tag 0, length 5 and
     * the value "hello", which goes to the field tagged 0.
     */
    public void analyse(String src){
        if(TextUtils.isEmpty(src)){
            LogUtils.i(TAG,"analyse result = " + toString());
            return;
        }
        LogUtils.i(TAG,"analyse src = " + src);
        // A digit maps to its own value, and a letter maps to its offset from 'a' or 'A'. Any
        // other character leaves the tag at 0.
        char tagChar = src.charAt(0);
        int tag = 0;
        if (tagChar >= '0' && tagChar <= '9') {
            tag = tagChar - '0';
        } else if (tagChar >= 'a' && tagChar <= 'z') {
            tag = tagChar - 'a';
        } else if (tagChar >= 'A' && tagChar <= 'Z') {
            tag = tagChar - 'A';
        }
        // hexStringToInt accepts only 0-9 and A-F. For any other character it reports an error and
        // yields 0.
        int len = hexStringToInt(src.substring(1, 3));
        // The length counts bytes in the default charset, which matches how toQRContentString
        // measures it with getBytes().
        byte[] content = src.getBytes();
        // A truncated entry stops parsing here. Fields set by earlier recursive calls keep their
        // values.
        if(content.length < (len + 3)){
            LogUtils.e(TAG,"content length is invalid");
            return;
        }
        byte[] toHexSrc = new byte[len];
        System.arraycopy(content, 3, toHexSrc, 0, len);
        String value = new String(toHexSrc);
        // An unknown tag skips the value, but parsing of the remaining entries still continues.
        Field field = getField(tag);
        if(field != null){
            field.setAccessible(true);
            try {
                if(field.getType() == String.class){
                    field.set(this,value);
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        //分析剩下的
        int nextContentLen = content.length - len - 3;
        if(nextContentLen > 0){
            byte[] nextSrcBuffer = new byte[nextContentLen];
            System.arraycopy(content, len + 3, nextSrcBuffer, 0, nextContentLen);
            analyse(new String(nextSrcBuffer));
        }else {
            Preconditions.logValue(nextContentLen, "analyse end,nextContentLen:", TAG);
        }
    }

    /**
     * Parses binary entries of one tag byte, one length byte, then that many value bytes. The
     * length is an unsigned byte, so 0 to 255. A truncated entry ends parsing. The result is
     * logged once the remaining bytes run out.
     */
    public void analyse(byte[] src) {
        //数据类型的有效性检测
        if (!isDataValid(src)) {
            LogUtils.i(TAG,"analyse result = " + toString());
            return;
        }
        //记录Tag以及len
        byte tag = src[0];
        // The mask reads the length as unsigned, so 0xFF gives 255 instead of -1.
        int len = src[1] & 0xff;

        //从帧结构中截取出实际的数据
        byte[] value = split(src, 2, len);
        Field field = getField(tag);
        if (field != null) {
            field.setAccessible(true);
            try {
                // Numeric values are decoded little-endian from the first bytes of the value,
                // which mirrors how toQRContentByte writes them.
                if (field.getType() == String.class) {
                    field.set(this, new String(value, StandardCharsets.UTF_8));
                } else if (field.getType() == byte.class) {
                    field.set(this, value[0]);
                } else if (field.getType() == short.class) {
                    field.set(this, byte2ToShort(value, 0));
                } else if (field.getType() == int.class) {
                    field.set(this, bytesToInt(value, 0));
                } else if(field.getType() == long.class){
                    field.set(this, bytesToLong(value, 0));
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        //继续分析剩余数据
        analyse(split(src, len + 2, src.length - len - 2));
    }

    /**
     * Calls the net config's intervalQueryDeviceOnlineStatus first, then passes maxSize and the
     * text encoding of all tagged fields to ApiUtils.generateQrBitmap.
     */
    public Bitmap toBitmap(int maxSize) {
        IoTVideoSdk.getNetConfig().intervalQueryDeviceOnlineStatus();
        String qrValue = toQRContentString();
        return ApiUtils.generateQrBitmap(maxSize,qrValue);
    }

    /**
     * This works like toBitmap, but it encodes with toQRContentString(qrProtocolV2), which keeps
     * only one of the user id and the net match id.
     */
    @Deprecated
    public Bitmap userIdBitmap(boolean qrProtocolV2, int maxSize) {
        IoTVideoSdk.getNetConfig().intervalQueryDeviceOnlineStatus();
        String qrValue = toQRContentString(qrProtocolV2);
        return ApiUtils.generateQrBitmap(maxSize,qrValue);
    }

    /**
     * Builds the text form in ascending tag order. For example, a tag-0 field holding "abc" gives
     * "0", then "03", then "abc", which is "003abc". Because the tag is appended as a decimal
     * number, a tag such as SHARE_TOKEN takes two characters.
     */
    public String toQRContentString() {
        StringBuilder builder = new StringBuilder();
        List<Field> fieldList = sortFieldArray(getClass().getDeclaredFields());
        for (Field field : fieldList) {
            QRField v = field.getAnnotation(QRField.class);
            if (v == null) continue;
            field.setAccessible(true);
            try {
                Object o = field.get(this);
                if (o instanceof String) {
                    // Null strings fail the instanceof check and are skipped entirely. Empty
                    // strings with tags up to NET_MATCH_ID are written as the tag plus "00". Empty
                    // strings with higher tags are omitted.
                    if(TextUtils.isEmpty(o.toString())){
                        if(v.value() <= NET_MATCH_ID){
                            builder.append(v.value());
                            builder.append(intToHexString(0));
                        }
                        continue;
                    }
                    builder.append(v.value());
                    // The length is the byte count in the default charset. intToHexString pads it
                    // to two hex digits and handles 0 to 255.
                    builder.append(intToHexString(((String) o).getBytes().length));
                    builder.append(o);
                }
                else if (o instanceof Byte) {
                    if (((byte) o) == DEFAULT_INVALID_VALUE) continue;
                    builder.append(v.value());
                    builder.append(intToHexString(String.valueOf(o).length()));
                    builder.append(o);
                } else if (o instanceof Short) {
                    if (((short) o) == DEFAULT_INVALID_VALUE) continue;
                    builder.append(v.value());
                    builder.append(intToHexString(String.valueOf(o).length()));
                    builder.append(o);
                } else if (o instanceof Integer) {
                    if (((int) o) == DEFAULT_INVALID_VALUE) continue;
                    builder.append(v.value());
                    builder.append(intToHexString(String.valueOf(o).length()));
                    builder.append(o);
                } else if (o instanceof Long) {
                    if (((long) o) == DEFAULT_INVALID_VALUE) continue;
                    builder.append(v.value());
                    builder.append(Integer.toHexString(String.valueOf(o).length()));
                    builder.append(o);
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        LogUtils.i(TAG,"toQRContentString:" + builder.toString());
        return builder.toString();
    }

    /**
     * This is the same encoding as toQRContentString(), except that non-empty values of exactly
     * one of USER_ID and NET_MATCH_ID are dropped, depending on qrProtocolV2.
     */
    public String toQRContentString(boolean qrProtocolV2) {
        StringBuilder builder = new StringBuilder();
        List<Field> fieldList = sortFieldArray(getClass().getDeclaredFields());
        for (Field field : fieldList) {
            QRField v = field.getAnnotation(QRField.class);
            if (v == null) continue;
            field.setAccessible(true);
            try {
                Object o = field.get(this);
                if (o instanceof String) {
                    if(TextUtils.isEmpty(o.toString())){
                        if(v.value() <= NET_MATCH_ID){
                            builder.append(v.value());
                            builder.append(intToHexString(0));
                        }
                        continue;
                    }
                    // Version 2 keeps the user id and drops the net match id; the older form does
                    // the opposite. Empty values of either still produce the "00" entry above.
                    if (v.value() == USER_ID && !qrProtocolV2) continue;
                    if (v.value() == NET_MATCH_ID && qrProtocolV2) continue;
                    builder.append(v.value());
                    builder.append(intToHexString(((String) o).getBytes().length));
                    builder.append(o);
                }
                else if (o instanceof Byte) {
                    if (((byte) o) == DEFAULT_INVALID_VALUE) continue;
                    builder.append(v.value());
                    builder.append(intToHexString(String.valueOf(o).length()));
                    builder.append(o);
                } else if (o instanceof Short) {
                    if (((short) o) == DEFAULT_INVALID_VALUE) continue;
                    builder.append(v.value());
                    builder.append(intToHexString(String.valueOf(o).length()));
                    builder.append(o);
                } else if (o instanceof Integer) {
                    if (((int) o) == DEFAULT_INVALID_VALUE) continue;
                    builder.append(v.value());
                    builder.append(intToHexString(String.valueOf(o).length()));
                    builder.append(o);
                } else if (o instanceof Long) {
                    if (((long) o) == DEFAULT_INVALID_VALUE) continue;
                    builder.append(v.value());
                    builder.append(Integer.toHexString(String.valueOf(o).length()));
                    builder.append(o);
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        LogUtils.i(TAG,"userId toQRContentString:" + builder.toString());
        return builder.toString();
    }


    /**
     * Writes the binary form that analyse(byte[]) reads: tag byte, length byte, value bytes.
     * Strings are UTF-8, and numbers are little-endian in 1, 2, 4 or 8 bytes. Content past 1024
     * bytes causes an ArrayIndexOutOfBoundsException.
     */
    public byte[] toQRContentByte() {
        int offset = 1024;
        byte[] result = new byte[offset];
        int index = 0;
        // The fields are taken in reflection order rather than sorted by tag, and Java does not
        // guarantee that order.
        Field[] fields = getClass().getDeclaredFields();
        for (Field field : fields) {
            QRField v = field.getAnnotation(QRField.class);
            if (v == null) continue;
            field.setAccessible(true);
            try {
                Object o = field.get(this);
                if (o instanceof String) {
                    byte[] contentByte = ((String) o).getBytes(StandardCharsets.UTF_8);
                    result[index++] = v.value();
                    // The cast keeps only the low 8 bits, so string lengths round-trip through
                    // analyse(byte[]) only when they are at most 255 bytes.
                    result[index++] = (byte) contentByte.length;
                    byteCopy(contentByte, result, index);
                    index = index + contentByte.length;
                }
                else if (o instanceof Byte) {
                    if ((byte) o != DEFAULT_INVALID_VALUE) {
                        result[index++] = v.value();
                        result[index++] = 1;
                        result[index++] = (byte) o;
                    }
                } else if (o instanceof Short) {
                    if ((short) o != DEFAULT_INVALID_VALUE) {
                        result[index++] = v.value();
                        result[index++] = 2;
                        byte[] temp = shortToByte2((short) o);
                        byteCopy(temp, result, index);
                        index = index + 2;
                    }
                } else if (o instanceof Integer) {
                    if ((int) o != DEFAULT_INVALID_VALUE) {
                        result[index++] = v.value();
                        result[index++] = 4;
                        byte[] temp = intToBytes((int) o);
                        byteCopy(temp, result, index);
                        index = index + 4;
                    }
                } else if (o instanceof Long) {
                    if ((long) o != DEFAULT_INVALID_VALUE) {
                        result[index++] = v.value();
                        result[index++] = 8;
                        byte[] temp = longToBytes((long) o);
                        byteCopy(temp, result, index);
                        index = index + 8;
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        // Trims the 1024-byte work buffer down to the bytes actually written.
        byte[] toQRContentByte = new byte[index];
        System.arraycopy(result, 0, toQRContentByte, 0, index);
        return toQRContentByte;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        List<Field> fieldList = sortFieldArray(getClass().getDeclaredFields());
        for (Field field : fieldList) {
            QRField v = field.getAnnotation(QRField.class);
            if (v == null) continue;
            field.setAccessible(true);
            try {
                Object o = field.get(this);

                if (o instanceof String) {
                    if (!TextUtils.isEmpty(o.toString())) {
                        String result = o.toString();
                        builder.append(v.value());
                        builder.append("  ");
                        builder.append(result.length() < 0x10 ? "0x0" : "0x");
                        builder.append(Integer.toHexString(result.length()).toUpperCase());
                        builder.append("  ");
                        builder.append(result);
                        builder.append("\n");
                    }
                } else if (o instanceof Byte || o instanceof Short || o instanceof Integer || o instanceof Long) {
                    if ((long) o != DEFAULT_INVALID_VALUE) {
                        builder.append(field.getName());
                        builder.append("=");
                        builder.append(o);
                        builder.append("\n");
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return builder.toString();
    }

    private Field getField(int v) {
        Field[] fields = getClass().getDeclaredFields();
        for (Field field : fields) {
            QRField key = field.getAnnotation(QRField.class);
            if (key == null) continue;
            int value = key.value();
            if (value == v) return field;
        }
        return null;
    }

    /**
     * Requires the two-byte header, a non-negative tag, and a length that fits in the array.
     */
    private boolean isDataValid(byte[] src) {
        if (null == src || src.length < 2) return false;
        byte tag = src[0];
        int len = src[1] & 0xff;
        return tag >= 0 && len + 2 <= src.length;
    }

    /**
     * Copies len bytes starting at start. The range must lie inside source, and a length of 0
     * gives an empty array.
     */
    private byte[] split(byte[] source, int start, int len) {
        byte[] result = new byte[len];
        System.arraycopy(source, start, result, 0, len);
        return result;
    }


    /**
     * Reads two bytes little-endian, so {0x34,0x12} gives 0x1234.
     */
    private short byte2ToShort(byte[] source, int start) {
        return (short) ((source[start] & 0xff) | ((source[start + 1] & 0xff) << 8));
    }

    /**
     * Reads four bytes little-endian, so {0x04,0x03,0x02,0x01} gives 0x01020304. It needs
     * startIndex+3 to be inside the array.
     */
    private int bytesToInt(byte[] bytes, int startIndex) {
        return (bytes[startIndex] & 0xff)
                | ((bytes[startIndex + 1] & 0xff) << 8)
                | ((bytes[startIndex + 2] & 0xff) << 16)
                | ((bytes[startIndex + 3] & 0xff) << 24);
    }

    /**
     * Needs 8 bytes from index; the buffer is flipped so that getLong reads them from the start.
     */
    private long bytesToLong(byte[] array, int index) {  
        ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.put(array, index, 8);
        buffer.flip();
        return buffer.getLong();  
    }

    /**
     * Each digit is shifted left by 4 bits for every position it stands from the right. For
     * example, "1F" gives (1<<4) + 15 = 31.
     */
    private static int hexStringToInt(String src) {
        if (TextUtils.isEmpty(src)) {
            MessageTypes.reportError("value is empty");
            return 0;
        }
        int result = 0;
        int offset;
        for (int i = 0; i < src.length(); i++) {
            char value = src.charAt(i);
            if (value >= '0' && value <= '9') {
                offset = (value - '0') << (((src.length() - 1) - i) * 4);
            } else if (value >= 'A' && value <= 'F') {
                offset = (value - 'A' + 10) << (((src.length() - 1) - i) * 4);
            } else {
                MessageTypes.reportError("value must be 0-9 or A-F");
                return 0;
            }
            result = result + offset;
        }
        return result;
    }

    /**
     * Pads to exactly two uppercase hex digits, so 10 gives "0A" and 255 gives "FF". For 256 and
     * above it reports an error and returns null.
     */
    private static String intToHexString(int src) {
        if (src < 0x10) {
            return "0" + Integer.toHexString(src).toUpperCase();
        } else if (src < 0x100) {
            return Integer.toHexString(src).toUpperCase();
        } else {
            MessageTypes.reportError("value must be 0-256");
            return null;
        }
    }

    private void byteCopy(byte[] src, byte[] dst, int offset) {
        System.arraycopy(src, 0, dst, offset, src.length);
    }

    /**
     * Writes the low byte first, so 0x01020304 gives {0x04,0x03,0x02,0x01}, the inverse of
     * bytesToInt.
     */
    private static byte[] intToBytes(int source) {
        byte[] bytes = new byte[4];
        bytes[0] = (byte) (source & 0xff);
        bytes[1] = (byte) ((source >> 8) & 0xff);
        bytes[2] = (byte) ((source >> 16) & 0xff);
        bytes[3] = (byte) ((source >> 24) & 0xff);
        return bytes;
    }

    /**
     * This is little-endian, the inverse of byte2ToShort.
     */
    private static byte[] shortToByte2(short s) {
        byte[] b = new byte[2];
        b[0] = (byte) (s & 0xff);
        b[1] = (byte) ((s >> 8) & 0xff);
        return b;
    }

    /**
     * This is little-endian, the inverse of bytesToLong.
     */
    private static byte[] longToBytes(long x) {
        byte[] bytes = new byte[8];
        bytes[0] = (byte) (x & 0xff);
        bytes[1] = (byte) ((x >> 8) & 0xff);
        bytes[2] = (byte) ((x >> 16) & 0xff);
        bytes[3] = (byte) ((x >> 24) & 0xff);
        bytes[4] = (byte) ((x >> 32) & 0xff);
        bytes[5] = (byte) ((x >> 40) & 0xff);
        bytes[6] = (byte) ((x >> 48) & 0xff);
        bytes[7] = (byte) (x >> 56 & 0xff);
        return bytes;
    }

    /**
     * Orders the annotated fields by ascending tag. For each tag value from 0 to 255 it takes the
     * first field carrying that tag, so negative byte tags and any second field with the same tag
     * are never included. The loop ends early only when every declared field has been taken.
     */
    private List<Field> sortFieldArray(Field[] fields) {
        ArrayList<Field> temp = new ArrayList<>();
        List<Field> fieldList = Arrays.asList(fields);
        for (int i = 0; i < 0x100; i++) {
            if (fieldList.size() == temp.size()) break;
            for (Field field : fieldList) {
                QRField v = field.getAnnotation(QRField.class);
                if (v == null) continue;
                if (v.value() == i) {
                    temp.add(field);
                    break;
                }
            }
        }
        return temp;
    }

}
