/*
 * Builder for DeviceListMessage holding a version number and four repeated lists. Lists start as
 * the shared empty list and are adopted by reference on the first merge. bitField0 bits 2, 4, 8
 * and 16 mark lists that have been copied into builder-owned ArrayLists and may be appended to,
 * and bit 1 marks that version was set. buildPartial wraps owned lists as unmodifiable and clears
 * their bits so the result and the builder can share them. build also rejects an uninitialized
 * result with ErrorCodeException2.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ListMessageBuilder extends ExtensibleMessageLite {
    public int bitField0;
    public int version;
    public List entries1;
    public List entries2;
    public List entries3;
    public List entries4;

    public static ListMessageBuilder newBuilder() {
        ListMessageBuilder builder = new ListMessageBuilder();
        // The default version is 6 with bit 1 clear, so the built result's presence bit stays 0
        // unless a merge sets version.
        builder.version = 6;
        List emptyList = Collections.EMPTY_LIST;
        builder.entries1 = emptyList;
        builder.entries2 = emptyList;
        builder.entries3 = emptyList;
        builder.entries4 = emptyList;
        return builder;
    }

    @Override
    public final MessageLite build() {
        DeviceListMessage result = buildPartial();
        if (result.isInitialized()) {
            return result;
        }
        throw new ErrorCodeException2();
    }

    @Override
    public final Object clone() {
        ListMessageBuilder builder = newBuilder();
        // clone builds a partial message and merges it into a fresh builder, so both builders
        // share the frozen lists until one of them appends and copies.
        builder.mergeFrom(buildPartial());
        return builder;
    }

    @Override
    public final AbstractMessageBuilder mergeFrom(CodedInputStream codedInputStream,
                                                  ExtensionRegistry extensionRegistry) {
        try {
            DeviceListMessage parsedMessage = null;
            DeviceListMessage result;
            try {
                try {
                    if (false) {
                        throw (InvalidProtocolBufferException) null;
                    }
                    // Parsing happens in the DeviceListMessage constructor. On
                    // InvalidProtocolBufferException the partly parsed message is merged in before
                    // rethrowing, so fields read before the failure are kept.
                    result = new DeviceListMessage(codedInputStream, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (DeviceListMessage) e.unfinishedMessage;
                    throw e;
                }
            } catch (Throwable t) {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
                throw t;
            }
            mergeFrom(result);
            return this;
        } catch (Throwable undeclared) {
            // sneakyThrow rethrows any throwable unchanged without this method declaring checked
            // exceptions.
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    public final AbstractMessageBuilder mergeFrom(OtherMessage message) {
        mergeFrom((DeviceListMessage) message);
        return this;
    }

    public final DeviceListMessage buildPartial() {
        DeviceListMessage result = new DeviceListMessage(this);
        int toBuild = this.bitField0;
        int from = 0;
        // Only bit 1 carries over to the result's bitField0, because the list bits are meaningful
        // only inside the builder.
        if ((toBuild & 1) == 1) {
            from = 1;
        }
        result.level = this.version;
        if ((toBuild & 2) == 2) {
            // Freezing the list and clearing its bit makes a later merge copy the list again
            // instead of mutating the one the result now holds. For example, bitField0 6, with the
            // first two lists owned, becomes 0 after building.
            this.entries1 = Collections.unmodifiableList(this.entries1);
            toBuild &= -3;
            this.bitField0 = toBuild;
        }
        result.items = this.entries1;
        if ((toBuild & 4) == 4) {
            this.entries2 = Collections.unmodifiableList(this.entries2);
            toBuild &= -5;
            this.bitField0 = toBuild;
        }
        result.codes = this.entries2;
        if ((toBuild & 8) == 8) {
            this.entries3 = Collections.unmodifiableList(this.entries3);
            toBuild &= -9;
            this.bitField0 = toBuild;
        }
        result.entries = this.entries3;
        if ((toBuild & 16) == 16) {
            this.entries4 = Collections.unmodifiableList(this.entries4);
            this.bitField0 &= -17;
        }
        result.extras = this.entries4;
        result.bitField0 = from;
        return result;
    }

    public final void mergeFrom(DeviceListMessage deviceList) {
        // Merging the default instance does nothing, including for extensions and unknown fields.
        if (deviceList == DeviceListMessage.DEFAULT_INSTANCE) {
            return;
        }
        if ((deviceList.bitField0 & 1) == 1) {
            int value = deviceList.level;
            this.bitField0 |= 1;
            this.version = value;
        }
        if (!deviceList.items.isEmpty()) {
            // When this builder's list is empty, the incoming list is adopted by reference and its
            // owned bit cleared, avoiding a copy. Otherwise the list is copied once into an
            // ArrayList and appended to, so merging [a] then [b] adopts [a], then copies it and
            // yields [a, b].
            if (this.entries1.isEmpty()) {
                this.entries1 = deviceList.items;
                this.bitField0 &= -3;
            } else {
                if ((this.bitField0 & 2) != 2) {
                    this.entries1 = new ArrayList(this.entries1);
                    this.bitField0 |= 2;
                }
                this.entries1.addAll(deviceList.items);
            }
        }
        if (!deviceList.codes.isEmpty()) {
            if (this.entries2.isEmpty()) {
                this.entries2 = deviceList.codes;
                this.bitField0 &= -5;
            } else {
                if ((this.bitField0 & 4) != 4) {
                    this.entries2 = new ArrayList(this.entries2);
                    this.bitField0 |= 4;
                }
                this.entries2.addAll(deviceList.codes);
            }
        }
        if (!deviceList.entries.isEmpty()) {
            if (this.entries3.isEmpty()) {
                this.entries3 = deviceList.entries;
                this.bitField0 &= -9;
            } else {
                if ((this.bitField0 & 8) != 8) {
                    this.entries3 = new ArrayList(this.entries3);
                    this.bitField0 |= 8;
                }
                this.entries3.addAll(deviceList.entries);
            }
        }
        if (!deviceList.extras.isEmpty()) {
            if (this.entries4.isEmpty()) {
                this.entries4 = deviceList.extras;
                this.bitField0 &= -17;
            } else {
                if ((this.bitField0 & 16) != 16) {
                    this.entries4 = new ArrayList(this.entries4);
                    this.bitField0 |= 16;
                }
                this.entries4.addAll(deviceList.extras);
            }
        }
        mergeExtensionFields(deviceList);
        // Unknown fields accumulate by concatenation, with this builder's fields first.
        this.unknownFields = this.unknownFields.concat(deviceList.unknownFields);
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
