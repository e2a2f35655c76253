// The rest of GeometryUtils: library internals merged into it (kotlin-reflect's type construction and substitution and built-in class lookup, kotlinx.serialization's descriptor helpers, coroutines' undispatched start, Room's table-schema reader, tink's Poly1305, a Play-services size parcel); not built.
package unnamed;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RemoteViews;

import com.dalralix.dvr.R;
import com.dalralix.dvr.activity.LiveViewActivity;
import com.dalralix.dvr.core.AppSettings;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.database.CamerasDatabase;
import com.dalralix.dvr.widget.WidgetVideoWorker;
import com.google.android.gms.ads.internal.client.zzr;
import com.selsavo.app.Application;

import java.net.URI;
import java.net.URISyntaxException;
import java.text.Format;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executor;

public abstract class GeometryUtils {
    public static final TypeInfo2[] EMPTY_ARRAY = new TypeInfo2[0];
    /**
     * Climbs containers through freeze() and returns the ancestor whose own container is a
     * PackageFragment, if that ancestor is a SessionController. Starting from a PackageFragment,
     * or running out of containers, gives null.
     */
    public static final SessionController findClassDescriptor(Resolvable resolvable) {
        Resolvable type = resolvable.freeze();
        if (type == null || resolvable instanceof PackageFragment) {
            return null;
        } else {
            if (!(type.freeze() instanceof PackageFragment)) {
                return findClassDescriptor(type);
            }
            return type instanceof SessionController ? (SessionController) type : null;
        }
    }
    public static TableSchema readTableSchema(SqlConnection connection, String tableName) {
        connection.getClass();
        String query = "PRAGMA table_info(`" + tableName + "`)";
        SqlStatement statement = connection.prepare(query);
        Map columns;
        try {
            if (statement.step()) {
                int nameIndex = PreferenceWriter.columnIndexOf(statement, "name");
                int typeIndex = PreferenceWriter.columnIndexOf(statement, "type");
                int notNullIndex = PreferenceWriter.columnIndexOf(statement, "notnull");
                int primaryKeyIndex = PreferenceWriter.columnIndexOf(statement, "pk");
                int defaultValueIndex = PreferenceWriter.columnIndexOf(statement, "dflt_value");
                BundleMap columnMapBuilder = new BundleMap();
                do {
                    String columnName = statement.getText(nameIndex);
                    String columnType = statement.getText(typeIndex);
                    boolean notNull = statement.getLong(notNullIndex) != 0;
                    int primaryKeyOrder = (int) statement.getLong(primaryKeyIndex);
                    String defaultValue = statement.isNull(defaultValueIndex) ? null : statement.getText(defaultValueIndex);
                    columnMapBuilder.put(columnName, new ColumnSchema(primaryKeyOrder, 2, columnName, columnType, defaultValue, notNull));
                } while (statement.step());
                columns = columnMapBuilder.build();
            } else {
                // table_info returns no rows for a table that does not exist, which gives an empty
                // column map rather than null.
                columns = EmptyMapHolder.INSTANCE;
            }
        } catch (Throwable th) {
            try {
                throw th;
            } finally {
                ActivityHelper.closeFinally(statement, th);
            }
        }
        ActivityHelper.closeFinally(statement, null);

        String query2 = "PRAGMA foreign_key_list(`" + tableName + "`)";
        statement = connection.prepare(query2);
        SchemaSet foreignKeys;
        try {
            int idIndex = PreferenceWriter.columnIndexOf(statement, "id");
            int seqIndex = PreferenceWriter.columnIndexOf(statement, "seq");
            int tableIndex = PreferenceWriter.columnIndexOf(statement, "table");
            int onDeleteIndex = PreferenceWriter.columnIndexOf(statement, "on_delete");
            int onUpdateIndex = PreferenceWriter.columnIndexOf(statement, "on_update");

            // All foreign key rows are read up front and the statement is reset for a second pass.
            // A key's column pairs can then be gathered from rows that the pass has not yet
            // reached.
            Iterable allData = KeyDerivation.readForeignKeyRows(statement);
            statement.reset();
            SchemaSet mapBuilder = new SchemaSet();
            while (statement.step()) {
                // Only the seq 0 row starts a foreign key. Its id picks out all rows, including
                // later seq values, that belong to the same key.
                if (statement.getLong(seqIndex) == 0) {
                    int fkIdValue = (int) statement.getLong(idIndex);
                    ArrayList fkColNames = new ArrayList();
                    ArrayList refColNames = new ArrayList();

                    ArrayList filteredData = new ArrayList();
                    for (Object item : allData) {
                        SortKey data = (SortKey) item;
                        if (data.major == fkIdValue) {
                            filteredData.add(item);
                        }
                    }
                    for (SortKey data : (ArrayList<SortKey>) filteredData) {
                        fkColNames.add(data.name);
                        refColNames.add(data.description);
                    }

                    mapBuilder.add(new ForeignKeySchema(statement.getText(tableIndex), statement.getText(onDeleteIndex), statement.getText(onUpdateIndex), fkColNames, refColNames));
                }
            }
            foreignKeys = BitReader2.seal(mapBuilder);
        } catch (Throwable th) {
            try {
                throw th;
            } finally {
                ActivityHelper.closeFinally(statement, th);
            }
        }
        ActivityHelper.closeFinally(statement, null);

        String query3 = "PRAGMA index_list(`" + tableName + "`)";
        statement = connection.prepare(query3);
        SchemaSet indices;
        try {
            int indexNameIndex = PreferenceWriter.columnIndexOf(statement, "name");
            int originIndex = PreferenceWriter.columnIndexOf(statement, "origin");
            int uniqueIndex = PreferenceWriter.columnIndexOf(statement, "unique");
            // If index_list lacks any of these columns, indices is null rather than empty.
            if (indexNameIndex == -1 || originIndex == -1 || uniqueIndex == -1) {
                indices = null;
            } else {
                SchemaSet indexBuilder = new SchemaSet();
                boolean incomplete = false;
                while (statement.step()) {
                    // Only indices with origin "c", the ones made by CREATE INDEX, are kept. Those
                    // from UNIQUE and PRIMARY KEY constraints are skipped.
                    if ("c".equals(statement.getText(originIndex))) {
                        String indexName = statement.getText(indexNameIndex);
                        boolean unique = statement.getLong(uniqueIndex) == 1L;
                        IndexSchema indexInfo = KeyDerivation.readIndex(connection, indexName, unique);
                        // One unreadable index makes the whole index set null instead of a partial
                        // set.
                        if (indexInfo == null) {
                            incomplete = true;
                            break;
                        }
                        indexBuilder.add(indexInfo);
                    }
                }
                indices = incomplete ? null : BitReader2.seal(indexBuilder);
            }
        } catch (Throwable th) {
            try {
                throw th;
            } finally {
                ActivityHelper.closeFinally(statement, th);
            }
        }
        ActivityHelper.closeFinally(statement, null);
        return new TableSchema(tableName, columns, foreignKeys, indices);
    }
    public static final BaseDescriptor substituteType(BaseDescriptor sessionType, List newArguments, BuiltInsHolder builtIns) {
        sessionType.getClass();
        newArguments.getClass();
        builtIns.getClass();
        // With no new arguments, the type is returned as is when the attributes match, or with
        // only the attributes replaced.
        if (newArguments.isEmpty() && builtIns == sessionType.getAttributes()) {
            return sessionType;
        }
        if (newArguments.isEmpty()) {
            return sessionType.replaceAttributes(builtIns);
        }
        if (sessionType instanceof FormattedDescriptor) {
            FormattedDescriptor cj = (FormattedDescriptor) sessionType;
            String[] strArr = cj.argumentValues;
            // argumentValues is copied so the new descriptor does not share the array with the old
            // one.
            String[] newFragment = Arrays.copyOf(strArr, strArr.length);
            return new FormattedDescriptor(cj.owner, cj.source, cj.template, newArguments, cj.flexible, newFragment);
        }
        return CommonUtils.simpleType(builtIns, sessionType.getConstructor(), newArguments, sessionType.isMarkedNullable());
    }
    public static AnnotationSet replaceTypeArguments(AnnotationSet type, List arguments, FilterRequest newAnnotations, int i) {
        // Bit 2 of i means the annotations were not given, so the type's own are used.
        if ((i & 2) != 0) {
            newAnnotations = type.getAnnotations();
        }
        type.getClass();
        if ((arguments.isEmpty() || arguments == type.getArguments()) && newAnnotations == type.getAnnotations()) {
            return type;
        }
        // An empty AnnotationList is normalized to AnnotationsHolder.EMPTY before the attributes
        // are built.
        BuiltInsHolder builtIns = ArgChecks.toAttributes(type.getAttributes(), newAnnotations instanceof AnnotationList && ((AnnotationList) newAnnotations).isEmpty() ? AnnotationsHolder.EMPTY : newAnnotations);
        BaseOptions sessionType = type.unwrap();
        // A flexible type substitutes both bounds with the same arguments and attributes.
        if (sessionType instanceof TypeBase) {
            TypeBase flexibleType = (TypeBase) sessionType;
            BaseDescriptor lower = substituteType(flexibleType.lower, arguments, builtIns);
            BaseDescriptor upper = substituteType(flexibleType.upper, arguments, builtIns);
            return CommonUtils.flexibleType(lower, upper);
        } else if (sessionType instanceof BaseDescriptor) {
            return substituteType((BaseDescriptor) sessionType, arguments, builtIns);
        } else {
            ErrorReporter.unreachable();
            return null;
        }
    }
    /**
     * Bit 1 keeps the current arguments and bit 2 keeps the current attributes.
     */
    public static BaseDescriptor substituteTypeDefault(BaseDescriptor sessionType, List arguments, BuiltInsHolder builtIns, int i) {
        if ((i & 1) != 0) {
            arguments = sessionType.getArguments();
        }
        if ((i & 2) != 0) {
            builtIns = sessionType.getAttributes();
        }
        return substituteType(sessionType, arguments, builtIns);
    }
    public static final AbstractMemberDescriptor findBuiltinClass(ModuleView module, PackageOwner classId) {
        module.getClass();
        classId.getClass();
        QualifiedName className = classId.relativeName;
        // A root name has no class and gives null. A name not found in its package is retried as a
        // nested class inside the classifier found for its parent id.
        if (!className.isRoot()) {
            PackageOwner packageName = classId.parent();
            PackageOrModuleDescriptor packageDesc = module.getPackage(packageName);
            ScopeView scope = packageDesc.memberScope;
            CallExpression shortName = className.shortName();
            ResolutionMode lookupLocation = ResolutionMode.FROM_BUILTINS;
            SessionController classDesc = scope.findClassifier(shortName, lookupLocation);
            AbstractMemberDescriptor descriptor = null;
            if (classDesc instanceof AbstractMemberDescriptor) {
                descriptor = (AbstractMemberDescriptor) classDesc;
            }

            if (descriptor != null) {
                return descriptor;
            } else {
                PackageOwner ownerClassId = classId.parent();
                AbstractMemberDescriptor outerClassDesc = findBuiltinClass(module, ownerClassId);
                AbstractMemberDescriptor innerClassDesc = null;
                if (outerClassDesc != null) {
                    DescriptorSourceType outerClassType = outerClassDesc.getReturnType();
                    if (outerClassType != null) {
                        CallExpression innerClassName = className.shortName();
                        SessionController innerClassifier = outerClassType.findClassifier(innerClassName, lookupLocation);
                        if (innerClassifier instanceof AbstractMemberDescriptor) {
                            innerClassDesc = (AbstractMemberDescriptor) innerClassifier;
                        }
                    }
                }
                return innerClassDesc;
            }
        }
        return null;
    }
    public static final BaseDescriptor asSimpleType(AnnotationSet type) {
        type.getClass();
        BaseOptions sessionType = type.unwrap();
        BaseDescriptor simpleType = sessionType instanceof BaseDescriptor ? (BaseDescriptor) sessionType : null;
        if (simpleType != null) {
            return simpleType;
        } else {
            SwitchDispatcher.fail(type, "This is should be simple type: ");
            return null;
        }
    }
    public static final Set toSet(TypeInfo2 typeInfo) {
        typeInfo.getClass();
        if (typeInfo instanceof TypeProperties) {
            return ((TypeProperties) typeInfo).names();
        }
        Set resultSet = new HashSet<>(typeInfo.elementCount());
        int i = 0;
        for (int count = typeInfo.elementCount(); i < count; ++i) {
            resultSet.add(typeInfo.elementName(i));
        }
        return resultSet;
    }
    public static final void checkTypeArgumentCount(int parameterCount, int argumentCount) {
        if (parameterCount != argumentCount) {
            Checks.fail(Strings.interleave(parameterCount, argumentCount, "Class declares ", " type parameters, but ", " were provided."));
        }
    }
    public static zzr toSizeParcel(Context context, List sizes) {
        ArrayList adSizes = new ArrayList();
        for (AdSizeSpec size : (List<AdSizeSpec>) sizes) {
            // Special entries map to the shared BannerSize.SPECIAL; the others keep their width
            // and height.
            if (size.isSpecial) {
                adSizes.add(BannerSize.SPECIAL);
            } else {
                adSizes.add(new BannerSize(size.width, size.height));
            }
        }
        BannerSize[] sizeBuffer = new BannerSize[adSizes.size()];
        Object[] adSizeArray = adSizes.toArray(sizeBuffer);
        return new zzr(context, (BannerSize[]) adSizeArray);
    }
    /**
     * Null and empty lists both return the one shared zero-length array.
     */
    public static final TypeInfo2[] toArrayOrEmpty(List typeProperties) {
        List list;
        if (typeProperties != null && !typeProperties.isEmpty()) {
            list = typeProperties;
        } else {
            list = null;
        }

        if (list != null) {
            TypeInfo2[] array = (TypeInfo2[]) list.toArray(new TypeInfo2[0]);
            if (array != null) {
                return array;
            }
        }

        return EMPTY_ARRAY;
    }
    public static final void launchUndispatched(ConfigProvider launch, TaskHolder job, SuspendFunction2 function) {
        launch.getClass();
        job.getClass();
        ImportTransferTask coroutine = new ImportTransferTask(job, function, null, (byte) 6);
        // StartMode.UNDISPATCHED starts the coroutine in the calling thread until its first
        // suspension.
        CoroutineLauncher.launch(launch, EmptyContext.INSTANCE, StartMode.UNDISPATCHED, coroutine);
    }
    public static final Element2 createType(Settings2 classifier, List arguments, boolean nullable, List annotations) {
        classifier.getClass();
        arguments.getClass();
        annotations.getClass();
        return createTypeImpl(classifier, arguments, nullable, annotations, null);
    }
    public static Element2 createTypeDefault(Settings2 classifier, ArrayList arguments, int flags) {
        List annotations = EmptyListHolder.INSTANCE;
        // Bit 1 of flags swaps the arguments for the empty list.
        return createType(classifier, (flags & 1) != 0 ? annotations : arguments, false, annotations);
    }
    public static final Element2 createTypeImpl(Settings2 classifier, List arguments, boolean nullable, List annotations, TypeOwner outerType) {
        classifier.getClass();
        arguments.getClass();
        annotations.getClass();
        Element2 result;
        if (Flags.enabled) {
            SessionController descriptor;
            if (classifier instanceof ClassReference) {
                descriptor = ((ClassReference) classifier).getDescriptor();
            } else {
                if (!(classifier instanceof TypeParameterType)) {
                    String message = "Cannot create type for an unsupported classifier: " + classifier + " (" + classifier.getClass() + ")";

                    throw new ReflectionError(message);
                }

                descriptor = ((TypeParameterType) classifier).typeParameter;
                if (descriptor == null) {
                    SwitchDispatcher.fail(classifier, "Descriptor-less type parameter: ");
                    return null;
                }
            }

            DescriptorOwner owner = descriptor.getState();
            List ownerParameters = owner.getParameters();
            // The count is checked first so parameters.get(itemIndex) below cannot run past the
            // parameter list.
            checkTypeArgumentCount(ownerParameters.size(), arguments.size());
            Object sharedElement = Element.SHARED;
            owner = descriptor.getState();
            List parameters = owner.getParameters();


            BuiltInsHolder.Companion.getClass();
            BuiltInsHolder builtInsHolder = BuiltInsHolder.EMPTY;

            int capacity = CollectionUtils2.sizeOrDefault(arguments, 10);
            ArrayList typeArguments = new ArrayList(capacity);
            int itemIndex = 0;

            for (Object item : arguments) {
                int nextIndex = itemIndex + 1;
                // Guards the int counter against wrapping negative on an enormous argument list.
                if (itemIndex < 0) {
                    IndexChecks.throwIndexOverflow();
                    throw null;
                }

                TypeProjection arg = (TypeProjection) item;
                Element element = (Element) arg.type;
                AnnotationSet argType;
                if (element != null) {
                    argType = element.type;
                } else {
                    argType = null;
                }

                ProjectionVariance variance = arg.variance;
                TypeArgument typeArgument;
                // A null variance takes the matching type parameter instead of an argument type.
                if (variance == null) {
                    Object param = parameters.get(itemIndex);
                    TypeParameterInfo typeParameter = (TypeParameterInfo) param;
                    typeArgument = new TypeArgument(typeParameter);
                } else {
                    switch (variance) {
                        case INVARIANT:
                            typeArgument = new TypeArgument(argType, TypeVariance.INVARIANT);
                            break;
                        case IN:
                            typeArgument = new TypeArgument(argType, TypeVariance.IN_VARIANCE);
                            break;
                        case OUT:
                            typeArgument = new TypeArgument(argType, TypeVariance.OUT_VARIANCE);
                            break;
                        default:
                            ErrorReporter.unreachable();
                            return null;
                    }
                }

                typeArguments.add(typeArgument);
                itemIndex = nextIndex;
            }

            BaseDescriptor resultType = CommonUtils.simpleType(builtInsHolder, owner, typeArguments, nullable);
            result = new Element(resultType, null, false);
        } else {
            TypeOwner typeOwner;
            if (classifier instanceof TypeOwner) {
                typeOwner = (TypeOwner) classifier;
            } else {
                typeOwner = null;
            }

            // Classifiers that are not TypeOwner count as having no type parameters, so any
            // arguments at all fail the count check.
            List typeParameters = typeOwner != null ? CoreUtils2.typeParametersOf(typeOwner) : null;
            List parameterList;
            if (typeParameters == null) {
                parameterList = EmptyListHolder.INSTANCE;
            } else {
                parameterList = typeParameters;
            }

            int parameterCount = parameterList.size();

            int argumentCount = arguments.size();
            checkTypeArgumentCount(parameterCount, argumentCount);
            result = new ReflectedType(classifier, arguments, nullable, annotations, null, false, false, false, outerType, null);
        }

        return result;
    }
    /**
     * Computes a one-time Poly1305 tag over message with a 32-byte key. Bytes 0..15 give r and
     * bytes 16..31 give s, so a key shorter than 32 bytes throws ArrayIndexOutOfBoundsException.
     * An empty message skips the loop and leaves h at zero, so the tag is just s.
     */
    public static byte[] computePoly1305Tag(byte[] key, byte[] message) {
        // r is held as five 26-bit limbs, each read from an overlapping 4-byte window and shifted
        // to its bit offset. Offset 3 starts at bit 24 and >>2 lands on bit 26. Offset 6 with >>4
        // lands on bit 52, 9 with >>6 on bit 78, and 12 with >>8 on bit 104.
        long r0 = readLittleEndianInt(0, key) & 0x3ffffffL;
        // r1..r4 are left unmasked here and can be wider than 26 bits. The clamp masks inside the
        // loop are what cut them to size, so they must stay ahead of every multiply.
        long r1 = readLittleEndianInt(3, key) >> 2;
        long r2 = readLittleEndianInt(6, key) >> 4;
        long r3 = readLittleEndianInt(9, key) >> 6;
        long r4 = readLittleEndianInt(12, key) >> 8;

        // 17 bytes: up to 16 message bytes plus the appended 0x01. For a full block that 0x01 sits
        // in buf[16] and becomes bit 128 of the block value.
        byte[] buf = new byte[17];
        long h2 = 0L;
        long h1 = 0L;
        long h3 = 0L;
        long h4 = 0L;
        long h0 = 0L;
        int blockOffset = 0;

        while (true) {
            int length = message.length;
            if (blockOffset >= length) {
                break;
            }
            // Compute how many bytes are in the current 16-byte block
            int blockSize = Math.min(16, length - blockOffset);
            System.arraycopy(message, blockOffset, buf, 0, blockSize);
            // Append 0x01 after the data
            buf[blockSize] = 1;
            // Zero pad the rest of the buffer
            if (blockSize != 16) {
                blockSize++;
                // blockSize was bumped past the 0x01, so the fill starts after it. The fill also
                // clears buf[16], which keeps a short last block from picking up the high bit left
                // by an earlier full block.
                Arrays.fill(buf, blockSize, 17, (byte) 0);
            }

            // Clamp r
            long k4 = r4 & 0xfffffL;
            long k3 = r3 & 0x3f03fffL;
            long k2 = r2 & 0x3ffc0ffL;
            long k1 = r1 & 0x3ffff03L;
            // 2^130 is congruent to 5 modulo 2^130-5. Products that land above limb 4 can
            // therefore fold back in at the bottom as the matching limb times 5.
            long s4 = k4 * 5L;
            long s3 = k3 * 5L;
            long s2 = k2 * 5L;
            long s1 = k1 * 5L;

            // h += block
            long m0 = h0 + (readLittleEndianInt(0, buf) & 0x3ffffffL);
            long m1 = h1 + (readLittleEndianInt(3, buf) >> 2 & 0x3ffffffL);
            long m2 = h2 + (readLittleEndianInt(6, buf) >> 4 & 0x3ffffffL);
            long m3 = h3 + (readLittleEndianInt(9, buf) >> 6);
            // Limb 4 takes 24 bits from bytes 12..15 and the pad byte at bit 24, since 4*26+24 =
            // 128. buf[16] is only 0 or 1 here, so the byte's sign never matters.
            long m4 = h4 + (readLittleEndianInt(12, buf) >> 8 | buf[16] << 24);

            // h *= r, with partial reduction
            long d0 = s1 * m4 + (m3 * s2 + (m2 * s3 + (m1 * s4 + m0 * r0)));
            // Each d carries everything above 26 bits into the next d. The limbs then stay small
            // enough that the 64-bit sums of five products cannot overflow.
            long d1 = CodeMapper.multiplyAdd(m4, s2, m3 * s3 + (m2 * s4 + (m0 * k1 + m1 * r0)), d0 >> 26);
            long d2 = CodeMapper.multiplyAdd(m4, s3, m3 * s4 + CodeMapper.multiplyAdd(m1, k1, m0 * k2, m2 * r0), d1 >> 26);
            long d3 = CodeMapper.multiplyAdd(m4, s4, CodeMapper.multiplyAdd(m2, k1, m1 * k2 + m0 * k3, m3 * r0), d2 >> 26);
            long d4 = m3 * k1 + (m2 * k2 + (m1 * k3 + m0 * k4)) + m4 * r0 + (d3 >> 26);
            // The carry out of limb 4 is worth 2^130 and wraps to limb 0 times 5. Limb 1 then
            // absorbs whatever limb 0 overflows.
            long carry = (d4 >> 26) * 5L + (d0 & 0x3ffffffL);
            h0 = carry & 0x3ffffffL;
            blockOffset += 16;
            h4 = d4 & 0x3ffffffL;
            h3 = d3 & 0x3ffffffL;
            h2 = d2 & 0x3ffffffL;
            h1 = (d1 & 0x3ffffffL) + (carry >> 26);
        }

        // Final reduction
        long sum2 = h2 + (h1 >> 26);
        long n2 = sum2 & 0x3ffffffL;
        long sum3 = h3 + (sum2 >> 26);
        long n3 = sum3 & 0x3ffffffL;
        long sum4 = h4 + (sum3 >> 26);
        long n4 = sum4 & 0x3ffffffL;
        // Same wrap as inside the loop: a carry out of limb 4 re-enters limb 0 multiplied by 5.
        long sum0 = (sum4 >> 26) * 5L + h0;
        long n0 = sum0 & 0x3ffffffL;

        // Compute h + 5 - 2^130
        long g0 = n0 + 5L;
        long n1 = (h1 & 0x3ffffffL) + (sum0 >> 26);
        long g1 = n1 + (g0 >> 26);
        long g2 = n2 + (g1 >> 26);
        long g3 = n3 + (g2 >> 26);
        // -67108864 is -2^26. In limb 4 that subtracts 2^130, so g = h + 5 - 2^130 = h - p. g4 is
        // negative exactly when h < p.
        long g4 = n4 + (g3 >> 26) + -67108864L;

        // If g4 < 0 keep h, else take g
        long selectMask = g4 >> 63; // all ones when g4 is negative
        // Both branches are built and one is picked by mask, so the choice between h and h - p
        // takes no data-dependent jump.
        long keepMask = ~selectMask;
        long f1 = n1 & selectMask | g1 & 0x3ffffffL & keepMask;
        long f2 = n2 & selectMask | g2 & 0x3ffffffL & keepMask;
        long f3 = n3 & selectMask | g3 & 0x3ffffffL & keepMask;

        // h = (h + s)
        long w0 = readLittleEndianInt(16, key) + ((n0 & selectMask | g0 & 0x3ffffffL & keepMask | f1 << 26) & 0xffffffffL);
        // The 26-bit limbs are regrouped into 32-bit words. Word 1 takes bits 6..25 of f1 and the
        // low bits of f2, and so on up to word 3.
        long w1 = readLittleEndianInt(20, key) + ((f1 >> 6 | f2 << 20) & 0xffffffffL);
        long w2 = readLittleEndianInt(24, key) + ((f2 >> 12 | f3 << 14) & 0xffffffffL);
        long w3 = readLittleEndianInt(28, key) + ((f3 >> 18 | (n4 & selectMask | g4 & keepMask) << 8) & 0xffffffffL);

        byte[] result = new byte[16];
        writeLittleEndianInt(0, w0 & 0xffffffffL, result);
        // Carries move word by word. The final mask drops the carry out of word 3, which makes the
        // addition of s modulo 2^128.
        long t1 = w1 + (w0 >> 32);
        writeLittleEndianInt(4, t1 & 0xffffffffL, result);
        long t2 = w2 + (t1 >> 32);
        writeLittleEndianInt(8, t2 & 0xffffffffL, result);
        writeLittleEndianInt(12, w3 + (t2 >> 32) & 0xffffffffL, result);
        return result;
    }
}
// ---- GeometryUtils.java, lines 45-45 ----
    public static final ByteHolder SENTINEL = new ByteHolder((byte) 29);
