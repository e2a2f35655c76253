// The rest of TypedParcelCreator2: library internals merged into it (Play services ApiMetadata, androidx.activity
// ActivityResult/IntentSenderRequest, Material BadgeState/DateValidatorPoint*, amplify prompt configs, media3 DrmInitData,
// MPAndroidChart Entry, support-media MediaBrowserCompat/MediaSessionCompat/PlaybackStateCompat/RatingCompat..., androidx
// ParcelImpl, pageindicatorview PositionSavedState), and kinds no code asks for (5/6: background classes not in the
// sources; default: a RecEntry not in the sources; the app's cloud RecEntry has its own CREATOR). Not built.
package unnamed;

// ---- TypedParcelCreator2.java, lines 3-5 ----
import android.content.Intent;
import android.content.IntentSender;
import android.media.MediaDescription;
// ---- TypedParcelCreator2.java, lines 8-20 ----
import android.support.v4.media.MediaBrowserCompat$MediaItem;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.RatingCompat;
import android.support.v4.media.session.MediaSessionCompat$QueueItem;
import android.support.v4.media.session.MediaSessionCompat$Token;
import android.support.v4.media.session.ParcelableVolumeInfo;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.IntentSenderRequest;
import androidx.media3.common.DrmInitData;
import androidx.versionedparcelable.ParcelImpl;
// ---- TypedParcelCreator2.java, lines 22-24 ----
import com.dalralix.dvr.archive.recording.RecEntry;
import com.dalralix.dvr.audio.background.CameraAudioBackground;
import com.dalralix.dvr.background.CameraServiceBackground;
// ---- TypedParcelCreator2.java, lines 33-42 ----
import com.github.mikephil.charting.data.Entry;
import com.github.stkent.amplify.prompt.BasePromptViewConfig;
import com.github.stkent.amplify.prompt.DefaultLayoutPromptViewConfig;
import com.google.android.gms.common.api.ApiMetadata;
import com.google.android.gms.common.api.ComplianceOptions;
import com.google.android.gms.common.api.SourceUserContext;
import com.google.android.material.badge.BadgeState$State;
import com.google.android.material.datepicker.DateValidatorPointBackward;
import com.google.android.material.datepicker.DateValidatorPointForward;
import com.rd.draw.data.PositionSavedState;
// ---- TypedParcelCreator2.java, lines 44-44 ----
import java.util.Locale;
// ---- TypedParcelCreator2.java, lines 58-61 ----
    /**
     * Shared creator for type 0, which yields ApiMetadata.
     */
    public static final TypedParcelCreator2 defaultInstance = new TypedParcelCreator2((byte) 0);
// ---- TypedParcelCreator2.java, lines 69-106 ----
            case 0: {
                // Saved so a payload without the marker is not consumed as ApiMetadata.
                int dataPosition = parcel.dataPosition();
                // payloads without the metadata marker yield the default instance
                if (parcel.readInt() != -204102970) {
                    parcel.setDataPosition(dataPosition - 4);
                    return ApiMetadata.G0;
                }
                // The returned offset bounds this object; the loop below reads tagged fields until
                // it is reached.
                int end = SafeParcelHelper.validateHeader(parcel);
                ComplianceOptions complianceOptions = null;
                boolean z = false;
                SourceUserContext sourceUserContext = null;
                while (parcel.dataPosition() < end) {
                    // The char cast keeps only the low 16 bits of the header as the field id. The
                    // full header int is still passed to the helper calls.
                    int readInt = parcel.readInt();
                    char c = (char) readInt;
                    if (c == 1) {
                        complianceOptions = (ComplianceOptions) SafeParcelHelper.readParcelable(parcel, readInt, ComplianceOptions.CREATOR);
                    } else if (c == 2) {
                        z = SafeParcelHelper.readBoolean(parcel, readInt);
                    } else if (c != 3) {
                        // Unknown ids are skipped, so extra fields from a newer writer are
                        // tolerated. Fields absent from the payload keep their null or false
                        // starting values.
                        SafeParcelHelper.skipField(parcel, readInt);
                    } else {
                        sourceUserContext = (SourceUserContext) SafeParcelHelper.readParcelable(parcel, readInt, SourceUserContext.CREATOR);
                    }
                }
                // Called once the loop has stopped at or past end.
                SafeParcelHelper.ensureEnd(parcel, end);
                return new ApiMetadata(complianceOptions, z, sourceUserContext);
            }
            case 1:
                return new ActivityResult(parcel);
