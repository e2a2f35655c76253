/*
 * A set of shared validators, each checking whether an integer code is allowed for one kind of
 * value. Each instance is fixed to a type selector, and isValid switches on it. Most types accept
 * a fixed set of integers. Others accept exactly the values that a lookup in another class, or a
 * mapping to an enum constant, recognises. Types with no case of their own use the default set.
 */
package unnamed;

public final class CodeValidator implements Validator {
   /**
    * Each constant's byte matches its index in the name. TYPE_29 has no case of its own in
    * isValid, so it uses the default branch.
    */
   public static final CodeValidator TYPE_0 = new CodeValidator((byte)0);
   public static final CodeValidator TYPE_1 = new CodeValidator((byte)1);
   public static final CodeValidator TYPE_2 = new CodeValidator((byte)2);
   public static final CodeValidator TYPE_3 = new CodeValidator((byte)3);
   public static final CodeValidator TYPE_4 = new CodeValidator((byte)4);
   public static final CodeValidator TYPE_5 = new CodeValidator((byte)5);
   public static final CodeValidator TYPE_6 = new CodeValidator((byte)6);
   public static final CodeValidator TYPE_7 = new CodeValidator((byte)7);
   public static final CodeValidator TYPE_8 = new CodeValidator((byte)8);
   public static final CodeValidator TYPE_9 = new CodeValidator((byte)9);
   public static final CodeValidator TYPE_10 = new CodeValidator((byte)10);
   public static final CodeValidator TYPE_11 = new CodeValidator((byte)11);
   public static final CodeValidator TYPE_12 = new CodeValidator((byte)12);
   public static final CodeValidator TYPE_13 = new CodeValidator((byte)13);
   public static final CodeValidator TYPE_14 = new CodeValidator((byte)14);
   public static final CodeValidator TYPE_15 = new CodeValidator((byte)15);
   public static final CodeValidator TYPE_16 = new CodeValidator((byte)16);
   public static final CodeValidator TYPE_17 = new CodeValidator((byte)17);
   public static final CodeValidator TYPE_18 = new CodeValidator((byte)18);
   public static final CodeValidator TYPE_19 = new CodeValidator((byte)19);
   public static final CodeValidator TYPE_20 = new CodeValidator((byte)20);
   public static final CodeValidator TYPE_21 = new CodeValidator((byte)21);
   public static final CodeValidator TYPE_22 = new CodeValidator((byte)22);
   public static final CodeValidator TYPE_23 = new CodeValidator((byte)23);
   public static final CodeValidator TYPE_24 = new CodeValidator((byte)24);
   public static final CodeValidator TYPE_25 = new CodeValidator((byte)25);
   public static final CodeValidator TYPE_26 = new CodeValidator((byte)26);
   public static final CodeValidator TYPE_27 = new CodeValidator((byte)27);
   public static final CodeValidator TYPE_28 = new CodeValidator((byte)28);
   public static final CodeValidator TYPE_29 = new CodeValidator((byte)29);
   /**
    * Selects which acceptance rule isValid applies. It is fixed at construction.
    */
   public final byte type;

   public CodeValidator(byte type) {
      this.type = type;
   }

