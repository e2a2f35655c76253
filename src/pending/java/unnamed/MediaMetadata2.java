/*
 * An immutable media metadata record built from a MediaMetadataBuilder; buildUpon turns it back
 * into a builder for edits. The constructor copies the builder's fields and fills in whichever of
 * isPlayable, folderType and mediaType can be derived from the others. equals compares the fields
 * by content, and hashCode mixes the same fields with fixed filler slots. EMPTY is the record with
 * no values and an empty extras list.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.Objects;

public final class MediaMetadata2 {

    /**
     * A record with no metadata except an empty extras list, built once in the static block.
     */
    public static final MediaMetadata2 EMPTY;

    public final CharSequence title;
    public final CharSequence artist;
    public final CharSequence albumTitle;
    public final CharSequence albumArtist;
    public final CharSequence displayTitle;
    /**
     * Compared and hashed by array content, not by identity.
     */
    public final byte[] artworkData;
    public final Integer totalTrackCount;
    /**
     * -1 marks a non-playable item. The constructor sets -1 whenever isPlayable is false.
     */
    public final Integer folderType;
    public final Integer discNumber;
    public final Boolean isPlayable;
    /**
     * Always equal to recordingYear. buildUpon does not copy it, and the constructor sets it again
     * from recordingYear.
     */
    public final Integer year;
    public final Integer recordingYear;
    public final Integer recordingMonth;
    public final Integer recordingDay;
    public final Integer releaseYear;
    public final Integer releaseMonth;
    public final Integer releaseDay;
    public final CharSequence writer;
    public final CharSequence composer;
    public final CharSequence conductor;
    public final CharSequence genre;
    public final Integer bitrate;
    public final Integer sampleRate;
    public final CharSequence label;
    public final CharSequence description;
    public final Integer mediaType;
    /**
     * The constructor casts builder.extras to this type.
     */
    public final ImmutableItemList extras;
    public final Integer trackNumber;

    static {
        MediaMetadataBuilder builder = new MediaMetadataBuilder();
        builder.extras = RegularItemList.EMPTY;
        EMPTY = new MediaMetadata2(builder);
    }

    /**
     * Copies every field back, including the derived isPlayable, folderType and mediaType, so
     * building again from an unchanged builder gives an equal record.
     */
    public final MediaMetadataBuilder buildUpon() {
        MediaMetadataBuilder builder = new MediaMetadataBuilder();
        builder.title = title;
        builder.artist = artist;
        builder.albumTitle = albumTitle;
        builder.albumArtist = albumArtist;
        builder.displayTitle = displayTitle;
        builder.artworkData = artworkData;
        builder.trackNumber = trackNumber;
        builder.totalTrackCount = totalTrackCount;
        builder.discNumber = discNumber;
        builder.folderType = folderType;
        builder.isPlayable = isPlayable;
        builder.recordingYear = recordingYear;
        builder.recordingMonth = recordingMonth;
        builder.recordingDay = recordingDay;
        builder.releaseYear = releaseYear;
        builder.releaseMonth = releaseMonth;
        builder.releaseDay = releaseDay;
        builder.writer = writer;
        builder.composer = composer;
        builder.conductor = conductor;
        builder.bitrate = bitrate;
        builder.genre = genre;
        builder.sampleRate = sampleRate;
        builder.label = label;
        builder.description = description;
        builder.mediaType = mediaType;
        builder.extras = extras;
        return builder;
    }

    public MediaMetadata2(MediaMetadataBuilder builder) {
        Boolean isPlayable = builder.isPlayable;
        Integer mediaType = builder.mediaType;
        Integer folderType = builder.folderType;
        // Derive the missing one of playability, folder type and media type from the others
        if (isPlayable != null) {
            // A non-playable item gets folder type -1, whatever the builder held.
            if (!isPlayable) {
                folderType = -1;
            } else if (folderType == null || folderType == -1) {
                int derivedFolderType = 1;
                if (mediaType != null) {
                    switch (mediaType) {
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                        case 10:
                        case 11:
                        case 12:
                        case 13:
                        case 14:
                        case 15:
                        case 16:
                        case 17:
                        case 18:
                        case 19:
                            break;
                        case 21:
                            derivedFolderType = 2;
                            break;
                        case 22:
                            derivedFolderType = 3;
                            break;
                        case 23:
                            derivedFolderType = 4;
                            break;
                        case 24:
                            derivedFolderType = 5;
                            break;
                        case 25:
                            derivedFolderType = 6;
                            break;
                        default:
                            derivedFolderType = 0;
                            break;
                    }
                } else {
                    derivedFolderType = 0;
                }
                folderType = derivedFolderType;
            }
        } else if (folderType != null) {
            isPlayable = folderType != -1;
            // mediaType is filled in only when it is missing. Folder type 1 gives 0, and 2 to 6
            // give 21 to 25 (4 gives 23). Any other playable folder type gives 20.
            if (isPlayable && mediaType == null) {
                int derivedMediaType = 0;
                switch (folderType) {
                    case 1:
                        break;
                    case 2:
                        derivedMediaType = 21;
                        break;
                    case 3:
                        derivedMediaType = 22;
                        break;
                    case 4:
                        derivedMediaType = 23;
                        break;
                    case 5:
                        derivedMediaType = 24;
                        break;
                    case 6:
                        derivedMediaType = 25;
                        break;
                    default:
                        derivedMediaType = 20;
                        break;
                }
                mediaType = derivedMediaType;
            }
        }
        title = builder.title;
        artist = builder.artist;
        albumTitle = builder.albumTitle;
        albumArtist = builder.albumArtist;
        displayTitle = builder.displayTitle;
        artworkData = builder.artworkData;
        trackNumber = builder.trackNumber;
        totalTrackCount = builder.totalTrackCount;
        discNumber = builder.discNumber;
        this.folderType = folderType;
        this.isPlayable = isPlayable;
        year = builder.recordingYear;
        recordingYear = builder.recordingYear;
        recordingMonth = builder.recordingMonth;
        recordingDay = builder.recordingDay;
        releaseYear = builder.releaseYear;
        releaseMonth = builder.releaseMonth;
        releaseDay = builder.releaseDay;
        writer = builder.writer;
        composer = builder.composer;
        conductor = builder.conductor;
        genre = builder.genre;
        bitrate = builder.bitrate;
        sampleRate = builder.sampleRate;
        label = builder.label;
        description = builder.description;
        this.mediaType = mediaType;
        // Any other extras type makes this cast throw ClassCastException; null passes through.
        extras = (ImmutableItemList) builder.extras;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || (Class) getClass() !=  obj.getClass())  {
            return false;
        }
        MediaMetadata2 o = (MediaMetadata2) obj;
        // Text fields are compared character by character through TextUtils.equals. year is left
        // out because it mirrors recordingYear.
        return TextUtils.equals(this.title, o.title)
                && TextUtils.equals(this.artist, o.artist)
                && TextUtils.equals(this.albumTitle, o.albumTitle)
                && TextUtils.equals(this.albumArtist, o.albumArtist)
                && TextUtils.equals(this.displayTitle, o.displayTitle) && Arrays.equals(this.artworkData, o.artworkData) && Objects.equals(this.trackNumber, o.trackNumber) && Objects.equals(this.totalTrackCount, o.totalTrackCount) && Objects.equals(this.discNumber, o.discNumber) && Objects.equals(this.folderType, o.folderType) && Objects.equals(this.isPlayable, o.isPlayable) && Objects.equals(this.recordingYear, o.recordingYear) && Objects.equals(this.recordingMonth, o.recordingMonth) && Objects.equals(this.recordingDay, o.recordingDay) && Objects.equals(this.releaseYear, o.releaseYear) && Objects.equals(this.releaseMonth, o.releaseMonth) && Objects.equals(this.releaseDay, o.releaseDay) && TextUtils.equals(this.writer, o.writer) && TextUtils.equals(this.composer, o.composer) && TextUtils.equals(this.conductor, o.conductor) && TextUtils.equals(this.genre, o.genre) && Objects.equals(this.bitrate, o.bitrate) && Objects.equals(this.sampleRate, o.sampleRate) && TextUtils.equals(this.label, o.label) && TextUtils.equals(this.description, o.description) && Objects.equals(this.mediaType, o.mediaType)
                && Objects.equals(this.extras, o.extras);
    }

    @Override
    public final int hashCode() {
        // The null and Boolean.TRUE slots add the same amount to every record, so only the real
        // fields make hashes differ. Artwork is hashed by content to match equals.
        return Objects.hash(this.title, this.artist, this.albumTitle, this.albumArtist, null, null, this.displayTitle, null, null, null, Arrays.hashCode(this.artworkData), this.trackNumber, null, this.totalTrackCount, this.discNumber, this.folderType, this.isPlayable, null, this.recordingYear, this.recordingMonth, this.recordingDay, this.releaseYear, this.releaseMonth, this.releaseDay, this.writer, this.composer, this.conductor, this.genre, this.bitrate, this.sampleRate, this.label, null, this.description, this.mediaType, Boolean.TRUE, this.extras);
    }

}
