/*
 * Timeout policy that gives the same millisecond timeout on every call. It matches only contexts
 * whose kind is 1; every other kind is UNMATCHED.
 */
package unnamed;

public final class FixedTimeout implements TimeoutPolicy {
   public final long timeoutMillis;

   public FixedTimeout(long timeoutMillis) {
      this.timeoutMillis = timeoutMillis;
   }

   @Override
   public final long getTimeoutMillis() {
      return this.timeoutMillis;
   }

   @Override
   public final PolicyDecision decide(PolicyContext context) {
      return context.kind == 1 ? PolicyDecision.MATCHED : PolicyDecision.UNMATCHED;
   }
}
