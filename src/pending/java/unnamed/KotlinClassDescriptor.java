/*
 * Decodes Kotlin metadata into a class proto and name resolver, then builds a descriptor registry
 * from them and keeps it as descriptor.
 */
package unnamed;

import kotlin.Metadata;

public final class KotlinClassDescriptor extends DeviceUtils {
    public final MutableRegistry descriptor;

    public KotlinClassDescriptor(Metadata metadata) {
        super();

        ObjectPair metadataPair = ProtoReader.readPair(CameraUtil.getMetadataData1(metadata), metadata.d2());
        NameResolver nameResolver = (NameResolver) metadataPair.first;
        ClassProto classProto = (ClassProto) metadataPair.second;

        // The boolean is true when the metadata version is below 1.4.0.
        MutableRegistry result = Base64Helper.buildDescriptor(classProto, nameResolver, new MetadataVersion(metadata.mv()).compareTo(new MetadataVersion(1, 4, 0)) < 0, 4);

        new MetadataVersion(metadata.mv());
        metadata.xi();

        descriptor = result;
    }
}
