/*
 * Immutable value object carrying a camera map and per-service account data, compared and hashed
 * field by field. The full constructor stores each argument as given. The masked constructor
 * clears selected service maps and fills the remaining fields with empty, null or false defaults.
 * equals, hashCode and toString cover all thirteen fields, so two payloads built from equal parts
 * behave alike as map keys or set members.
 */
package unnamed;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

public final class CloudAccountsPayload {
   public final LinkedHashMap cameras;
   public final WyzeTokens wyze;
   public final Map arlo;
   public final Map ring;
   public final Map blink;
   public final Map tapo;
   public final Map ezviz;
   public final Map nest;
   public final Map eufyCountry;
   public final TuyaCredentials eufyConfig;
   public final boolean eufyEnabled;
   public final Map cloudAccounts;
   public final boolean hasCloudAccounts;

   public CloudAccountsPayload(LinkedHashMap cameras, WyzeTokens wyze, Map arlo, Map ring, Map blink, Map tapo,
         Map ezviz, Map nest, Map eufyCountry, TuyaCredentials eufyConfig, boolean eufyEnabled, Map cloudAccounts,
         boolean hasCloudAccounts) {
      this.cameras = cameras;
      this.wyze = wyze;
      this.arlo = arlo;
      this.ring = ring;
      this.blink = blink;
      this.tapo = tapo;
      this.ezviz = ezviz;
      this.nest = nest;
      this.eufyCountry = eufyCountry;
      this.eufyConfig = eufyConfig;
      this.eufyEnabled = eufyEnabled;
      this.cloudAccounts = cloudAccounts;
      this.hasCloudAccounts = hasCloudAccounts;
   }

   /** Bits of {@code mask} select which maps are replaced by the empty map. */
   public CloudAccountsPayload(LinkedHashMap cameras, WyzeTokens wyze, LinkedHashMap arlo, LinkedHashMap ring,
         LinkedHashMap blink, LinkedHashMap tapo, LinkedHashMap ezviz, LinkedHashMap nest, int mask) {
      // Example: mask 0x0C sets bits 4 and 8, so arlo and ring become empty while blink, tapo,
      // ezviz and nest are kept. The eufy country map and cloudAccounts always start empty,
      // eufyConfig null, and both flags false.
      this(cameras, wyze,
            (mask & 4) != 0 ? MapsKt.emptyMap() : arlo,
            (mask & 8) != 0 ? MapsKt.emptyMap() : ring,
            (mask & 0x10) != 0 ? MapsKt.emptyMap() : blink,
            (mask & 0x20) != 0 ? MapsKt.emptyMap() : tapo,
            (mask & 0x40) != 0 ? MapsKt.emptyMap() : ezviz,
            (mask & 0x80) != 0 ? MapsKt.emptyMap() : nest,
            MapsKt.emptyMap(), null, false, MapsKt.emptyMap(), false);
   }

   @Override
   public final boolean equals(Object other) {
      // Identity short-circuits to true. Otherwise a payload of another type is unequal, and each
      // field is compared with the null-safe Intrinsics.areEqual, booleans directly.
      if (this != other) {
         if (other instanceof CloudAccountsPayload) {
            CloudAccountsPayload payload = (CloudAccountsPayload) other;
            if (Intrinsics.areEqual(cameras, payload.cameras) && Intrinsics.areEqual(wyze, payload.wyze)
                  && Intrinsics.areEqual(arlo, payload.arlo) && Intrinsics.areEqual(ring, payload.ring)
                  && Intrinsics.areEqual(blink, payload.blink) && Intrinsics.areEqual(tapo, payload.tapo)
                  && Intrinsics.areEqual(ezviz, payload.ezviz) && Intrinsics.areEqual(nest, payload.nest)
                  && Intrinsics.areEqual(eufyCountry, payload.eufyCountry)
                  && Intrinsics.areEqual(eufyConfig, payload.eufyConfig) && eufyEnabled == payload.eufyEnabled
                  && Intrinsics.areEqual(cloudAccounts, payload.cloudAccounts)
                  && hasCloudAccounts == payload.hasCloudAccounts) {
               return true;
            }
         }
         return false;
      }
      return true;
   }

   @Override
   public final int hashCode() {
      // A 31-multiplier chain over the fields in declaration order. Only eufyConfig is
      // null-checked, counting as 0. A null in any other object field throws NullPointerException,
      // so those fields must be non-null.
      int hash = cameras.hashCode() * 31;
      int hash1 = (wyze.hashCode() + hash) * 31;
      int hash2 = (hash1 + arlo.hashCode()) * 31;
      int hash3 = (hash2 + ring.hashCode()) * 31;
      int hash4 = (hash3 + blink.hashCode()) * 31;
      int hash5 = (hash4 + tapo.hashCode()) * 31;
      int hash6 = (hash5 + ezviz.hashCode()) * 31;
      int hash7 = (hash6 + nest.hashCode()) * 31;
      int hash8 = (hash7 + eufyCountry.hashCode()) * 31;
      TuyaCredentials config = this.eufyConfig;
      // The eufyConfig hash and eufyEnabled are folded in one step: add the config hash, multiply
      // by 31, add the flag hash, then multiply again.
      int hash9 = ((hash8 + (config == null ? 0 : config.hashCode())) * 31 + Boolean.hashCode(eufyEnabled)) * 31;
      int hash10 = (hash9 + cloudAccounts.hashCode()) * 31;
      return Boolean.hashCode(hasCloudAccounts) + hash10;
   }

   @Override
   public final String toString() {
      // Lists the fields in declaration order inside Payload(...); the last flag and the closing
      // text are handed to MessageTypes.appendBooleanAndClose.
      return MessageTypes.appendBooleanAndClose(new StringBuilder("Payload(cameras=").append(cameras)
            .append(", wyze=").append(wyze).append(", arlo=").append(arlo).append(", ring=").append(ring)
            .append(", blink=").append(blink).append("").append(tapo).append("").append(ezviz)
            .append(", nest=").append(nest).append(", eufyCountry=").append(eufyCountry).append("")
            .append(eufyConfig).append("").append(eufyEnabled).append(", cloudAccounts=").append(cloudAccounts)
            .append(", hasCloudAccounts="), hasCloudAccounts, ")");
   }
}
