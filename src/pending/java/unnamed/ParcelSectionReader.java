/*
 * Reads and writes a Parcel as tagged sections, each starting with a size word and a field id.
 * seekToField walks forward section by section between start and end. beginField writes a zero
 * size placeholder and patches the previous section's size once the next section begins.
 * createChild opens a nested reader that shares the three caches and is indented two spaces
 * deeper.
 */
package unnamed;

import android.os.Parcel;
import android.util.SparseIntArray;

public final class ParcelSectionReader extends BaseParcel {
    public final SparseIntArray sizePositions;
    public final Parcel parcel;
    public int position;
    public final int start;
    public final int end;
    public final String indent;
    public int currentSection = -1;
    public int currentTag = -1;

    public ParcelSectionReader(Parcel parcel, int start, int end, String indent, ObjectMap first, ObjectMap second, ObjectMap third) {
        super(first, second, third);
        this.sizePositions = new SparseIntArray();
        this.parcel = parcel;
        this.start = start;
        this.end = end;
        this.position = start;
        this.indent = indent;
    }

    public ParcelSectionReader(Parcel parcel) {
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new ObjectMap(0), new ObjectMap(0), new ObjectMap(0));
    }

    @Override // unnamed.BaseParcel
    public final ParcelSectionReader createChild() {
        Parcel parcel = this.parcel;
        int dataPosition = parcel.dataPosition();
        int limit = this.position;
        // Before any section has been read, position still equals start, so the child is bounded
        // by this reader's end instead.
        if (limit == this.start) limit = this.end;
        return new ParcelSectionReader(parcel, dataPosition, limit, ProtocolUtils.appendStrings(new StringBuilder(), this.indent, "  "), this.firstCache, this.secondCache, this.thirdCache);
    }

    @Override // unnamed.BaseParcel
    public final boolean seekToField(int fieldId) {
        while (this.position < this.end) {
            if (this.currentTag == fieldId) return true;
            // Tags are compared as decimal strings. A current tag of 10 does not stop a search for
            // 9, because "10" sorts before "9".
            if (String.valueOf(this.currentTag).compareTo(String.valueOf(fieldId)) > 0) return false;
            int sectionStart = this.position;
            Parcel parcel = this.parcel;
            parcel.setDataPosition(sectionStart);
            int size = parcel.readInt();
            this.currentTag = parcel.readInt();
            // The size word counts from the section's own start, so adding it lands on the next
            // section's size word.
            this.position += size;
        }
        return this.currentTag == fieldId;
    }

    @Override // unnamed.BaseParcel
    public final void beginField(int fieldId) {
        int previous = this.currentSection;
        SparseIntArray sizePositions = this.sizePositions;
        Parcel parcel = this.parcel;
        if (previous >= 0) {
            // Patch the size of the previous section now that its end is known.
            int sizePosition = sizePositions.get(previous);
            int dataPosition = parcel.dataPosition();
            parcel.setDataPosition(sizePosition);
            parcel.writeInt(dataPosition - sizePosition);
            parcel.setDataPosition(dataPosition);
        }
        this.currentSection = fieldId;
        // The placeholder's position is remembered under the field id for the patch above.
        sizePositions.put(fieldId, parcel.dataPosition());
        parcel.writeInt(0);
        parcel.writeInt(fieldId);
    }
}
