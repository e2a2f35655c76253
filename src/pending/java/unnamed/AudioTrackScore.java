/*
 * Scores one audio track against selection parameters, renderer support bits and the system
 * locales, fixing each criterion in a final field at construction. getEligibility exposes a level
 * of 0, 1 or 2. isAdaptiveMatch tests whether two candidates share channel count, MIME type,
 * sample rate and two trackScore flags. compare ranks candidates by a fixed chain of criteria in
 * which earlier criteria decide first.
 */
package unnamed;

import android.content.res.Resources;
import android.text.TextUtils;

import java.util.Objects;

public final class AudioTrackScore extends TrackCandidate implements Comparable {
    public final SelectionParameters parameters;
    public final String language;
    public final boolean sameLanguage;
    public final int languageScore;
    public final int languageIndex;
    public final int roleScore;
    public final int labelScore;
    public final boolean isDefault;
    public final boolean isForced;
    public final boolean isAudioAc4;
    public final boolean isSupported;
    public final int localeIndex;
    public final int localeScore;
    public final int mimeIndex;
    public final boolean isDescriptionMatch;
    public final boolean isSurroundMatch;
    public final int channelCount;
    public final int sampleRate;
    public final int bitrate;
    public final byte selectionFlags;

    public AudioTrackScore(int rendererIndex,
                           MediaTrackSpec mediaTrackGroup,
                           int trackIndex,
                           final SelectionParameters parameters,
                           int trackScore,
                           boolean allowMixedMimeTypes,
                           AudioCodecSupport audioCapabilities) {
        super(rendererIndex, mediaTrackGroup, trackIndex);
        this.parameters = parameters;
        ValueList preferredMimeTypes = parameters.preferredMimeTypes;
        ValueList preferredLanguages = parameters.preferredLanguages;
        // Tested against trackScore when selectionFlags is set: 24 accepts the bit with value 8 or
        // 16, while 16 accepts only the bit with value 16.
        int roleFlagMask = parameters.extendedAdaptiveSupport ? 24 : 16;

        language = TrackSelectionUtil.normalizeLanguage(format.language);
        // Holds RendererSupport.isFormatSupported(trackScore, false); compare checks it first and
        // also uses it to choose the numeric ordering.
        sameLanguage = RendererSupport.isFormatSupported(trackScore, false);

        int languageMatchIndex = Integer.MAX_VALUE;
        int languageMatchScore = 0;
        // The first preferred language with a positive score wins. Example: preferences [en, de]
        // and a track scoring positive only for de give index 1. No match leaves Integer.MAX_VALUE
        // and score 0.
        for (int index = 0; index < preferredLanguages.length; ++index) {
            int score = TrackSelectionUtil.languageMatchScore(format, (String) preferredLanguages.get(index), false);
            if (score > 0) {
                languageMatchIndex = index;
                languageMatchScore = score;
                break;
            }
        }
        languageIndex = languageMatchIndex;
        languageScore = languageMatchScore;

        int roleFlags = format.roleFlags;
        roleScore = roleFlags != 0 && roleFlags == 0 ? Integer.MAX_VALUE : 0;
        labelScore = TrackSelectionUtil.labelMatchScore(format, parameters.preferredLabels);
        // True when the track has no role flags at all or has the bit with value 1 set.
        isDefault = format.roleFlags == 0 || (format.roleFlags & 1) != 0;
        isForced = (format.selectionFlags & 1) == 1;
        String mimeType = format.mimeType;
        boolean audioAc4 = false;
        if (mimeType != null) {
            int hashCode = mimeType.hashCode();
            audioAc4 = hashCode != -2123537834
                    ? hashCode != 187078297 ? hashCode == 1504698186 && mimeType.equals("") : mimeType.equals("audio/ac4")
                    : mimeType.equals("");
        }
        isAudioAc4 = audioAc4;
        channelCount = format.channelCount;
        sampleRate = format.sampleRate;
        bitrate = format.bitrate;

        // -1 means unknown and passes its limit. Example: maxBitrate 128000 rejects bitrate 192000
        // but accepts -1. audioCapabilities must also support the format.
        isSupported = (bitrate == -1 || bitrate <= parameters.maxBitrate) && (channelCount == -1 || channelCount <= parameters.maxChannelCount) && audioCapabilities.supportsFormat(format);

        String deviceInfo = MediaUtil.DEVICE_INFO;
        // Split limit -1 keeps trailing empty entries, and each tag is normalized before being
        // scored the same way as preferred languages.
        String[] systemLocales = Resources.getSystem().getConfiguration().getLocales().toLanguageTags().split(",", -1);
        for (int index = 0; index < systemLocales.length; index++) {
            systemLocales[index] = MediaUtil.normalizeLanguageCode(systemLocales[index]);
        }
        int localeMatchIndex = Integer.MAX_VALUE;
        int localeMatchScore = 0;
        for (int index = 0; index < systemLocales.length; ++index) {
            int formatScore = TrackSelectionUtil.languageMatchScore(format, systemLocales[index], false);
            if (formatScore > 0) {
                localeMatchIndex = index;
                localeMatchScore = formatScore;
                break;
            }
        }
        localeIndex = localeMatchIndex;
        localeScore = localeMatchScore;

        // Exact, case-sensitive match against the preferred MIME types; a null MIME type keeps
        // Integer.MAX_VALUE.
        int mimeMatchIndex = Integer.MAX_VALUE;
        for (int index = 0; index < preferredMimeTypes.length; ++index) {
            if (format.mimeType != null && format.mimeType.equals(preferredMimeTypes.get(index))) {
                mimeMatchIndex = index;
                break;
            }
        }
        mimeIndex = mimeMatchIndex;

        // Mask 384 covers the bits 128 and 256, and a match needs 128 set with 256 clear. Example:
        // 0x80 gives true, 0x180 gives false.
        isDescriptionMatch = (trackScore & 384) == 128;
        isSurroundMatch = (trackScore & 64) == 64;
        byte flags = 0;
        // Level 0 when the renderer check fails even with exceedRendererCapabilities, or the
        // limits fail without exceedLimitsAllowed. Otherwise the level is 1. It becomes 2 when the
        // strict renderer check, the limits, a known bitrate, the mixed-MIME rule and a
        // roleFlagMask bit all hold.
        if (RendererSupport.isFormatSupported(trackScore, parameters.exceedRendererCapabilities) && (this.isSupported || parameters.exceedLimitsAllowed)) {
            flags = (byte)(RendererSupport.isFormatSupported(trackScore, false) && this.isSupported && format.bitrate != -1 && (parameters.allowAdaptiveMixed || !allowMixedMimeTypes) && (trackScore & roleFlagMask) != 0 ? 2 : 1);
        }
        selectionFlags = flags;
    }

