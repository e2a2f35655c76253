// The rest of CrashTransportHelper: its media3 ExtractorsFactory role (implements ExtractorProvider; one TS extractor
// per call); no code uses a CrashTransportHelper as an extractor factory. Not built.
package unnamed;

// ---- CrashTransportHelper.java, line 17: ... implements ..., ExtractorProvider, ... ----
// ---- CrashTransportHelper.java, lines 144-151 ----
    @Override
    public MediaExtractor2[] getExtractors() {
        // A fresh extractor is built on each call, so callers never share extractor state.
        return new MediaExtractor2[]{
            new StreamExtractor(1, 1, ParserFactories.DEFAULT, new TimestampAdjuster(0L), new TypeTaggedHolder((byte) 0, 0))
        };
    }

