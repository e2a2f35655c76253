/*
 * Holds the settings for a camera capture session: session type, an optional input configuration,
 * output configurations, executor, state callback, template id, session parameters and an optional
 * color space name. equals, hashCode and toString all cover the eight fields, so instances built
 * from equal parts, sharing one callback object, compare equal and hash alike. Only
 * inputConfiguration and colorSpaceName are handled as nullable everywhere. The other references
 * are dereferenced directly in equals or hashCode, so a null in any of them throws
 * NullPointerException there.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Executor;

public final class SessionConfigData {
   /**
    * Optional. When set, toString shows it wrapped as CameraColorSpace(colorSpaceName=...).
    */
   public final String colorSpaceName;
   public final Executor executor;
   /**
    * May be null, and equals and hashCode both handle that case.
    */
   public final ArrayList inputConfiguration;
   public final ArrayList outputConfigurations;
   public final Map sessionParameters;
   public final int sessionTemplateId;
   public final int sessionType;
   /**
    * Compared by identity in equals, so two instances match only when they hold the very same
    * callback object.
    */
   public final CameraGraphHolder stateCallback;

   public SessionConfigData(int sessionType, ArrayList inputConfiguration, ArrayList outputConfigurations, Executor executor, CameraGraphHolder stateCallback, int sessionTemplateId, Map sessionParameters, String colorSpaceName) {
      this.sessionType = sessionType;
      this.inputConfiguration = inputConfiguration;
      this.outputConfigurations = outputConfigurations;
      this.executor = executor;
      this.stateCallback = stateCallback;
      this.sessionTemplateId = sessionTemplateId;
      this.sessionParameters = sessionParameters;
      this.colorSpaceName = colorSpaceName;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof SessionConfigData)) {
         return false;
      } else {
         SessionConfigData that = (SessionConfigData)other;
         if (this.sessionType != that.sessionType) {
            return false;
         } else if (!Intrinsics.areEqual(this.inputConfiguration, that.inputConfiguration)) {
            return false;
         } else {
            // Checks run in field order and stop at the first mismatch, and every mismatch ends at
            // the return false below.
            if (this.outputConfigurations.equals(that.outputConfigurations)) {
               boolean same;
               // The labelled block leaves same true only when executor, callback, template id and
               // parameters match and the color space names are both null or equal. Any other
               // outcome reaches the same = false line.
               check: {
                  if (Intrinsics.areEqual(this.executor, that.executor) && this.stateCallback == that.stateCallback && this.sessionTemplateId == that.sessionTemplateId && this.sessionParameters.equals(that.sessionParameters)) {
                     String colorSpace = this.colorSpaceName;
                     if (colorSpace == null) {
                        if (that.colorSpaceName == null) {
                           same = true;
                        } else {
                           same = false;
                        }
                     } else {
                        String otherColorSpace = that.colorSpaceName;
                        if (otherColorSpace != null) {
                           same = colorSpace.equals(otherColorSpace);
                        } else {
                           same = false;
                        }
                     }

                     if (same) {
                        break check;
                     }
                  }

                  same = false;
               }

               if (same) {
                  return true;
               }
            }

            return false;
         }
      }
   }

   @Override
   public final int hashCode() {
      // Folds each field in as hash*31 + part, with a null input configuration or color space
      // counted as 0, so equal instances yield equal hashes.
      int hash = Integer.hashCode(this.sessionType);
      int partHash;
      if (this.inputConfiguration == null) {
         partHash = 0;
      } else {
         partHash = this.inputConfiguration.hashCode();
      }

      int outputHash = this.outputConfigurations.hashCode();
      int executorHash = this.executor.hashCode();
      partHash = MessageBuilder2.hashStep(this.sessionTemplateId, (this.stateCallback.hashCode() + (((hash * 31 + partHash) * 31 + outputHash) * 31 + executorHash) * 31) * 31, 31);
      hash = MessageBuilder2.hashStepObject(this.sessionParameters, partHash, 31);
      String colorSpace = this.colorSpaceName;
      if (colorSpace != null) {
         partHash = colorSpace.hashCode();
      } else {
         partHash = 0;
      }

      // The color space hash is added last, with no further multiply by 31.
      return hash + partHash;
   }

   @Override
   public final String toString() {
      String colorSpace = this.colorSpaceName;
      String colorSpaceText;
      // A missing color space prints as the bare word null, not as a wrapped value.
      if (colorSpace == null) {
         colorSpaceText = "null";
      } else {
         colorSpaceText = Strings.concat("CameraColorSpace(colorSpaceName=", colorSpace, ")");
      }

      StringBuilder builder = new StringBuilder("SessionConfigData(sessionType=");
      builder.append(this.sessionType);
      builder.append(", inputConfiguration=");
      builder.append(this.inputConfiguration);
      builder.append(", outputConfigurations=");
      builder.append(this.outputConfigurations);
      builder.append(", executor=");
      builder.append(this.executor);
      builder.append(", stateCallback=");
      builder.append(this.stateCallback);
      builder.append(", sessionTemplateId=");
      builder.append(this.sessionTemplateId);
      builder.append(", sessionParameters=");
      builder.append(this.sessionParameters);
      builder.append(", sessionColorSpace=");
      builder.append(colorSpaceText);
      builder.append(")");
      return builder.toString();
   }
}
