/*
 * Serializes a message either into a new, exactly sized byte array or onto an OutputStream. The
 * object must actually be a GeneratedMessageBase, because both paths cast to it. Each path first
 * asks for the serialized size and then has serializeTo write through a coded writer.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public abstract class SerializableMessage {
   protected transient int memoizedSerializedSize;

   public final byte[] toByteArray() {
      try {
         int size = ((GeneratedMessageBase)this).getSerializedSize((MessageSchema)null);
         byte[] bytes;
         // A size of zero returns the shared empty array without creating a writer.
         if (size == 0) {
            bytes = ByteArrays.EMPTY;
         } else {
            bytes = new byte[size];
            ArrayCodedWriter writer = new ArrayCodedWriter(size, bytes);
            ((GeneratedMessageBase)this).serializeTo(writer);
            writer.checkWriteCount();
         }

         return bytes;
      } catch (IOException e) {
         String className = this.getClass().getName();
         StringBuilder builder = new StringBuilder(className.length() + 72);
         ProtocolUtils.appendFour(builder, "Serializing ", className, " to a ", "byte array");
         builder.append(" threw an IOException (should never happen).");
         // The IOException is passed as the cause to a helper that raises a runtime failure.
         CrashTransportHelper.failRuntimeWithCause(builder.toString(), e);
         return null;
      }
   }

   public final void writeTo(OutputStream stream) throws IOException {
      GeneratedMessageBase message = (GeneratedMessageBase)this;
      int bufferSize = message.getSerializedSize((MessageSchema)null);
      // The buffer is capped at 4096 bytes, so a 10,000-byte message gets a 4096-byte buffer and a
      // 100-byte message gets a 100-byte buffer.
      if (bufferSize > 4096) {
         bufferSize = 4096;
      }

      StreamCodedWriter writer = new StreamCodedWriter(stream, bufferSize);
      message.serializeTo(writer);
      // Bytes still held in the buffer after serialization are written out only when some remain.
      if (writer.position > 0) {
         writer.flushBuffer();
      }

   }

   public abstract int getSerializedSize(MessageSchema schema);
}
