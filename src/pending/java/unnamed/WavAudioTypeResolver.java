/*
 * Recognises WAV audio from MIME text and reports type code 4 for it.
 */
package unnamed;

abstract class WavAudioTypeResolver extends AudioTypeResolverBase {
    public WavAudioTypeResolver() {
    }

    @Override
    public short getTypeCode() {
        return (short)4;
    }

    /**
     * Lower-cases the text and tests for a substring, so "Audio/X-WAV; rate=8000" gives 4; null or
     * any other text gives -1.
     */
    @Override
    public final short resolveType(String str) {
        if (str == null) {
            return (short)-1;
        }
        return str.toLowerCase().contains("audio/x-wav") ? (short)4 : (short)-1;
    }
}