    @Override
    public final int getEligibility() {
        return selectionFlags;
    }

    @Override
    public final boolean isAdaptiveMatch(TrackCandidate other) {
        // The cast throws ClassCastException for other candidate types; an unknown channel count
        // or sample rate (-1) or a null MIME type never matches.
        AudioTrackScore candidate = (AudioTrackScore) other;
        return format.channelCount != -1 && format.channelCount == candidate.format.channelCount && format.mimeType != null && TextUtils.equals(format.mimeType, candidate.format.mimeType) && format.sampleRate != -1 && format.sampleRate == candidate.format.sampleRate && isDescriptionMatch == candidate.isDescriptionMatch && isSurroundMatch == candidate.isSurroundMatch;
    }

    public final int compare(AudioTrackScore other) {
        ValueOrdering channelOrder;
        // The natural order applies to channel count, sample rate and bitrate only when the track
        // is within limits and passes the renderer check; otherwise FallbackOrdering decides them.
        if (isSupported && sameLanguage) {
            channelOrder = TrackSelectionUtil.VALUE_ORDER;
        } else {
            channelOrder = new FallbackOrdering();
        }

        // Each step counts only when all earlier steps tie; index and label fields go through
        // PreferenceOrdering instead of plain int comparison.
        CompareChain chain = CompareChain.START.compareBool(sameLanguage, other.sameLanguage)
                .compareWith(languageIndex, other.languageIndex, PreferenceOrdering.INSTANCE)
                .compareInt(languageScore, other.languageScore)
                .compareInt(roleScore, other.roleScore)
                .compareWith(labelScore, other.labelScore, PreferenceOrdering.INSTANCE)
                .compareBool(isForced, other.isForced)
                .compareBool(isDefault, other.isDefault)
                .compareWith(localeIndex, other.localeIndex, PreferenceOrdering.INSTANCE)
                .compareInt(localeScore, other.localeScore)
                .compareBool(isSupported, other.isSupported)
                .compareWith(mimeIndex, other.mimeIndex, PreferenceOrdering.INSTANCE)
                .compareBool(isDescriptionMatch, other.isDescriptionMatch)
                .compareBool(isSurroundMatch, other.isSurroundMatch)
                .compareBool(isAudioAc4, other.isAudioAc4).compareWith(channelCount, other.channelCount, channelOrder)
                .compareWith(sampleRate, other.sampleRate, channelOrder);
        // Bitrate breaks ties only between tracks whose normalized languages are equal, with two
        // nulls counting as equal.
        return (Objects.equals(language, other.language) ? chain.compareWith(Integer.valueOf(bitrate), Integer.valueOf(other.bitrate), channelOrder) : chain)
                .result();
    }

    @Override
    public final int compareTo(final Object o) {
        // Throws ClassCastException when o is not an AudioTrackScore.
        return this.compare((AudioTrackScore) o);
    }
}