   @Override
   public final boolean isValid(int value) {
      // This starts as false and is returned by the nested switches that set it only for accepted
      // values.
      boolean valid = false;
      switch(this.type) {
      case 0:
         return value == 0 || value == 1 || value == 2;
      case 1:
         return value == 0 || value == 1 || value == 2;
      case 2:
         // Type 2 accepts 0 through 6. For example, 6 returns true and 7 returns false.
         switch(value) {
         case 0:
         case 1:
         case 2:
         case 3:
         case 4:
         case 5:
         case 6:
            valid = true;
            break;
         default:
            break;
         }
         return valid;
      case 3:
         return value == 0 || value == 1 || value == 2;
      case 4:
         switch(value) {
         case 0:
         case 1:
         case 2:
         case 3:
         case 4:
         case 5:
         case 6:
            valid = true;
            break;
         default:
            break;
         }
         return valid;
      case 5:
         // Type 5 accepts 0 through 9. Any other value, including a negative one, leaves valid
         // false.
         switch(value) {
         case 0:
         case 1:
         case 2:
         case 3:
         case 4:
         case 5:
         case 6:
         case 7:
         case 8:
         case 9:
            valid = true;
            break;
         default:
            break;
         }
         return valid;
      case 6:
         return value == 0 || value == 1;
      case 7:
         return value == 0 || value == 1 || value == 2 || value == 3 || value == 4;
      case 8:
         switch(value) {
         case 0:
         case 1:
         case 2:
         case 3:
         case 4:
         case 5:
         case 6:
         case 7:
         case 8:
         case 9:
            valid = true;
            break;
         default:
            break;
         }
         return valid;
      case 9:
         // Here validity comes from a lookup: a code counts as known when the lookup returns
         // non-zero.
         return CodeMapper.lookupCode(value) != 0;
      case 10:
         switch(value) {
         case 0:
         case 1:
         case 2:
         case 3:
         case 4:
         case 5:
         case 6:
         case 7:
         case 8:
            valid = true;
            break;
         default:
            break;
         }
         return valid;
      case 11:
         switch(value) {
         case 0:
         case 1:
         case 2:
         case 3:
         case 4:
         case 5:
         case 6:
            valid = true;
            break;
         default:
            break;
         }
         return valid;
      case 12:
         return CodeMapper.lookupType(value) != 0;
      case 13:
         return value == 0 || value == 1 || value == 2 || value == 3 || value == 4;
      case 14:
         // A code is valid when the error lookup finds a non-null entry for it.
         return ErrorCodeMapper.lookupError(value) != null;
      case 15: {
         AdInitiator initiator = null;
         // Codes 0 through 11 map to an AdInitiator constant, and only whether a constant was
         // found matters. For example, 12 maps to nothing and returns false.
         switch(value) {
         case 0:
            initiator = AdInitiator.AD_INITIATER_UNSPECIFIED;
            break;
         case 1:
            initiator = AdInitiator.BANNER;
            break;
         case 2:
            initiator = AdInitiator.DFP_BANNER;
            break;
         case 3:
            initiator = AdInitiator.INTERSTITIAL;
            break;
         case 4:
            initiator = AdInitiator.DFP_INTERSTITIAL;
            break;
         case 5:
            initiator = AdInitiator.NATIVE_EXPRESS;
            break;
         case 6:
            initiator = AdInitiator.AD_LOADER;
            break;
         case 7:
            initiator = AdInitiator.REWARD_BASED_VIDEO_AD;
            break;
         case 8:
            initiator = AdInitiator.BANNER_SEARCH_ADS;
            break;
         case 9:
            initiator = AdInitiator.GOOGLE_MOBILE_ADS_SDK_ADAPTER;
            break;
         case 10:
            initiator = AdInitiator.APP_OPEN;
            break;
         case 11:
            initiator = AdInitiator.REWARDED_INTERSTITIAL;
            break;
         default:
            break;
         }
         return initiator != null;
      }
      case 16:
         // Type 16 accepts 0, 1, 2 and 4, but not 3.
         return value == 0 || value == 1 || value == 2 || value == 4;
      case 17:
         return value == 0 || value == 1 || value == 2;
      case 18: {
         ConnectionState state = null;
         // Codes 0 through 5 map to a ConnectionState. Anything outside that range returns false.
         switch(value) {
         case 0:
            state = ConnectionState.UNSPECIFIED;
            break;
         case 1:
            state = ConnectionState.CONNECTING;
            break;
         case 2:
            state = ConnectionState.CONNECTED;
            break;
         case 3:
            state = ConnectionState.DISCONNECTING;
            break;
         case 4:
            state = ConnectionState.DISCONNECTED;
            break;
         case 5:
            state = ConnectionState.SUSPENDED;
            break;
         default:
            break;
         }
         return state != null;
      }
      case 19:
         return value == 0 || value == 1 || value == 2 || value == 3;
      case 20:
         return value == 0 || value == 1;
      case 21: {
         AdFormat format = null;
         // Codes 0 through 10 map to an AdFormat, so 11 and above return false.
         switch(value) {
         case 0:
            format = AdFormat.AD_FORMAT_TYPE_UNSPECIFIED;
            break;
         case 1:
            format = AdFormat.BANNER;
            break;
         case 2:
            format = AdFormat.INTERSTITIAL;
            break;
         case 3:
            format = AdFormat.NATIVE_EXPRESS;
            break;
         case 4:
            format = AdFormat.NATIVE_CONTENT;
            break;
         case 5:
            format = AdFormat.NATIVE_APP_INSTALL;
            break;
         case 6:
            format = AdFormat.NATIVE_CUSTOM_TEMPLATE;
            break;
         case 7:
            format = AdFormat.DFP_BANNER;
            break;
         case 8:
            format = AdFormat.DFP_INTERSTITIAL;
            break;
         case 9:
            format = AdFormat.REWARD_BASED_VIDEO_AD;
            break;
         case 10:
            format = AdFormat.BANNER_SEARCH_ADS;
            break;
         default:
            break;
         }
         return format != null;
      }
      case 22:
         return value == 0 || value == 1 || value == 2;
      case 23:
         // Type 23 accepts 0, 1 and 1000, with nothing between 2 and 999.
         return value == 0 || value == 1 || value == 1000;
      case 24:
         // Type 24 accepts only 1 and 2, so 0 is rejected.
         return value == 1 || value == 2;
      case 25:
         return value == 0 || value == 1;
      case 26:
         // As with the other lookups, a non-zero result means the code is accepted.
         return CoroutineUtilsKt.isValidPriority(value) != 0;
      case 27:
         return ByteEnumBase.lookupValue(value) != 0;
      case 28:
         return value == 0 || value == 1 || value == 2 || value == 3;
      default:
         // Default rule: 0, 1, 2, 1999 and 1000 through 1010 are accepted. For example, 1005
         // breaks out of the inner switch and returns true, while 1011 returns valid, which is
         // still false.
         if (value != 0 && value != 1 && value != 2 && value != 1999) {
            switch(value) {
            case 1000:
            case 1001:
            case 1002:
            case 1003:
            case 1004:
            case 1005:
            case 1006:
            case 1007:
            case 1008:
            case 1009:
            case 1010:
               break;
            default:
               return valid;
            }
         }
         return true;
      }
   }
}
