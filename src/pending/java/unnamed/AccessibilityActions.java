/*
 * Gives callers a static way to get PlatformApi's default accessibility action.
 */
package unnamed;

import android.view.accessibility.AccessibilityNodeInfo;

public abstract class AccessibilityActions {
   public static AccessibilityNodeInfo.AccessibilityAction getDefaultAction() {
      return PlatformApi.newAccessibilityAction();
   }
}
