/*
 * Lists processor ABIs; the static block maps four Android ABI name strings to members, and the
 * other six members have no name entry.
 */
package unnamed;

import java.util.HashMap;

public enum Abi {
   X86_32,
   X86_64,
   ARM_UNKNOWN,
   PPC,
   PPC64,
   ARMV6,
   ARMV7,
   UNKNOWN,
   ARMV7S,
   ARM64;

   /**
    * Raw map from ABI name to Abi, filled once when the enum loads; get on an unlisted name
    * returns null.
    */
   public static final HashMap abisByName = new HashMap(4);

   private Abi() {
   }

   static {
      abisByName.put("armeabi-v7a", ARMV7);
      abisByName.put("armeabi", ARMV6);
      abisByName.put("arm64-v8a", ARM64);
      abisByName.put("x86", X86_32);
   }
}
