/*
 * Converts an event record of 17 nullable fields to and from a structured form through the
 * serialization encoder and decoder types. The static block builds one descriptor whose field
 * order fixes each element's index. deserialize reads elements by index into locals and builds the
 * record, serialize writes the record's fields under the same indexes, and childSerializers lists
 * the serializer for each index. The descriptor and these three places must keep one order: moving
 * a field in one without the others pairs values with the wrong names or serializers.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class EventDataSerializer implements ObjectSerializer {

    /**
     * The single shared instance is created before the descriptor because the builder takes it as
     * an argument.
     */
    public static final EventDataSerializer INSTANCE;

    private static final TypeInfo2 descriptor;

    static {
        INSTANCE = new EventDataSerializer();
        // The 17 passed here equals the number of addField calls below; the first argument is the
        // serial name of the described class.
        ClassDescriptorBuilder classDescriptorBuilder = new ClassDescriptorBuilder("com.dalralix.dvr.protocols.wyze.model.EventData", INSTANCE, 17);
        // Call order sets the index: event_resources is 0, device_model is 1, and so on up to
        // isFeedbackCorrect at 16.
        classDescriptorBuilder.addField("event_resources", true);
        classDescriptorBuilder.addField("device_model", true);
        classDescriptorBuilder.addField("file_list", true);
        classDescriptorBuilder.addField("isFeedbackPerson", true);
        classDescriptorBuilder.addField("eventCategory", true);
        classDescriptorBuilder.addField("event_params", true);
        classDescriptorBuilder.addField("device_mac", true);
        classDescriptorBuilder.addField("event_id", true);
        classDescriptorBuilder.addField("isFeedbackFace", true);
        classDescriptorBuilder.addField("readState", true);
        classDescriptorBuilder.addField("thumbnail_only", true);
        classDescriptorBuilder.addField("userId", true);
        classDescriptorBuilder.addField("tag_list", true);
        classDescriptorBuilder.addField("event_ts", true);
        classDescriptorBuilder.addField("eventAckResult", true);
        classDescriptorBuilder.addField("event_value", true);
        classDescriptorBuilder.addField("isFeedbackCorrect", true);
        // The builder itself serves as the descriptor that both directions share.
        descriptor = classDescriptorBuilder;
    }

    @Override
    public final Object deserialize(final ValueReader valueReader) {
        // Every element read below, and the closing endStructure, go through this decoder opened
        // for the descriptor.
        CompositeDecoder compositeDecoder = valueReader.resolve(descriptor);
        // The list fields at indexes 2 and 12 take their serializers from this shared array,
        // resolved with getValue; the other indexes use fixed serializer instances.
        LazyGraphConfigBundle[] kSerializerArr = WyzeEventItem.childSerializers;
        // Each local holds one field and stays null unless its index is read. Local names do not
        // follow field order: index 1 fills obj, and index 5 fills eventTimeRange.
        EventResourcesItem eventResourcesItem = null;
        EventTimeRange eventTimeRange = null;
        String str = null;
        String str2 = null;
        List list = null;
        Integer num2 = null;
        Integer num3 = null;
        Integer num4 = null;
        Integer num5 = null;
        Boolean bool = null;
        String str3 = null;
        ArrayList arrayList = null;
        Long l = null;
        Integer num6 = null;
        Integer num7 = null;
        String str5 = null;
        String obj = null;
        // Bit n is set when index n is read, so the mask records which fields were present. For
        // example, reading only event_id (7) and event_ts (13) gives 128 + 8192 = 8320.
        int i = 0;
        boolean z = true;
        while (z) {
            // The loop accepts indexes in any order and leaves skipped ones null; -1 ends it.
            int decodeElementIndex = compositeDecoder.decodeElementIndex(descriptor);
            switch (decodeElementIndex) {
                case -1:
                    z = false;
                    continue;
                case 0:
                    // The current value is passed in with the index and serializer, and the
                    // decoder's result replaces it.
                    eventResourcesItem = (EventResourcesItem) compositeDecoder.decodeNullableSerializableElement(descriptor, 0, EventResourcesSerializer.INSTANCE, eventResourcesItem);
                    i |= 1;
                    continue;
                case 1:
                    obj = (String) compositeDecoder.decodeNullableSerializableElement(descriptor, 1, StringSerializer.INSTANCE, obj);
                    i |= 2;
                    continue;
                case 2:
                    list = (List) compositeDecoder.decodeNullableSerializableElement(descriptor, 2, (SerializationStrategy) kSerializerArr[2].getValue(), list);
                    i |= 4;
                    continue;
                case 3:
                    num2 = (Integer) compositeDecoder.decodeNullableSerializableElement(descriptor, 3, IntegerSerializer.INSTANCE, num2);
                    i |= 8;
                    continue;
                case 4:
                    num3 = (Integer) compositeDecoder.decodeNullableSerializableElement(descriptor, 4, IntegerSerializer.INSTANCE, num3);
                    i |= 16;
                    continue;
                case 5:
                    // event_params (index 5) is read as an EventTimeRange, the same type that
                    // serialize writes for it.
                    eventTimeRange = (EventTimeRange) compositeDecoder.decodeNullableSerializableElement(descriptor, 5, EventTimeRangeSerializer.INSTANCE, eventTimeRange);
                    i |= 32;
                    continue;
                case 6:
                    str = (String) compositeDecoder.decodeNullableSerializableElement(descriptor, 6, StringSerializer.INSTANCE, str);
                    i |= 64;
                    continue;
                case 7:
                    str2 = (String) compositeDecoder.decodeNullableSerializableElement(descriptor, 7, StringSerializer.INSTANCE, str2);
                    i |= 128;
                    continue;
                case 8:
                    num4 = (Integer) compositeDecoder.decodeNullableSerializableElement(descriptor, 8, IntegerSerializer.INSTANCE, num4);
                    i |= 256;
                    continue;
                case 9:
                    num5 = (Integer) compositeDecoder.decodeNullableSerializableElement(descriptor, 9, IntegerSerializer.INSTANCE, num5);
                    i |= 512;
                    continue;
                case 10:
                    bool = (Boolean) compositeDecoder.decodeNullableSerializableElement(descriptor, 10, BooleanSerializer.INSTANCE, bool);
                    i |= 1024;
                    continue;
                case 11:
                    str3 = (String) compositeDecoder.decodeNullableSerializableElement(descriptor, 11, StringSerializer.INSTANCE, str3);
                    i |= 2048;
                    continue;
                case 12:
                    arrayList = (ArrayList) compositeDecoder.decodeNullableSerializableElement(descriptor, 12, (SerializationStrategy) kSerializerArr[12].getValue(), arrayList);
                    i |= 4096;
                    continue;
                case 13:
                    l = (Long) compositeDecoder.decodeNullableSerializableElement(descriptor, 13, LongSerializer.INSTANCE, l);
                    i |= 8192;
                    continue;
                case 14:
                    num6 = (Integer) compositeDecoder.decodeNullableSerializableElement(descriptor, 14, IntegerSerializer.INSTANCE, num6);
                    i |= 16384;
                    continue;
                case 15:
                    str5 = (String) compositeDecoder.decodeNullableSerializableElement(descriptor, 15, StringSerializer.INSTANCE, str5);
                    i |= 0x8000;
                    continue;
                case 16:
                    num7 = (Integer) compositeDecoder.decodeNullableSerializableElement(descriptor, 16, IntegerSerializer.INSTANCE, num7);
                    i |= 0x10000;
                    continue;
                default:
                    // Any index outside 0 to 16 aborts decoding with UnknownFieldException instead
                    // of being skipped.
                    throw new UnknownFieldException(decodeElementIndex);
            }
        }
        // The structure is closed only after -1, so the decoder has consumed the whole record
        // before the object is built.
        compositeDecoder.endStructure(descriptor);
        // The mask comes first, then the fields in index order; for example, event_value (15) is
        // str5 and isFeedbackCorrect (16) is num7.
        return new WyzeEventItem(i, eventResourcesItem, obj, list, num2, num3, eventTimeRange, str, str2, num4, num5, bool, str3, arrayList, l, num6, str5, num7);
    }

    @Override
    public final SerializationStrategy[] childSerializers() {
        // Entry n must be the serializer for index n, matching deserialize and serialize. Every
        // entry is wrapped by CheckUtils.nullable because every field may be null.
        LazyGraphConfigBundle[] kSerializerArr = WyzeEventItem.childSerializers;
        return new SerializationStrategy[] {
                CheckUtils.nullable(EventResourcesSerializer.INSTANCE),
                CheckUtils.nullable(StringSerializer.INSTANCE),
                CheckUtils.nullable((SerializationStrategy) kSerializerArr[2].getValue()),
                CheckUtils.nullable(IntegerSerializer.INSTANCE),
                CheckUtils.nullable(IntegerSerializer.INSTANCE),
                CheckUtils.nullable(EventTimeRangeSerializer.INSTANCE),
                CheckUtils.nullable(StringSerializer.INSTANCE),
                CheckUtils.nullable(StringSerializer.INSTANCE),
                CheckUtils.nullable(IntegerSerializer.INSTANCE),
                CheckUtils.nullable(IntegerSerializer.INSTANCE),
                CheckUtils.nullable(BooleanSerializer.INSTANCE),
                CheckUtils.nullable(StringSerializer.INSTANCE),
                CheckUtils.nullable((SerializationStrategy) kSerializerArr[12].getValue()),
                CheckUtils.nullable(LongSerializer.INSTANCE),
                CheckUtils.nullable(IntegerSerializer.INSTANCE),
                CheckUtils.nullable(StringSerializer.INSTANCE),
                CheckUtils.nullable(IntegerSerializer.INSTANCE)
        };
    }

    @Override
    public final void serialize(final CompositeEncoder encoder, final Object obj) {
        // Only event item instances are accepted; any other type makes this cast throw.
        WyzeEventItem wyzeEventItem = (WyzeEventItem) obj;
        // Fields are read into locals up front. The writes below then go by index, from
        // eventResources at 0 to isFeedbackCorrect at 16.
        Integer isFeedbackCorrect = wyzeEventItem.isFeedbackCorrect;
        String eventValue = wyzeEventItem.eventValue;
        Integer eventAckResult = wyzeEventItem.eventAckResult;
        Long eventTs = wyzeEventItem.eventTs;
        ArrayList tagList = wyzeEventItem.tagList;
        String userId = wyzeEventItem.userId;
        Boolean bool = wyzeEventItem.thumbnailOnly;
        Integer num = wyzeEventItem.readState;
        Integer num2 = wyzeEventItem.isFeedbackFace;
        String str = wyzeEventItem.eventId;
        String str2 = wyzeEventItem.deviceMac;
        EventTimeRange eventTimeRange = wyzeEventItem.eventParams;
        Integer num3 = wyzeEventItem.eventCategory;
        Integer num4 = wyzeEventItem.isFeedbackPerson;
        List list = wyzeEventItem.fileList;
        String str3 = wyzeEventItem.deviceModel;
        EventResourcesItem eventResourcesItem = wyzeEventItem.eventResources;
        TypeInfo2 serialDesc = descriptor;
        // beginStructure returns the encoder that receives every element, and endStructure on it
        // closes the record.
        CompositeEncoder output = encoder.beginStructure(serialDesc);
        LazyGraphConfigBundle[] kSerializerArr = WyzeEventItem.childSerializers;
        // Each field is written when it is non-null or when shouldEncodeElementDefault returns
        // true for the descriptor; otherwise a null field is left out of the output. For example,
        // with that check false and only eventId set, only index 7 is written.
        if (output.shouldEncodeElementDefault(serialDesc) || eventResourcesItem != null) {
            output.encodeNullableSerializableElement(serialDesc, 0, EventResourcesSerializer.INSTANCE, eventResourcesItem);
        }
        if (output.shouldEncodeElementDefault(serialDesc) || str3 != null) {
            output.encodeNullableSerializableElement(serialDesc, 1, StringSerializer.INSTANCE, str3);
        }
        if (output.shouldEncodeElementDefault(serialDesc) || list != null) {
            // This uses the same shared serializer as deserialize for the list at index 2; index
            // 12 does the same for tagList.
            output.encodeNullableSerializableElement(serialDesc, 2, (SerializationStrategy) kSerializerArr[2].getValue(), list);
        }
        if (output.shouldEncodeElementDefault(serialDesc) || num4 != null) {
            output.encodeNullableSerializableElement(serialDesc, 3, IntegerSerializer.INSTANCE, num4);
        }
        if (output.shouldEncodeElementDefault(serialDesc) || num3 != null) {
            output.encodeNullableSerializableElement(serialDesc, 4, IntegerSerializer.INSTANCE, num3);
        }
        if (output.shouldEncodeElementDefault(serialDesc) || eventTimeRange != null) {
            output.encodeNullableSerializableElement(serialDesc, 5, EventTimeRangeSerializer.INSTANCE, eventTimeRange);
        }
        if (output.shouldEncodeElementDefault(serialDesc) || str2 != null) {
            output.encodeNullableSerializableElement(serialDesc, 6, StringSerializer.INSTANCE, str2);
        }
        if (output.shouldEncodeElementDefault(serialDesc) || str != null) {
            output.encodeNullableSerializableElement(serialDesc, 7, StringSerializer.INSTANCE, str);
        }
        if (output.shouldEncodeElementDefault(serialDesc) || num2 != null) {
            output.encodeNullableSerializableElement(serialDesc, 8, IntegerSerializer.INSTANCE, num2);
        }
        if (output.shouldEncodeElementDefault(serialDesc) || num != null) {
            output.encodeNullableSerializableElement(serialDesc, 9, IntegerSerializer.INSTANCE, num);
        }
        if (output.shouldEncodeElementDefault(serialDesc) || bool != null) {
            output.encodeNullableSerializableElement(serialDesc, 10, BooleanSerializer.INSTANCE, bool);
        }
        if (output.shouldEncodeElementDefault(serialDesc) || userId != null) {
            output.encodeNullableSerializableElement(serialDesc, 11, StringSerializer.INSTANCE, userId);
        }
        if (output.shouldEncodeElementDefault(serialDesc) || tagList != null) {
            output.encodeNullableSerializableElement(serialDesc, 12, (SerializationStrategy) kSerializerArr[12].getValue(), tagList);
        }
        if (output.shouldEncodeElementDefault(serialDesc) || eventTs != null) {
            output.encodeNullableSerializableElement(serialDesc, 13, LongSerializer.INSTANCE, eventTs);
        }
        if (output.shouldEncodeElementDefault(serialDesc) || eventAckResult != null) {
            output.encodeNullableSerializableElement(serialDesc, 14, IntegerSerializer.INSTANCE, eventAckResult);
        }
        if (output.shouldEncodeElementDefault(serialDesc) || eventValue != null) {
            output.encodeNullableSerializableElement(serialDesc, 15, StringSerializer.INSTANCE, eventValue);
        }
        if (output.shouldEncodeElementDefault(serialDesc) || isFeedbackCorrect != null) {
            output.encodeNullableSerializableElement(serialDesc, 16, IntegerSerializer.INSTANCE, isFeedbackCorrect);
        }
        output.endStructure(serialDesc);
    }

    @Override
    public final TypeInfo2 getDescriptor() {
        // Returns the descriptor built in the static block, so callers see the same indexes that
        // both directions use.
        return descriptor;
    }
}
