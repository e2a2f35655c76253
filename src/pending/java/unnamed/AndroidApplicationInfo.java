/*
 * Value object describing the running app: package name, version name, build version, the current
 * process and a list of process details. The device manufacturer is read from Build.MANUFACTURER
 * at each use rather than stored. equals, hashCode and toString all cover the same values.
 */
package unnamed;

import android.os.Build;

import java.util.ArrayList;

public final class AndroidApplicationInfo {

   public final String appBuildVersion;
   public final ProcessDetails currentProcessDetails;
   public final ArrayList appProcessDetails;
   public final String packageName;
   public final String versionName;


   public AndroidApplicationInfo(String packageName, String versionName, String appBuildVersion,
         ProcessDetails currentProcessDetails, ArrayList appProcessDetails) {
      // MessageBuilder2.checkFields receives the two version strings and the manufacturer before
      // any field is assigned.
      MessageBuilder2.checkFields(versionName, appBuildVersion, Build.MANUFACTURER);
      this.packageName = packageName;
      this.versionName = versionName;
      this.appBuildVersion = appBuildVersion;
      this.currentProcessDetails = currentProcessDetails;
      this.appProcessDetails = appProcessDetails;
   }

   @Override
   public final boolean equals(Object object) {
      if(this == object) {
         return true;
      } else if(object instanceof AndroidApplicationInfo) {
         AndroidApplicationInfo other = (AndroidApplicationInfo)object;
         // packageName, currentProcessDetails and appProcessDetails are compared with equals and
         // must be non-null, while the version strings are compared null-safely.
         // Build.MANUFACTURER is one static value for the whole process, so it never separates two
         // instances.
         if(this.packageName.equals(other.packageName) && Intrinsics.areEqual(this.versionName, other.versionName) && Intrinsics.areEqual(this.appBuildVersion, other.appBuildVersion) && Intrinsics.areEqual(Build.MANUFACTURER, Build.MANUFACTURER) && this.currentProcessDetails.equals(other.currentProcessDetails) && this.appProcessDetails.equals(other.appProcessDetails)) {
            return true;
         }
      }

      return false;
   }

   @Override
   public final int hashCode() {
      // The manufacturer also feeds the hash, but as a process-wide constant it shifts every
      // instance's hash alike, which keeps hashCode consistent with equals.
      return (Util.hashWithSalt(Util.hashWithSalt(Util.hashWithSalt(this.packageName.hashCode() * 31, 31, this.versionName), 31, this.appBuildVersion), 31, Build.MANUFACTURER) + this.currentProcessDetails.hashCode()) * 31 +
              this.appProcessDetails.hashCode();
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("AndroidApplicationInfo(packageName=");
      builder.append(this.packageName);
      builder.append(", versionName=");
      builder.append(this.versionName);
      builder.append(", appBuildVersion=");
      builder.append(this.appBuildVersion);
      builder.append(", deviceManufacturer=");
      builder.append(Build.MANUFACTURER);
      builder.append(", currentProcessDetails=");
      builder.append(this.currentProcessDetails);
      builder.append(", appProcessDetails=");
      builder.append(this.appProcessDetails);
      builder.append(")");
      return builder.toString();
   }
}
