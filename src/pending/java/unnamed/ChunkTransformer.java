/*
 * Mapping function that ignores its key and returns a new ChunkHandle over a ChunkPipeline built
 * from the two stored factories.
 */
package unnamed;

import java.util.function.Function;

public final class ChunkTransformer implements Function {
   public final DecoderFactory decoderFactory;
   public final SourceFactory sourceFactory;
   public final boolean[] invokedFlag;

   public ChunkTransformer(DecoderFactory decoderFactory, SourceFactory sourceFactory, boolean[] invokedFlag) {
      this.decoderFactory = decoderFactory;
      this.sourceFactory = sourceFactory;
      this.invokedFlag = invokedFlag;
   }

   @Override
   public final Object apply(Object key) {
      ChunkPipeline pipeline = new ChunkPipeline(this.decoderFactory, this.sourceFactory);
      ChunkHandle handle = new ChunkHandle(pipeline);
      // Writes into the caller's one-element array, so after the call the caller can check whether
      // this function ran.
      this.invokedFlag[0] = true;
      return handle;
   }
}
