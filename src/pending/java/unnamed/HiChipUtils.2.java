// The rest of HiChipUtils: library internals merged into it (GMS features, ads request classification, Volley response heads, protobuf/guava helpers, ZXing grid sampling, route tree (PrefixPathMatcher), kotlin-reflect constructor diff, media3 AV1 OBU split); not built.
// ---- header ----
package unnamed;

import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;

import com.dalralix.dvr.core.CameraSettings;
import com.google.android.gms.ads.internal.client.zzc;
import com.google.android.gms.ads.internal.client.zzm;
import com.google.android.gms.common.Feature;
import com.hichip.AesCode.DoAes;
import com.hichip.getuid.HiUID;
import com.hichip.sdk.HiChipP2P;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.net.UnknownHostException;
import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class HiChipUtils {
// ---- HiChipUtils.java, lines 43-43 ----
    public static final ByteHolder defaultCodec = new ByteHolder((byte) 6);
// ---- HiChipUtils.java, lines 45-45 ----
    public static final Feature additionalVideoCsiFeature = new Feature(1L, -1, "additional_video_csi", true);
// ---- HiChipUtils.java, lines 46-46 ----
    public static final Feature[] features = new Feature[]{additionalVideoCsiFeature};
// ---- HiChipUtils.java, lines 50-50 ----
    public static Method cachedMethod;
// ---- HiChipUtils.java, lines 52-58 ----
    public static final DefaultSettings createDefaultSettings() {
        DefaultSettings settings = new DefaultSettings();
        settings.first = DefaultSettings.DEFAULT_FIRST;
        settings.second = DefaultSettings.DEFAULT_SECOND;
        settings.third = DefaultSettings.DEFAULT_THIRD;
        return settings;
    }
// ---- HiChipUtils.java, lines 416-452 ----
    public static ResponseHead readResponseHead(ResponseSource source) {
        // Reads the layout written by writeResponseHead: status code, two millisecond values and a
        // header count, one per line, then that many "name:value" lines.
        int responseCode = Integer.parseInt(source.readUtf8Line(Long.MAX_VALUE));
        long timestamp1 = Long.parseLong(source.readUtf8Line(Long.MAX_VALUE));
        long timestamp2 = Long.parseLong(source.readUtf8Line(Long.MAX_VALUE));
        LinkedHashMap headers = new LinkedHashMap();
        int headerCount = Integer.parseInt(source.readUtf8Line(Long.MAX_VALUE));

        for (int i = 0; i < headerCount; ++i) {
            String headerLine = source.readUtf8Line(Long.MAX_VALUE);
            int colonIndex = TextScan.indexOf(headerLine, ':', 0, 6);
            // A line without a colon aborts the whole read with null. No partial headers are
            // returned.
            if (colonIndex == -1) {
                Failures.reportError("Unexpected header: ".concat(headerLine));
                return null;
            }
            String headerName = TextScan.trim(headerLine.substring(0, colonIndex)).toString();
            String headerValue = headerLine.substring(colonIndex + 1);
            // Names are trimmed and lowercased with Locale.ROOT, so lookups ignore case and do not
            // depend on the device language. A repeated name appends its value in arrival order.
            // Values keep any whitespace after the colon.
            String headerNameKey = headerName.toLowerCase(Locale.ROOT);
            headerNameKey.getClass();
            Object headerValues = headers.get(headerNameKey);
            if (headerValues == null) {
                headerValues = new ArrayList();
                headers.put(headerNameKey, headerValues);
            }

            List headerValuesList = (List) headerValues;
            headerValuesList.add(headerValue);
        }

        return new ResponseHead(responseCode, timestamp1, timestamp2, new HeaderSource(CollectionUtilsKt.toReadOnlyMap(headers)), null, null);
    }
// ---- HiChipUtils.java, lines 529-537 ----
    public static void postEventIfEnabled(AdEventReporter reporter, String eventName, Pair... params) {
        ConfigFlag flag = ConfigFlags.REPORT_EVENTS;
        // Events are dropped unless REPORT_EVENTS is on. When it is on, they are posted on a
        // background executor and the caller does not wait.
        if (!((Boolean) ClientConfig.instance.flagReader.get(flag)).booleanValue()) {
            return;
        }
        AdExecutors.background.execute(new AdEventTask(reporter, eventName, params, (byte) 13));
    }
// ---- HiChipUtils.java, lines 539-586 ----
    public static int getQueryInfoTypeCode(Bundle extras) {
        // The AdMob adapter bundle, when present, takes precedence over the top-level extras.
        Bundle adapterExtras = extras.getBundle("com.google.ads.mediation.admob.AdMobAdapter");
        String typeString = (adapterExtras != null ? adapterExtras : extras).getString("query_info_type");
        int type;
        // Empty or unknown types give 2. requester_type_0 gives 1, and requester_type_n for n from
        // 1 to 8 gives n + 2.
        if (TextUtils.isEmpty(typeString)) {
            type = 2;
        } else {
            int proxyType;
            switch (typeString) {
                case "requester_type_0":
                    proxyType = 1;
                    break;
                case "requester_type_1":
                    proxyType = 3;
                    break;
                case "requester_type_2":
                    proxyType = 4;
                    break;
                case "requester_type_3":
                    proxyType = 5;
                    break;
                case "requester_type_4":
                    proxyType = 6;
                    break;
                case "requester_type_5":
                    proxyType = 7;
                    break;
                case "requester_type_6":
                    proxyType = 8;
                    break;
                case "requester_type_7":
                    proxyType = 9;
                    break;
                case "requester_type_8":
                    proxyType = 10;
                    break;
                default:
                    proxyType = 2;
            }

            type = proxyType;
        }

        return type;
    }
// ---- HiChipUtils.java, lines 588-602 ----
    /**
     * "unspecified" is used only when objData or its bundle is null. A bundle without the key
     * yields null.
     */
    public static String getQueryInfoType(zzm objData) {
        String infoType;
        if (objData != null && objData.Z != null) {
            BaseBundle bundle = objData.Z;
            infoType = bundle.getString("query_info_type");
        } else {
            infoType = "unspecified";
        }

        return infoType;
    }
// ---- HiChipUtils.java, lines 604-647 ----
    /**
     * Strips the "requester_type_" prefix for known values. Unknown values come back unchanged,
     * and empty or null gives "unspecified".
     */
    public static String requesterTypeToString(String withRequesterTypeBundle) {
        String value;
        if (TextUtils.isEmpty(withRequesterTypeBundle)) {
            value = "unspecified";
        } else {
            switch (withRequesterTypeBundle) {
                case "requester_type_0":
                    value = "0";
                    break;
                case "requester_type_1":
                    value = "1";
                    break;
                case "requester_type_2":
                    value = "2";
                    break;
                case "requester_type_3":
                    value = "3";
                    break;
                case "requester_type_4":
                    value = "4";
                    break;
                case "requester_type_5":
                    value = "5";
                    break;
                case "requester_type_6":
                    value = "6";
                    break;
                case "requester_type_7":
                    value = "7";
                    break;
                case "requester_type_8":
                    value = "8";
                    break;
                default:
                    value = withRequesterTypeBundle;
            }
        }

        return value;
    }
// ---- HiChipUtils.java, lines 649-664 ----
    public static int classifyAdRequest(AdRequestContext context) {
        // Codes: 2 for mediation. Without ad info: 1, or 4 when a URL is set. With ad info: 3, or
        // 5 when a URL is set.
        if (context.mediation) {
            return 2;
        } else {
            zzm objData = context.request;
            zzc adInfo = objData.U0;
            String url = objData.Z0;
            if (adInfo == null) {
                return url == null ? 1 : 4;
            } else {
                return url != null ? 5 : 3;
            }
        }
    }
// ---- HiChipUtils.java, lines 666-684 ----
    public static final MutableMultiMap mergeInto(Object target, Object other) {
        MutableMultiMap result = (MutableMultiMap) target;
        AbstractMap otherMap = (MutableMultiMap) other;

        // An empty other returns target itself. A non-mutable target is copied first, so the
        // shared original is never modified.
        if (!otherMap.isEmpty()) {
            if (!result.isMutable) {
                result = result.copy();
            }

            result.ensureMutable();
            if (!otherMap.isEmpty()) {
                result.putAll(otherMap);
            }
        }

        return result;
    }
// ---- HiChipUtils.java, lines 686-693 ----
    /**
     * This always throws; it never returns normally.
     */
    public static final void throwNestingTooDeep(int maxDepth) {
        String message = IntMessages.concatIntPair(maxDepth, "Current nesting limit is ", ". To adjust it, use 'maxNestingDepth' in 'Json {}' builder.");
        message = CameraHelpers.buildJsonErrorMessage(-1, "Json input is too nested and may be impossible to parse without stack overflow.", null, message, null);
        throw new JsonInputException(message, null);
    }
// ---- HiChipUtils.java, lines 695-734 ----
    public static String lenientFormat(String template, Object... templateArgs) {
        int index = 0;
        int totalArgs = templateArgs.length;
        int templateLength = template.length();
        // The builder is presized with the template length plus 16 chars per argument.
        StringBuilder builder = new StringBuilder(templateLength + (totalArgs << 4));

        int argIndex;
        int placeholderIndex;
        // Each "%s" is replaced by the next argument in order. Placeholders beyond the argument
        // count stay in the output as literal text.
        for (argIndex = 0; argIndex < templateArgs.length; index = placeholderIndex + "%s".length()) {
            placeholderIndex = template.indexOf("%s", index);
            if (placeholderIndex == -1) {
                break;
            }

            builder.append(template, index, placeholderIndex);
            builder.append(lenientToString(templateArgs[argIndex]));
            ++argIndex;
        }

        builder.append(template, index, template.length());
        // Arguments left without a placeholder are appended in brackets. For example, ("a %s", 1,
        // 2) gives "a 1 [2]".
        if (argIndex < templateArgs.length) {
            String separator = " [";

            while (argIndex < templateArgs.length) {
                builder.append(separator);
                builder.append(lenientToString(templateArgs[argIndex]));
                separator = ", ";
                ++argIndex;
            }

            builder.append(']');
        }

        return builder.toString();
    }
// ---- HiChipUtils.java, lines 736-748 ----
    public static String lenientToString(Object obj) {
        if (obj == null) {
            return "null";
        } else {
            try {
                return obj.toString();
            } catch (Exception err) {
                String objectToString = StringConcat.concat3(obj.getClass().getName(), "@", Integer.toHexString(System.identityHashCode(obj)));
                Logger.getLogger("com.google.common.base.Strings").logp(Level.WARNING, "com.google.common.base.Strings", "lenientToString", "Exception during lenientFormat for ".concat(objectToString), err);
                return MessageBuilder2.join("<", objectToString, " threw ", err.getClass().getName(), ">");
            }
        }
    }
// ---- HiChipUtils.java, lines 750-854 ----
    public static BitGrid sampleGrid(BitGrid image, int dimensionX, int dimensionY, PerspectiveMatrix transform) throws GridSamplingException {
        // Both dimensions must be positive, otherwise the grid could not be allocated.
        if (dimensionX <= 0 || dimensionY <= 0) {
            throw GridSamplingException.getInstance();
        }
        BitGrid bits = new BitGrid(dimensionX, dimensionY);
        int pointCount = dimensionX << 1;
        float[] points = new float[pointCount];
        for (int y = 0; y < dimensionY; y++) {
            // Each module is sampled at its centre, so column x maps to x + 0.5. For example, the
            // flat index 4 holds column 2 and gets 2.5.
            float rowCenter = y + 0.5F;
            for (int x = 0; x < pointCount; x += 2) {
                points[x] = x / 2 + 0.5F;
                points[x + 1] = rowCenter;
            }
            float a11 = transform.a11;
            float a12 = transform.a12;
            float a13 = transform.a13;
            float a21 = transform.a21;
            float a22 = transform.a22;
            float a23 = transform.a23;
            float a31 = transform.a31;
            float a32 = transform.a32;
            float a33 = transform.a33;
            int lastIndex = pointCount - 1;
            // Apply the perspective transform to every sample point of the row
            for (int offset = 0; offset < lastIndex; offset += 2) {
                float px = points[offset];
                int yOffset = offset + 1;
                float py = points[yOffset];
                float denominator = a23 * py + a13 * px + a33;
                points[offset] = (a21 * py + a11 * px + a31) / denominator;
                points[yOffset] = (py * a22 + px * a12 + a32) / denominator;
            }
            int width = image.width;
            int height = image.height;
            // Nudge points lying just outside the image back onto its border, from the start
            int nudged = 1;
            for (int offset = 0; offset < lastIndex && nudged != 0; offset += 2) {
                int px = (int) points[offset];
                int yOffset = offset + 1;
                int py = (int) points[yOffset];
                if (px < -1 || px > width || py < -1 || py > height) {
                    throw GridSamplingException.getInstance();
                }
                if (px == -1) {
                    points[offset] = 0.0F;
                    nudged = 1;
                } else if (px != width) {
                    nudged = 0;
                } else {
                    points[offset] = width - 1;
                    nudged = 1;
                }
                if (py == -1) {
                    points[yOffset] = 0.0F;
                } else {
                    if (py != height) {
                        continue;
                    }
                    points[yOffset] = height - 1;
                }
                nudged = 1;
            }
            // Same nudging, from the end
            int nudgedFromEnd = 1;
            for (int offset = pointCount - 2; offset >= 0 && nudgedFromEnd != 0; offset -= 2) {
                int px = (int) points[offset];
                int yOffset = offset + 1;
                int py = (int) points[yOffset];
                if (px < -1 || px > width || py < -1 || py > height) {
                    throw GridSamplingException.getInstance();
                }
                if (px == -1) {
                    points[offset] = 0.0F;
                    nudgedFromEnd = 1;
                } else if (px != width) {
                    nudgedFromEnd = 0;
                } else {
                    points[offset] = width - 1;
                    nudgedFromEnd = 1;
                }
                if (py == -1) {
                    points[yOffset] = 0.0F;
                } else {
                    if (py != height) {
                        continue;
                    }
                    points[yOffset] = height - 1;
                }
                nudgedFromEnd = 1;
            }
            for (int offset = 0; offset < pointCount; offset += 2) {
                try {
                    if (image.get((int) points[offset], (int) points[offset + 1])) {
                        bits.set(offset / 2, y);
                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                    throw GridSamplingException.getInstance();
                }
            }
        }
        return bits;
    }
// ---- HiChipUtils.java, lines 929-934 ----
    public static byte toByteChecked(long value) {
        // The arithmetic shift rejects both values above 255 and all negatives, because a negative
        // value shifted gives -1, not 0. So 255 passes, while 256 and -1 fail.
        Preconditions2.checkArgument(value, "out of range: %s", (value >> 8) == 0);
        return (byte) value;
    }
// ---- HiChipUtils.java, lines 960-993 ----
    public static void writeResponseHead(ResponseHead networkResponse, ResponseSink source) {
        int headerCount;
        source.writeDecimal(networkResponse.statusCode);
        source.writeByte(10);
        source.writeDecimal(networkResponse.requestMillis);
        source.writeByte(10);
        source.writeDecimal(networkResponse.responseMillis);
        source.writeByte(10);
        Set set = networkResponse.headers.values.entrySet();
        Iterator countIterator = set.iterator();
        // The count written here is the number of values, not distinct names, because each value
        // gets its own line. readResponseHead relies on this when it reads the count back.
        for (headerCount = 0; countIterator.hasNext(); headerCount += ((List) ((Map.Entry) countIterator.next()).getValue()).size()) {
        }
        source.writeDecimal(headerCount);
        source.writeByte(10);
        Iterator entryIterator = set.iterator();
        while (entryIterator.hasNext()) {
            Map.Entry entry = (Map.Entry) entryIterator.next();
            Iterator valueIterator = ((List) entry.getValue()).iterator();
            do {
                if (!valueIterator.hasNext()) {
                    break;
                }
                String value = (String) valueIterator.next();
                // Keys are written as stored, so names read through readResponseHead come back
                // lowercased.
                source.writeUtf8((String) entry.getKey());
                source.writeUtf8(":");
                source.writeUtf8(value);
                source.writeByte(10);
            } while (true);
        }
    }
// ---- HiChipUtils.java, lines 995-1184 ----
    public static NodeTree buildTree(List list) {
        ArrayList list2 = new ArrayList<>();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            if (!((ResultContext) next).handlers.isEmpty()) {
                list2.add(next);
            }
        }
        // Selects the node for this level. If no node has handlers, the first node is used (null
        // for an empty list). If exactly one has handlers, that one is used. If several have
        // handlers, the result is ambiguous and no tree is built.
        ResultContext lookupNode = list2.size() == 0 ? (ResultContext) CollectionUtils.firstOrNull(list) : list2.size() == 1 ? (ResultContext) CollectionUtils.firstOrNull(list2) : null;
        if (lookupNode == null) {
            return null;
        }
        ArrayList arrayList = new ArrayList<>();
        Iterator it2 = list.iterator();
        while (it2.hasNext()) {
            ResultContext childNode = (ResultContext) it2.next();
            for (ResultContext grandchildNode : (ArrayList<ResultContext>) childNode.children) {
                PathSegment grandchildPattern = grandchildNode.segment;
                arrayList.add(grandchildNode);
            }
        }

        // Sort the children into groups by the kind of their path segment
        MultiRoleHolder multiHolder = new MultiRoleHolder((byte) 19);
        ArrayList tertiary = (ArrayList) multiHolder.tertiary;
        ArrayList quaternary = (ArrayList) multiHolder.quaternary;
        ArrayList secondary = (ArrayList) multiHolder.secondary;
        Iterator it6 = arrayList.iterator();
        while (true) {
            if (it6.hasNext()) {
                ResultContext childNode = (ResultContext) it6.next();
                PathSegment grandchildPattern = childNode.segment;

                if (grandchildPattern instanceof ConstantSegment) {
                    String uppercased = PathNormalizer.normalize(((ConstantSegment) grandchildPattern).value);
                    LinkedHashMap stringMap = (LinkedHashMap) multiHolder.primary;
                    Object nodeList = stringMap.get(uppercased);
                    if (nodeList == null) {
                        nodeList = new ArrayList<>();
                        stringMap.put(uppercased, nodeList);
                    }
                    ((List) nodeList).add(childNode);
                    continue;
                } else if (grandchildPattern instanceof ParameterSegment) {
                    ParameterSegment patternPattern = (ParameterSegment) grandchildPattern;
                    if (patternPattern.prefix == null && patternPattern.suffix == null) {
                        tertiary.add(childNode);
                        continue;
                    }
                } else if (grandchildPattern instanceof OptionalSegment) {
                    // not supported in a tree
                } else if (grandchildPattern instanceof MethodSegment) {
                    if (childNode.children.isEmpty()) {
                        if (!childNode.handlers.isEmpty()) {
                            LinkedHashMap mediaMap = (LinkedHashMap) multiHolder.quinary;
                            MethodKey mediaPathKey = ((MethodSegment) grandchildPattern).method;
                            Object mediaNodeList = mediaMap.get(mediaPathKey);
                            if (mediaNodeList == null) {
                                mediaNodeList = new ArrayList<>();
                                mediaMap.put(mediaPathKey, mediaNodeList);
                            }
                            ((List) mediaNodeList).add(childNode);
                        }
                        continue;
                    }
                } else if (grandchildPattern instanceof WildcardSegment) {
                    secondary.add(childNode);
                    continue;
                } else if (grandchildPattern instanceof PrefixPathMatcher && ((PrefixPathMatcher) grandchildPattern).prefix.length() <= 0) {
                    quaternary.add(childNode);
                    continue;
                }
            } else if (tertiary.size() <= 1 && secondary.size() <= 1 && quaternary.size() <= 1) {
                break;
            }
            // Any other segment ends grouping with a null tree. This covers OptionalSegment, a
            // ParameterSegment with a prefix or suffix, a MethodSegment with children, and unknown
            // kinds. The same happens when tertiary, secondary or quaternary holds more than one
            // node.
            multiHolder = null;
            break;
        }

        if (multiHolder == null) {
            return null;
        }

        LinkedHashMap primaryMap = (LinkedHashMap) multiHolder.primary;
        LinkedHashMap newPrimaryMap = new LinkedHashMap<>();
        for (Map.Entry entry2 : (Set<Map.Entry>) primaryMap.entrySet()) {
            String key2 = (String) entry2.getKey();
            // Subtrees are built recursively. A null at any depth makes the whole tree null.
            NodeTree node = buildTree((List) entry2.getValue());
            if (node == null) {
                newPrimaryMap = null;
                break;
            }
            newPrimaryMap.put(key2, node);
        }
        if (newPrimaryMap == null) {
            return null;
        }

        LinkedHashMap mediaMap = (LinkedHashMap) multiHolder.quinary;
        LinkedHashMap newMediaMap = new LinkedHashMap<>();
        for (Map.Entry entry2 : (Set<Map.Entry>) mediaMap.entrySet()) {
            MethodKey key2 = (MethodKey) entry2.getKey();
            // Each method key must map to exactly one node. Two handlers for the same method make
            // the tree null.
            ResultContext mediaNode = (ResultContext) CollectionUtils.singleOrNull((List) entry2.getValue());
            if (mediaNode == null) {
                newMediaMap = null;
                break;
            }
            QualityCompanion.INSTANCE.getClass();
            Quality empty = Qualities.DEFAULT;
            newMediaMap.put(key2, new HandlerNode(mediaNode, empty, 1.0));
        }

        if (newMediaMap == null) {
            return null;
        }

        ResultContext trailingChildNode = (ResultContext) CollectionUtils.singleOrNull((ArrayList) multiHolder.tertiary);
        ObjectPair trailingObjectPair;
        if (trailingChildNode != null) {
            NodeTree trailingNode = buildTree(ProtocolHelpers.singletonListOf(trailingChildNode));
            if (trailingNode == null) {
                return null;
            }
            String pathSegment = ((ParameterSegment) trailingChildNode.segment).name;
            trailingObjectPair = new ObjectPair(pathSegment, trailingNode);
        } else {
            trailingObjectPair = null;
        }

        ResultContext optionalChildNode = (ResultContext) CollectionUtils.singleOrNull((ArrayList) multiHolder.secondary);
        NodeTree optionalNode;
        if (optionalChildNode != null) {
            optionalNode = buildTree(ProtocolHelpers.singletonListOf(optionalChildNode));
            if (optionalNode == null) {
                return null;
            }
        } else {
            optionalNode = null;
        }

        ResultContext wildcardChildNode = (ResultContext) CollectionUtils.singleOrNull((ArrayList) multiHolder.quaternary);
        ObjectPair wildcardObjectPair;
        if (wildcardChildNode != null) {
            NodeTree wildcardNode = buildTree(ProtocolHelpers.singletonListOf(wildcardChildNode));
            if (wildcardNode == null) {
                return null;
            }
            String wildcardValue = ((PrefixPathMatcher) wildcardChildNode.segment).name;
            wildcardObjectPair = new ObjectPair(wildcardValue, wildcardNode);
        } else {
            wildcardObjectPair = null;
        }

        ResultContext finalLookupNode;
        if (!lookupNode.handlers.isEmpty()) {
            finalLookupNode = lookupNode;
        } else {
            finalLookupNode = null;
        }

        HandlerNode lookupWrapper = null;
        if (finalLookupNode != null) {
            QualityCompanion.INSTANCE.getClass();
            Quality empty = Qualities.DEFAULT;
            lookupWrapper = new HandlerNode(finalLookupNode, empty, 1.0);
        }

        // When several special children exist, the returned type follows this priority: a tertiary
        // parameter first, then the secondary node, then the quaternary prefix matcher.
        if (trailingObjectPair != null) {
            return new ExtendedMapHolder(newPrimaryMap, lookupNode, lookupWrapper, newMediaMap, trailingObjectPair);
        } else if (optionalNode != null) {
            return new OptionalChildTree(newPrimaryMap, lookupNode, lookupWrapper, newMediaMap, optionalNode);
        } else if (wildcardObjectPair != null) {
            return new CachedSettings(newPrimaryMap, lookupNode, lookupWrapper, newMediaMap, wildcardObjectPair);
        } else {
            return new NodeTree(newPrimaryMap, lookupNode, lookupWrapper, newMediaMap);
        }
    }
// ---- HiChipUtils.java, lines 1186-1208 ----
    public static final ConstructorSubstitution computeDiff(AbstractMemberDescriptor bd1, AbstractMemberDescriptor bd2) {
        bd1.getClass();
        bd2.getClass();
        bd1.getEmptyList().size();
        bd2.getEmptyList().size();
        Iterable iterable = bd1.getEmptyList();
        iterable.getClass();
        // Pairs bd1's type parameter constructors with bd2's default types by position.
        ArrayList list = new ArrayList<>(CollectionUtils2.collectionSizeOrDefault(iterable, 10));
        for (TypeParameter parameter : (Iterable<TypeParameter>) iterable) {
            list.add(parameter.getTypeConstructor());
        }
        Iterable iterable2 = bd2.getEmptyList();
        iterable2.getClass();
        ArrayList arrayList = new ArrayList<>(CollectionUtils2.collectionSizeOrDefault(iterable2, 10));
        for (TypeParameter parameter : (Iterable<TypeParameter>) iterable2) {
            DefaultType type = parameter.getDefaultType();
            type.getClass();
            arrayList.add(new TypeArgument(type));
        }
        Map map = CollectionUtilsKt.toMap(CollectionUtils.zip(list, arrayList));
        return new ConstructorSubstitution(map, (byte) 1);
    }

    // media3 AV1 ObuParser.split copy (FrameChunk = ObuParser.Obu); no app caller, so it stays out of the build.
    public static ArrayList parseFrames(ByteBuffer rawData) {
        ByteBuffer buffer = rawData.asReadOnlyBuffer();
        ArrayList frames = new ArrayList<>();
        while (buffer.hasRemaining()) {
            ByteBuffer current = buffer.duplicate();
            int frameType;
            int length;
            try {
                final byte flags = buffer.get();
                // The flags byte carries the frame type in bits 3 to 6. Bit 2 means one extra byte
                // follows, which is skipped. Bit 1 means a varint length follows; without it the
                // frame runs to the end of the buffer.
                frameType = (flags >> 3) & 0xf;
                if (((flags >> 2) & 1) != 0) {
                    buffer.get();
                }
                if (((flags >> 1) & 1) != 0) {
                    length = readVarInt(buffer);
                } else {
                    length = buffer.remaining();
                }
            } catch (BufferUnderflowException e) {
                return frames;
            }
            // A frame whose length goes past the data stops parsing. Earlier complete frames are
            // kept.
            if (buffer.position() + length > buffer.limit()) {
                break;
            }
            ((Buffer) current).limit(buffer.position());
            // The payload is a view that shares the input's bytes. It is limited to this frame's
            // length.
            ByteBuffer payload = buffer.duplicate();
            ((Buffer) payload).limit(buffer.position() + length);
            frames.add(new FrameChunk(frameType, payload));
            ((Buffer) buffer).position(buffer.position() + length);
        }
        return frames;
    }
