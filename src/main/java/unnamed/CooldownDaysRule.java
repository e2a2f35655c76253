/*
 * Decides eligibility by whether a configured number of days has passed since a stored timestamp,
 * and describes itself for display; the day count is fixed at construction and must be positive.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

public final class CooldownDaysRule implements Rule {
   public final long days;

   public CooldownDaysRule(long days) {
      if (days <= 0L) {
         Preconditions.fail("Cooldown days rule must be configured with a positive cooldown period");
         throw null;
      } else {
         this.days = days;
      }
   }

   @Override
   public final boolean isEligible(Object value) {
      // The value must be a Long millisecond timestamp on TimeSource's clock; with days 2 it
      // becomes eligible once 172,800,000 ms have elapsed.
      Long lastTime = (Long) value;
      return TimeSource.nowMillis() - lastTime >= TimeUnit.DAYS.toMillis(this.days);
   }

   @Override
   public final String getDescription() {
      StringBuilder builder = new StringBuilder();
      builder.append("CooldownDaysRule with a cooldown period of ");
      builder.append(this.days);
      builder.append(" day");
      String suffix;
      // Pluralises only above one, giving "1 day" but "3 days".
      if (this.days > 1L) {
         suffix = "s";
      } else {
         suffix = "";
      }

      builder.append(suffix);
      return builder.toString();
   }
}
