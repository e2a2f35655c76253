/*
 * Builds and caches, for each message class, the schema made from that class's default instance. A
 * lookup first checks the concurrent map. On a miss it fetches the class's DefaultInstance and
 * wraps it in a RawSchema when flag bit 2 is set. Otherwise it decodes the instance's packed info
 * string into a ReflectiveSchema. Decoding reads a header of counts, then walks one record per
 * field, turning names from the objects array into Unsafe offsets and packing each field into
 * three ints and two auxiliary slots. Every failure path leaves the cache unchanged.
 */
package unnamed;

import java.lang.reflect.Field;
import java.util.concurrent.ConcurrentHashMap;

import sun.misc.Unsafe;

public final class SchemaFactory {
    public static final SchemaFactory INSTANCE = new SchemaFactory();
    /**
     * Keyed by message Class with Schema values; this class only reads and adds entries.
     */
    public final ConcurrentHashMap schemas = new ConcurrentHashMap<>();

    public final Schema schemaFor(Class messageType) {
        // A hit is the fast path; concurrent callers may miss together and each build a schema,
        // which the putIfAbsent at the end settles.
        Schema schema = (Schema) this.schemas.get(messageType);
        if (schema != null) {
            return schema;
        }
        int runtimeFlag = LiteRuntime.flag;
        // Only subclasses of GeneratedMessageLite2 have the default instance used below; for any
        // other class the failure helper is called, and if it returns, null comes back with
        // nothing cached.
        if (!GeneratedMessageLite2.class.isAssignableFrom(messageType)) {
            ErrorHelper.failGeneralSecurity("Unsupported message type: ".concat(messageType.getName()));
            return null;
        }
        DefaultInstance defaultInstance;
        try {
            // dynamicMethod with code 3 yields the DefaultInstance holding the flags, syntax, info
            // string and objects array; any exception is passed on with the class name.
            defaultInstance = (DefaultInstance) GeneratedMessageLite2.defaultInstance(messageType.asSubclass(GeneratedMessageLite2.class)).dynamicMethod(3, null);
        } catch (Exception e) {
            CrashTransportHelper.failRuntimeWithCause("Unable to get message info for ".concat(messageType.getName()), e);
            return null;
        }
        Schema schemaFor;
        // Flag bit 2 selects the raw form, which needs neither decoding nor Unsafe.
        if ((defaultInstance.flags & 2) == 2) {
            schemaFor = new RawSchema(defaultInstance.defaultInstance);
        } else {
            // Extension support is NoExtensions unless syntax() returns 2, in which case it is
            // null.
            ExtensionSupport extensions = defaultInstance.syntax() - 1 != 1 ? NoExtensions.INSTANCE : null;
            Unsafe unsafe = ReflectiveSchema.unsafe;
            // Without Unsafe no field offsets can be taken, so a warning is logged and null
            // returned; nothing is cached, so each later call for the class tries again.
            if (unsafe == null) {
                Assertions.logWarning("Lite gencode is primarily intended for Android use and uses sun.misc.Unsafe which is not available in the current environment. To run in this environment, you may need to switch to standard gencode.");
                return null;
            }
            if (!(defaultInstance instanceof DefaultInstance)) {
                TalkNotifier.throwClassCast();
                return null;
            }
            // Values are encoded as chars; a char of 0xD800 or above carries 13 bits and continues in the next char.
            String str = defaultInstance.info;
            int length = str.length();
            // skip the first encoded value
            int index = 1;
            if (str.charAt(0) >= '\ud800') {
                while (str.charAt(index++) >= '\ud800') {
                }
            }
            int fieldCount = str.charAt(index++);
            // Example: chars 0xE005 then 0x0002 give 0xE005 & 0x1fff = 5, then 5 | 2 << 13 =
            // 16389, leaving index two chars further on; every count below is decoded the same
            // way.
            if (fieldCount >= 55296) {
                int result = fieldCount & 0x1fff;
                int shift = 13;
                char ch;
                while (true) {
                    ch = str.charAt(index++);
                    if (ch < '\ud800') {
                        break;
                    }
                    result |= (ch & 0x1fff) << shift;
                    shift += 13;
                }
                fieldCount = result | ch << shift;
            }
            int oneofCount = 0;
            int mapFieldCount;
            int minFieldNumber;
            int maxFieldNumber;
            int checkInitializedCount;
            int objectsPosition;
            int[] intArray;
            int entryCount;
            // With no fields every count stays zero and the shared empty array is used, so buffer
            // and auxObjects get length zero.
            if (fieldCount == 0) {
                intArray = ReflectiveSchema.emptyIntArray;
                mapFieldCount = 0;
                minFieldNumber = 0;
                maxFieldNumber = 0;
                checkInitializedCount = 0;
                objectsPosition = 0;
                entryCount = 0;
            } else {
                oneofCount = str.charAt(index++);
                if (oneofCount >= 55296) {
                    int result = oneofCount & 0x1fff;
                    int shift = 13;
                    char ch;
                    while (true) {
                        ch = str.charAt(index++);
                        if (ch < '\ud800') {
                            break;
                        }
                        result |= (ch & 0x1fff) << shift;
                        shift += 13;
                    }
                    oneofCount = result | ch << shift;
                }
                int hasBitsCount = str.charAt(index++);
                if (hasBitsCount >= 55296) {
                    int result = hasBitsCount & 0x1fff;
                    int shift = 13;
                    char ch;
                    while (true) {
                        ch = str.charAt(index++);
                        if (ch < '\ud800') {
                            break;
                        }
                        result |= (ch & 0x1fff) << shift;
                        shift += 13;
                    }
                    hasBitsCount = result | ch << shift;
                }
                minFieldNumber = str.charAt(index++);
                if (minFieldNumber >= 55296) {
                    int result = minFieldNumber & 0x1fff;
                    int shift = 13;
                    char ch;
                    while (true) {
                        ch = str.charAt(index++);
                        if (ch < '\ud800') {
                            break;
                        }
                        result |= (ch & 0x1fff) << shift;
                        shift += 13;
                    }
                    minFieldNumber = result | ch << shift;
                }
                maxFieldNumber = str.charAt(index++);
                if (maxFieldNumber >= 55296) {
                    int result = maxFieldNumber & 0x1fff;
                    int shift = 13;
                    char ch;
                    while (true) {
                        ch = str.charAt(index++);
                        if (ch < '\ud800') {
                            break;
                        }
                        result |= (ch & 0x1fff) << shift;
                        shift += 13;
                    }
                    maxFieldNumber = result | ch << shift;
                }
                entryCount = str.charAt(index++);
                if (entryCount >= 55296) {
                    int result = entryCount & 0x1fff;
                    int shift = 13;
                    char ch;
                    while (true) {
                        ch = str.charAt(index++);
                        if (ch < '\ud800') {
                            break;
                        }
                        result |= (ch & 0x1fff) << shift;
                        shift += 13;
                    }
                    entryCount = result | ch << shift;
                }
                mapFieldCount = str.charAt(index++);
                if (mapFieldCount >= 55296) {
                    int result = mapFieldCount & 0x1fff;
                    int shift = 13;
                    char ch;
                    while (true) {
                        ch = str.charAt(index++);
                        if (ch < '\ud800') {
                            break;
                        }
                        result |= (ch & 0x1fff) << shift;
                        shift += 13;
                    }
                    mapFieldCount = result | ch << shift;
                }
                // skip one encoded value
                if (str.charAt(index++) >= '\ud800') {
                    while (str.charAt(index++) >= '\ud800') {
                    }
                }
                checkInitializedCount = str.charAt(index++);
                if (checkInitializedCount >= 55296) {
                    int result = checkInitializedCount & 0x1fff;
                    int shift = 13;
                    char ch;
                    while (true) {
                        ch = str.charAt(index++);
                        if (ch < '\ud800') {
                            break;
                        }
                        result |= (ch & 0x1fff) << shift;
                        shift += 13;
                    }
                    checkInitializedCount = result | ch << shift;
                }
                // objects begins with two name slots per oneof (value field, then case field),
                // then one slot per has-bits word, so per-field objects start after them; with 2
                // oneofs and 3 words the first field name is at index 7.
                objectsPosition = (oneofCount << 1) + hasBitsCount;
                // intArray holds buffer positions in three ranges: fields flagged 0x400 first,
                // then map fields from checkInitializedCount, then one entry per oneof from
                // mapFieldEnd.
                intArray = new int[checkInitializedCount + mapFieldCount + oneofCount];
            }
            Object[] objects = defaultInstance.objects;
            Class messageClass = defaultInstance.defaultInstance.getClass();
            int mapFieldEnd = checkInitializedCount + mapFieldCount;
            // Each field record takes three ints in buffer and two slots in auxObjects, found at
            // bufferIndex / 3 * 2; entryCount sizes both for the records that follow.
            int[] buffer = new int[entryCount * 3];
            Object[] auxObjects = new Object[entryCount << 1];
            int oneofFieldIndex = mapFieldEnd;
            int mapFieldIndex = checkInitializedCount;
            int checkInitializedIndex = 0;
            int bufferIndex = 0;
            // Each record is a field number and a type word, then a oneof index for oneof types
            // or, for others, an optional has-bit index; decoding ends when the string is used up.
            while (index < length) {
                int fieldNumber = str.charAt(index++);
                if (fieldNumber >= 55296) {
                    int result = fieldNumber & 0x1fff;
                    int shift = 13;
                    char ch;
                    while (true) {
                        ch = str.charAt(index++);
                        if (ch < '\ud800') {
                            break;
                        }
                        result |= (ch & 0x1fff) << shift;
                        shift += 13;
                    }
                    fieldNumber = result | ch << shift;
                }
                int typeBits = str.charAt(index++);
                if (typeBits >= 55296) {
                    int result = typeBits & 0x1fff;
                    int shift = 13;
                    char ch;
                    while (true) {
                        ch = str.charAt(index++);
                        if (ch < '\ud800') {
                            break;
                        }
                        result |= (ch & 0x1fff) << shift;
                        shift += 13;
                    }
                    typeBits = result | ch << shift;
                }
                if ((typeBits & 0x400) != 0) {
                    intArray[checkInitializedIndex] = bufferIndex;
                    checkInitializedIndex++;
                }
                // The low 8 bits of the type word give the field type and bit 0x800 is the strict
                // flag carried into the packed word.
                int fieldType = typeBits & 0xff;
                int strictFlag = typeBits & 0x800;
                int presenceOffset;
                int fieldOffset;
                int presenceBit;
                // Types 51 and above are oneof members; fieldType - 51 gives the base type used to
                // decide whether an auxiliary object is taken.
                if (fieldType >= 51) {
                    int oneofIndex = str.charAt(index++);
                    if (oneofIndex >= 55296) {
                        int result = oneofIndex & 0x1fff;
                        int shift = 13;
                        char ch;
                        while (true) {
                            ch = str.charAt(index++);
                            if (ch < '\ud800') {
                                break;
                            }
                            result |= (ch & 0x1fff) << shift;
                            shift += 13;
                        }
                        oneofIndex = result | ch << shift;
                    }
                    int oneofType = fieldType - 51;
                    if (oneofType == 9 || oneofType == 17) {
                        auxObjects[(bufferIndex / 3 << 1) + 1] = objects[objectsPosition++];
                    } else if (oneofType == 12 && (defaultInstance.syntax() == 1 || strictFlag != 0)) {
                        auxObjects[(bufferIndex / 3 << 1) + 1] = objects[objectsPosition++];
                    }
                    int fieldSlot = oneofIndex << 1;
                    Object storedField = objects[fieldSlot];
                    Field field;
                    // Names in the shared objects array are replaced by their resolved Field, so
                    // only the first member of a oneof adds an entry to intArray and later members
                    // reuse the Field.
                    if (storedField instanceof Field) {
                        field = (Field) storedField;
                    } else {
                        field = ReflectiveSchema.findField((String) storedField, messageClass);
                        objects[fieldSlot] = field;
                        intArray[oneofFieldIndex] = bufferIndex;
                        oneofFieldIndex++;
                    }
                    fieldOffset = (int) unsafe.objectFieldOffset(field);
                    int caseSlot = fieldSlot + 1;
                    Object storedCaseField = objects[caseSlot];
                    Field caseField;
                    if (storedCaseField instanceof Field) {
                        caseField = (Field) storedCaseField;
                    } else {
                        caseField = ReflectiveSchema.findField((String) storedCaseField, messageClass);
                        objects[caseSlot] = caseField;
                    }
                    // For oneof members the presence int holds the case field's offset with bit 0,
                    // not a has-bit.
                    presenceOffset = (int) unsafe.objectFieldOffset(caseField);
                    presenceBit = 0;
                } else {
                    // Other fields use up their name plus extra objects by type: one for 27 and
                    // 49, one for 12, 30 and 44 only when syntax() is 1 or the strict flag is set,
                    // one or two for map type 50, none for the rest.
                    Field field = ReflectiveSchema.findField((String) objects[objectsPosition], messageClass);
                    int nextObject = objectsPosition + 1;
                    if (fieldType == 9 || fieldType == 17) {
                        // Types 9 and 17 store the field's declared class in the second auxiliary
                        // slot rather than an entry from objects.
                        auxObjects[(bufferIndex / 3 << 1) + 1] = field.getType();
                        objectsPosition = nextObject;
                    } else if (fieldType == 27) {
                        objectsPosition += 2;
                        auxObjects[(bufferIndex / 3 << 1) + 1] = objects[nextObject];
                    } else if (fieldType == 49) {
                        objectsPosition += 2;
                        auxObjects[(bufferIndex / 3 << 1) + 1] = objects[nextObject];
                    } else if (fieldType == 12 || fieldType == 30 || fieldType == 44) {
                        if (defaultInstance.syntax() != 1 && strictFlag == 0) {
                            objectsPosition = nextObject;
                        } else {
                            objectsPosition += 2;
                            auxObjects[(bufferIndex / 3 << 1) + 1] = objects[nextObject];
                        }
                    } else if (fieldType == 50) {
                        int afterKey = objectsPosition + 2;
                        // Map fields go in intArray's second range; their first aux slot gets the
                        // next object, and under the strict flag the second slot gets the one
                        // after.
                        intArray[mapFieldIndex] = bufferIndex;
                        mapFieldIndex++;
                        int auxSlot = bufferIndex / 3 << 1;
                        auxObjects[auxSlot] = objects[nextObject];
                        if (strictFlag != 0) {
                            objectsPosition += 3;
                            auxObjects[auxSlot + 1] = objects[afterKey];
                        } else {
                            objectsPosition = afterKey;
                        }
                    } else {
                        objectsPosition = nextObject;
                    }
                    fieldOffset = (int) unsafe.objectFieldOffset(field);
                    // 1048575 fills all 20 low bits and stays as the presence offset when the
                    // field has no has-bit.
                    presenceOffset = 1048575;
                    // A has-bit index is read only when bit 0x1000 is set and the type is 17 or
                    // below.
                    if ((typeBits & 0x1000) != 0 && fieldType <= 17) {
                        int hasBitsIndex = str.charAt(index++);
                        if (hasBitsIndex >= 55296) {
                            int result = hasBitsIndex & 0x1fff;
                            int shift = 13;
                            char ch;
                            while (true) {
                                ch = str.charAt(index++);
                                if (ch < '\ud800') {
                                    break;
                                }
                                result |= (ch & 0x1fff) << shift;
                                shift += 13;
                            }
                            hasBitsIndex = result | ch << shift;
                        }
                        // Example: hasBitsIndex 37 with 2 oneofs reads word slot 37 / 32 + 4 = 5
                        // and uses bit 37 % 32 = 5.
                        int hasBitsSlot = hasBitsIndex / 32 + (oneofCount << 1);
                        Object storedPresenceField = objects[hasBitsSlot];
                        Field presenceField;
                        if (storedPresenceField instanceof Field) {
                            presenceField = (Field) storedPresenceField;
                        } else {
                            presenceField = ReflectiveSchema.findField((String) storedPresenceField, messageClass);
                            objects[hasBitsSlot] = presenceField;
                        }
                        presenceOffset = (int) unsafe.objectFieldOffset(presenceField);
                        presenceBit = hasBitsIndex % 32;
                    } else {
                        presenceBit = 0;
                    }
                }
                buffer[bufferIndex] = fieldNumber;
                // Packs bit 31 from the strict flag, bit 29 from 0x200, bit 28 from 0x100, the
                // type in bits 20 to 27 and the offset below; type 9, offset 16 and 0x200 set give
                // 536870912 + 9437184 + 16 = 546308112, so offsets must stay under 1 << 20.
                buffer[bufferIndex + 1] = ((typeBits & 0x200) != 0 ? 536870912 : 0) | ((typeBits & 0x100) != 0 ? 268435456 : 0)
                        | (strictFlag != 0 ? Integer.MIN_VALUE : 0) | fieldType << 20 | fieldOffset;
                // Third int: the has-bit number from bit 20 upward, the presence offset below it.
                buffer[bufferIndex + 2] = presenceBit << 20 | presenceOffset;
                bufferIndex += 3;
            }
            schemaFor = new ReflectiveSchema(buffer, auxObjects, minFieldNumber, maxFieldNumber, defaultInstance.defaultInstance, intArray, checkInitializedCount, mapFieldEnd, extensions);
        }
        // putIfAbsent returns a schema another thread stored first, if any, so every caller gets
        // the same cached instance per class and the losing build is discarded.
        Schema schema2 = (Schema) this.schemas.putIfAbsent(messageType, schemaFor);
        return schema2 != null ? schema2 : schemaFor;
    }
}
