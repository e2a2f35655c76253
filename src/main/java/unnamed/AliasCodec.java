package unnamed;

/**
 * A Tapo camera's alias as the device list and the camera's basic_info give it, turned into the
 * name the user sees (RecordingFetcher matches it with the camera's name, TapoClient shows it).
 * The callers call it "decode", but no decoding of the alias is in the sources, so the text is
 * kept as given.
 */
public final class AliasCodec {
    private AliasCodec() {
    }

    public static String decode(String alias) {
        return alias == null ? "" : alias;
    }
}
