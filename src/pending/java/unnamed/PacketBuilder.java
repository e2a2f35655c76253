/*
 * Builds PacketMessage values with three optional fields, channel, count and kind, whose presence
 * is tracked in bits as flags 1, 2 and 4. mergeMessage copies only the flagged fields, and
 * mergeFrom parses a CodedInputStream and merges the result. buildPartial copies the state into a
 * new message. build also requires that message to be initialized and throws CodecFailure
 * otherwise.
 */
package unnamed;

public final class PacketBuilder extends AbstractMessageBuilder implements MessageOrBuilder {
   public int count;
   public PacketKind kind;
   public int bits;
   public int channel;

   @Override
   public final MessageLite build() {
      PacketMessage result = this.buildPartial();
      if (!result.isInitialized()) {
         throw new CodecFailure();
      }
      return result;
   }

   @Override
   public final Object clone() {
      PacketBuilder builder = new PacketBuilder();
      // A clone starts from channel -1 and kind PACKAGE, then takes every field flagged in this
      // builder.
      builder.channel = -1;
      builder.kind = PacketKind.PACKAGE;
      builder.mergeMessage(this.buildPartial());
      return builder;
   }

   @Override
   public final AbstractMessageBuilder mergeFrom(CodedInputStream input, SessionRegistry extensionRegistry) {
      try {
         PacketMessage parsedMessage = null;
         PacketMessage message;
         try {
            try {
               // Lets the catch clause below compile against the parsing constructor
               if (false) {
                  throw (InvalidProtocolBufferException) null;
               }
               message = new PacketMessage(input);
            } catch (InvalidProtocolBufferException e) {
               // The partial message is kept so the outer catch can merge what was read before
               // rethrowing.
               parsedMessage = (PacketMessage) e.unfinishedMessage;
               throw e;
            }
         } catch (Throwable t) {
            // Keep whatever was parsed before the failure
            if (parsedMessage != null) {
               this.mergeMessage(parsedMessage);
            }
            throw t;
         }
         this.mergeMessage(message);
         return this;
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   @Override
   public final AbstractMessageBuilder mergeFrom(Message other) {
      this.mergeMessage((PacketMessage) other);
      return this;
   }

   /**
    * All three values are copied even when unflagged; only flags 1, 2 and 4 carry over. So bits 5
    * marks channel and kind as set, while count is copied but unflagged.
    */
   public final PacketMessage buildPartial() {
      PacketMessage result = new PacketMessage(this);
      int from_bitField0_ = this.bits;
      int to_bitField0_ = 0;
      if ((from_bitField0_ & 1) == 1) {
         to_bitField0_ = 1;
      }

      result.channel = this.channel;
      if ((from_bitField0_ & 2) == 2) {
         to_bitField0_ |= 2;
      }

      result.count = this.count;
      if ((from_bitField0_ & 4) == 4) {
         to_bitField0_ |= 4;
      }

      result.kind = this.kind;
      result.bits = to_bitField0_;
      return result;
   }

   /**
    * Merging the default instance changes nothing. A flagged null kind throws
    * NullPointerException, after channel and count may already have been merged.
    */
   public final void mergeMessage(PacketMessage other) {
      if (other == PacketMessage.DEFAULT_INSTANCE) {
         return;
      }

      int otherBits = other.bits;
      if ((otherBits & 1) == 1) {
         int channel = other.channel;
         this.bits |= 1;
         this.channel = channel;
      }

      if ((otherBits & 2) == 2) {
         int count = other.count;
         this.bits |= 2;
         this.count = count;
      }

      if ((otherBits & 4) == 4) {
         PacketKind kind = other.kind;
         if (kind == null) {
            throw new NullPointerException();
         }
         this.bits |= 4;
         this.kind = kind;
      }

      this.unknownFields = this.unknownFields.concat(other.unknownFields);
   }

   // Rethrows any throwable without declaring it
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
