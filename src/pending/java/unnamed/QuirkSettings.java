/*
 * Decides whether a quirk class applies. A class in forceEnabledQuirks is always on. Otherwise a
 * class is on only when it is not in forceDisabledQuirks, enabledWhenDeviceHasQuirk is set and the
 * caller reports the device has the quirk. The constructor copies both given sets, with null
 * becoming an empty set, so later changes to the caller's sets do not reach these settings.
 * equals, hashCode and toString all use the same three fields.
 */
package unnamed;

import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public final class QuirkSettings {
   public final boolean enabledWhenDeviceHasQuirk;
   public final Set forceEnabledQuirks;
   public final Set forceDisabledQuirks;

   public QuirkSettings(boolean enabledWhenDeviceHasQuirk, HashSet forceEnabledQuirks, HashSet forceDisabledQuirks) {
      this.enabledWhenDeviceHasQuirk = enabledWhenDeviceHasQuirk;
      Set forceEnabledCopy;
      // A null set becomes the shared immutable empty set rather than a new HashSet.
      if (forceEnabledQuirks == null) {
         forceEnabledCopy = Collections.emptySet();
      } else {
         forceEnabledCopy = new HashSet(forceEnabledQuirks);
      }

      this.forceEnabledQuirks = forceEnabledCopy;
      Set forceDisabledCopy;
      if (forceDisabledQuirks == null) {
         forceDisabledCopy = Collections.emptySet();
      } else {
         forceDisabledCopy = new HashSet(forceDisabledQuirks);
      }

      this.forceDisabledQuirks = forceDisabledCopy;
   }

   public final boolean isQuirkEnabled(Class quirkClass, boolean isDeviceQuirk) {
      // Force-enabling beats force-disabling, so a class in both sets is enabled. For example,
      // with enabledWhenDeviceHasQuirk and isDeviceQuirk both true, a class only in
      // forceDisabledQuirks gives false, and an unlisted class gives true.
      return this.forceEnabledQuirks.contains(quirkClass) || !this.forceDisabledQuirks.contains(quirkClass) && this.enabledWhenDeviceHasQuirk && isDeviceQuirk;
   }

   @Override
   public final boolean equals(Object o) {
      // The instanceof test comes first and also returns false for null.
      if (!(o instanceof QuirkSettings)) {
         return false;
      } else if (this == o) {
         return true;
      } else {
         QuirkSettings other = (QuirkSettings)o;
         return this.enabledWhenDeviceHasQuirk == other.enabledWhenDeviceHasQuirk && Objects.equals(this.forceEnabledQuirks, other.forceEnabledQuirks) && Objects.equals(this.forceDisabledQuirks, other.forceDisabledQuirks);
      }
   }

   @Override
   public final int hashCode() {
      return Objects.hash(this.enabledWhenDeviceHasQuirk, this.forceEnabledQuirks, this.forceDisabledQuirks);
   }

   @Override
   public final String toString() {
      return "QuirkSettings{enabledWhenDeviceHasQuirk=" + this.enabledWhenDeviceHasQuirk + ", forceEnabledQuirks=" + this.forceEnabledQuirks + ", forceDisabledQuirks=" + this.forceDisabledQuirks + "}";
   }
}