// ---- TypedParcelCreator2.java, lines 311-371 ----
            case 3: {
                // Every field given a value here is read again below.
                BadgeState$State state = new BadgeState$State(0);
                state.K0 = 255;
                state.M0 = -2;
                state.N0 = -2;
                state.O0 = -2;
                state.V0 = Boolean.TRUE;
                state.X = parcel.readInt();
                // readSerializable returns boxed values, so a null written for an unset field
                // comes back as null. A value out of step with the writer fails the cast with
                // ClassCastException.
                state.Y = (Integer) parcel.readSerializable();
                state.Z = (Integer) parcel.readSerializable();
                state.F0 = (Integer) parcel.readSerializable();
                state.G0 = (Integer) parcel.readSerializable();
                state.H0 = (Integer) parcel.readSerializable();
                state.I0 = (Integer) parcel.readSerializable();
                state.J0 = (Integer) parcel.readSerializable();
                state.K0 = parcel.readInt();
                state.L0 = parcel.readString();
                state.M0 = parcel.readInt();
                state.N0 = parcel.readInt();
                state.O0 = parcel.readInt();
                state.Q0 = parcel.readString();
                state.R0 = parcel.readString();
                state.S0 = parcel.readInt();
                state.U0 = (Integer) parcel.readSerializable();
                state.W0 = (Integer) parcel.readSerializable();
                state.X0 = (Integer) parcel.readSerializable();
                state.Y0 = (Integer) parcel.readSerializable();
                state.Z0 = (Integer) parcel.readSerializable();
                state.a1 = (Integer) parcel.readSerializable();
                state.b1 = (Integer) parcel.readSerializable();
                // e1 is read before c1 and d1. This mirrors the writer's order and must not be
                // sorted.
                state.e1 = (Integer) parcel.readSerializable();
                state.c1 = (Integer) parcel.readSerializable();
                state.d1 = (Integer) parcel.readSerializable();
                state.V0 = (Boolean) parcel.readSerializable();
                state.P0 = (Locale) parcel.readSerializable();
                state.f1 = (Boolean) parcel.readSerializable();
                state.g1 = (Integer) parcel.readSerializable();
                return state;
            }
            case 4:
                return new BasePromptViewConfig(parcel);
            case 5: {
                // Cases 5 and 6 share one layout: CameraSettings first, then ModelSettings, each
                // constructor reading its own part of the parcel in turn.
                CameraBackgroundBase background = new CameraAudioBackground();
                background.cameraSettings = new CameraSettings(parcel);
                background.setModelSettings(new ModelSettings(parcel));
                return background;
            }
            case 6: {
                CameraBackgroundBase background = new CameraServiceBackground();
                background.cameraSettings = new CameraSettings(parcel);
                background.setModelSettings(new ModelSettings(parcel));
                return background;
            }
// ---- TypedParcelCreator2.java, lines 376-398 ----
            case 9:
                // The whole payload is one long, handed to the constructor unchanged.
                return new DateValidatorPointBackward(parcel.readLong());
            case 10:
                return new DateValidatorPointForward(parcel.readLong());
            case 11:
                return new DefaultLayoutPromptViewConfig(parcel);
            case 12:
                return new DrmInitData(parcel);
            case 13: {
                Entry entry = new Entry();
                entry.X = 0.0F;
                entry.Y = null;
                entry.Z = 0.0F;
                // Z comes before X in the stream. Next is an int flag: only 1 means a payload
                // follows, and otherwise Y stays null.
                entry.Z = parcel.readFloat();
                entry.X = parcel.readFloat();
                if (parcel.readInt() == 1) {
                    entry.Y = parcel.readParcelable(Object.class.getClassLoader());
                }
                return entry;
            }
