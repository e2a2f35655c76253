/*
 * Represents one side of a range as a cut: kind 0 is ABOVE_ALL, kind 1 is BELOW_ALL, and any other
 * kind is a finite cut at its endpoint that defers to Cut. Each overridden method branches on
 * kind. The two unbounded singletons compare and hash by identity, print as infinity and refuse to
 * give an endpoint.
 */
package unnamed;

public final class BoundedCut extends Cut {
   public static final BoundedCut ABOVE_ALL;
   public static final BoundedCut BELOW_ALL;
   /**
    * Only 0 and 1 are created here; other values take the endpoint-based branches.
    */
   public final byte kind;

   static {
      BoundedCut first = new BoundedCut("", (byte)0);
      ABOVE_ALL = first;
      BoundedCut second = new BoundedCut("", (byte)1);
      BELOW_ALL = second;
   }

   public BoundedCut(Comparable endpoint, byte kind) {
      super(endpoint);
      this.kind = kind;
   }

   @Override
   public final void appendLeft(StringBuilder builder) {
      byte kind = this.kind;
      // ABOVE_ALL can only close a range, so opening with it is an assertion failure; BELOW_ALL
      // opens as "(-∞" and a finite cut as "[" plus its endpoint.
      if(kind != 0) {
         if(kind == 1) {
            builder.append("(-\u221e");
         } else {
            builder.append('[');
            builder.append(this.endpoint);
         }
      } else {
         throw new AssertionError();
      }

   }

   @Override
   public final void appendRight(StringBuilder builder) {
      byte kind = this.kind;
      if(kind != 0) {
         if(kind == 1) {
            throw new AssertionError();
         }
         builder.append(this.endpoint);
         builder.append(')');
      } else {
         builder.append("+\u221e)");
      }

   }

   @Override
   public final int compareCut(Cut other) {
      byte kind = this.kind;
      int result = 0;
      // ABOVE_ALL is greater than every other cut and BELOW_ALL less, giving 0 only against
      // themselves; for example BELOW_ALL against a finite cut gives -1.
      if(kind != 0) {
         if(kind != 1) {
            result = super.compareCut(other);
         } else if(other != this) {
            result = -1;
         }
      } else if(other != this) {
         result = 1;
      }

      return result;
   }

   @Override
   public final int compareTo(Object other) {
      byte kind = this.kind;
      int result;
      if(kind != 0) {
         if(kind != 1) {
            result = super.compareTo(other);
         } else if((Cut)other == this) {
            result = 0;
         } else {
            result = -1;
         }
      } else if((Cut)other == this) {
         result = 0;
      } else {
         result = 1;
      }

      return result;
   }

   @Override
   public final Comparable getEndpoint() {
      byte kind = this.kind;
      String message;
      if(kind != 0) {
         if(kind != 1) {
            return super.getEndpoint();
         }

         message = "range unbounded on this side";
      } else {
         message = "range unbounded on this side";
      }

      throw new IllegalStateException(message);
   }

   @Override
   public final int hashCode() {
      byte kind = this.kind;
      int hash;
      if(kind != 0) {
         if(kind != 1) {
            hash = this.endpoint.hashCode();
         } else {
            // Identity hashing matches compareCut, which treats only the same instance as equal
            // for the unbounded cuts.
            hash = System.identityHashCode(this);
         }
      } else {
         hash = System.identityHashCode(this);
      }

      return hash;
   }

   @Override
   public final boolean isLessThan(Comparable value) {
      byte kind = this.kind;
      boolean result = false;
      // ABOVE_ALL is never below a value and BELOW_ALL always is; a finite cut is below when its
      // endpoint is at most the value, e.g. endpoint 5 against 5 gives true.
      if(kind != 0) {
         if(kind != 1) {
            int state = Bounds.STATE;
            return this.endpoint.compareTo(value) <= 0;
         }

         result = true;
      }

      return result;
   }

   @Override
   public final String toString() {
      byte kind = this.kind;
      String text;
      if(kind != 0) {
         if(kind != 1) {
            // A finite cut prints its endpoint between a backslash and a slash, e.g. endpoint 5
            // prints as \5/.
            StringBuilder builder = new StringBuilder("\\");
            builder.append(this.endpoint);
            builder.append("/");
            text = builder.toString();
         } else {
            text = "-\u221e";
         }
      } else {
         text = "+\u221e";
      }

      return text;
   }
}