// ---- GeometryUtils.java, lines 90-112 ----
    /**
     * The getClass calls throughout this file are used as null checks that throw
     * NullPointerException.
     */
    public static final CameraConfigStore executeRequest(AnnotationsHolder jobSupport, String method, Executor executor, Supplier2 requestBuilder) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        executor.getClass();
        ValueHolder atomicInt = new ValueHolder(CameraConfigStore.flagOff);
        ResultCallback setWithTimeoutCoroutine = new ResultCallback();
        setWithTimeoutCoroutine.failureHandler = new FailureHandler();
        ListenableHolder resultFuture = new ListenableHolder(setWithTimeoutCoroutine);
        setWithTimeoutCoroutine.future = resultFuture;
        setWithTimeoutCoroutine.tag = MessageTypes.class;
        try {
            executor.execute(new BackgroundTask(jobSupport, method, requestBuilder, atomicInt, setWithTimeoutCoroutine));
            // The tag changes only after execute returns. If the executor throws, the tag keeps
            // MessageTypes.class and the future is failed with that exception.
            setWithTimeoutCoroutine.tag = unit;
        } catch (Exception e) {
            resultFuture.fail(e);
        }
        return new CameraConfigStore((byte) 9);
    }
// ---- GeometryUtils.java, lines 114-155 ----
    /**
     * The four common spellings match directly. Anything else is split on "/" and "." and needs
     * exactly three parts. "SPDY/3.1" becomes new Protocol("SPDY", 3, 1); "HTTP/2" has two parts
     * and fails. A non-numeric version throws NumberFormatException.
     */
    public static Protocol parseProtocolVersion(String str) {
        Protocol result = null;
        str.getClass();
        if (str.equals("HTTP/1.1")) {
            result = Protocol.HTTP_1_1;
        } else if (str.equals("HTTP/1.0")) {
            result = Protocol.HTTP_1_0;
        } else if (str.equals("HTTP/2.0")) {
            result = Protocol.HTTP_2_0;
        } else if (str.equals("HTTP/3.0")) {
            result = Protocol.HTTP_3_0;
        } else {
            List parts = StringHelpers.split(str, new String[]{"/", "."}, 6);
            if (parts.size() == 3) {
                String protocolName = (String) parts.get(0);
                int major = Integer.parseInt((String) parts.get(1));
                int minor = Integer.parseInt((String) parts.get(2));
                protocolName.getClass();
                if (protocolName.equals("HTTP") && major == 1 && minor == 0) {
                    result = Protocol.HTTP_1_0;
                } else {
                    if (protocolName.equals("HTTP") && major == 1 && minor == 1) {
                        result = Protocol.HTTP_1_1;
                    } else if (protocolName.equals("HTTP") && major == 2 && minor == 0) {
                        result = Protocol.HTTP_2_0;
                    } else if (protocolName.equals("HTTP") && major == 3 && minor == 0) {
                        result = Protocol.HTTP_3_0;
                    } else {
                        result = new Protocol(protocolName, major, minor);
                    }
                }
            } else {
                TalkNotifier.fail(str, "Failed to parse HttpProtocolVersion. Expected format: protocol/major.minor, but actual: ");
            }
        }
        return result;
    }
// ---- GeometryUtils.java, lines 564-593 ----
    /**
     * Any video track decides at once. Otherwise audio wins over images. HEIC maps to
     * "image/heif", AVIF keeps its type, and other images fall through to "application/mp4".
     */
    public static String resolveMimeType(ArrayList tracks) {
        boolean hasAudio = false;
        String imageType = null;
        for (MuxerTrack track : (ArrayList<MuxerTrack>) tracks) {
            String mimeType = track.info.format.mimeType;
            if (MimeTypeChecks.isVideo(mimeType)) {
                return "video/mp4";
            } else if (MimeTypeChecks.isAudio(mimeType)) {
                hasAudio = true;
            } else if (MimeTypeChecks.isImage(mimeType)) {
                if (Objects.equals(mimeType, "image/heic")) {
                    imageType = "image/heif";
                } else if (Objects.equals(mimeType, "image/avif")) {
                    imageType = "image/avif";
                }
            }
        }

        if (hasAudio) {
            return "audio/mp4";
        } else if (imageType != null) {
            return imageType;
        }

        return "application/mp4";
    }