// ---- TypedParcelCreator2.java, lines 444-464 ----
            case 17:
                Parcelable readParcelable = parcel.readParcelable(IntentSender.class.getClassLoader());
                // getClass() throws NullPointerException when the IntentSender was written as
                // null, so such a parcel fails here. The Intent may be null. Java evaluates
                // arguments left to right, so the two ints are read in parameter order.
                readParcelable.getClass();
                return new IntentSenderRequest((IntentSender) readParcelable, (Intent) parcel.readParcelable(Intent.class.getClassLoader()), parcel.readInt(), parcel.readInt());
            case 18:
                return new MediaBrowserCompat$MediaItem(parcel);
            case 19:
                // The payload is a framework MediaDescription. It is read with the platform
                // creator and then wrapped.
                return MediaDescriptionCompat.fromMediaDescription(MediaDescription.CREATOR.createFromParcel(parcel));
            case 20:
                return new MediaMetadataCompat(parcel);
            case 21:
                return new MediaSessionCompat$QueueItem(parcel);
            case 22:
                // The token payload is a single nested parcelable. The second constructor argument
                // is always null here.
                return new MediaSessionCompat$Token(parcel.readParcelable(null), null);
// ---- TypedParcelCreator2.java, lines 484-521 ----
            case 24:
                return new ParcelImpl(parcel);
            case 25:
                ParcelableVolumeInfo parcelableVolumeInfo = new ParcelableVolumeInfo();
                // Stream order is X, Z, F0, G0, Y, so Y is read last.
                parcelableVolumeInfo.X = parcel.readInt();
                parcelableVolumeInfo.Z = parcel.readInt();
                parcelableVolumeInfo.F0 = parcel.readInt();
                parcelableVolumeInfo.G0 = parcel.readInt();
                parcelableVolumeInfo.Y = parcel.readInt();
                return parcelableVolumeInfo;
            case 26:
                return new PlaybackStateCompat(parcel);
            case 27:
                // The constructor gets the parcel first, so whatever it reads comes before the
                // three ints.
                PositionSavedState positionSavedState = new PositionSavedState(parcel);
                positionSavedState.X = parcel.readInt();
                positionSavedState.Y = parcel.readInt();
                positionSavedState.Z = parcel.readInt();
                return positionSavedState;
            case 28:
                // Left-to-right argument evaluation reads the int before the float; swapping the
                // arguments would swap the reads.
                return new RatingCompat(parcel.readInt(), parcel.readFloat());
            default: {
                // Also reached for any type byte without its own case. Unlike the AppSettings
                // booleans, the flag below counts any nonzero byte as true.
                int readInt = parcel.readInt();
                int readInt1 = parcel.readInt();
                String readString1 = parcel.readString();
                String value1 = readString1 == null ? "" : readString1;
                long readLong = parcel.readLong();
                String readString2 = parcel.readString();
                String value2 = readString2 == null ? "" : readString2;
                boolean flag = parcel.readByte() != 0;
                return new RecEntry(readInt, readInt1, value1, readLong, value2, flag);
            }
// ---- TypedParcelCreator2.java, lines 532-535 ----
            case 0:
                return new ApiMetadata[i];
            case 1:
                return new ActivityResult[i];
// ---- TypedParcelCreator2.java, lines 538-545 ----
            case 3:
                return new BadgeState$State[i];
            case 4:
                return new BasePromptViewConfig[i];
            case 5:
                return new CameraAudioBackground[i];
            case 6:
                return new CameraServiceBackground[i];
// ---- TypedParcelCreator2.java, lines 550-559 ----
            case 9:
                return new DateValidatorPointBackward[i];
            case 10:
                return new DateValidatorPointForward[i];
            case 11:
                return new DefaultLayoutPromptViewConfig[i];
            case 12:
                return new DrmInitData[i];
            case 13:
                return new Entry[i];
// ---- TypedParcelCreator2.java, lines 566-577 ----
            case 17:
                return new IntentSenderRequest[i];
            case 18:
                return new MediaBrowserCompat$MediaItem[i];
            case 19:
                return new MediaDescriptionCompat[i];
            case 20:
                return new MediaMetadataCompat[i];
            case 21:
                return new MediaSessionCompat$QueueItem[i];
            case 22:
                return new MediaSessionCompat$Token[i];
// ---- TypedParcelCreator2.java, lines 580-591 ----
            case 24:
                return new ParcelImpl[i];
            case 25:
                return new ParcelableVolumeInfo[i];
            case 26:
                return new PlaybackStateCompat[i];
            case 27:
                return new PositionSavedState[i];
            case 28:
                return new RatingCompat[i];
            default:
                return new RecEntry[i];
