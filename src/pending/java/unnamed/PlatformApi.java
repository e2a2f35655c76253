/*
 * Groups static accessors for Android platform values, namely camera2 keys, accessibility actions
 * and a Configuration field, with an instance type whose variant byte picks the extractors it
 * returns. Each accessor only reads a constant or field, casts or tests a type. The static block
 * creates two shared instances, variants 0 and 1, and both fall to the default branch of
 * getExtractors.
 */
package unnamed;

import android.content.res.Configuration;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.net.ssl.EchConfigMismatchException;
import android.util.CloseGuard;
import android.view.accessibility.AccessibilityNodeInfo;

public final class PlatformApi implements ExtractorProvider, Preparable {
   public final byte variant;
   public static final PlatformApi VARIANT_ZERO;
   public static final PlatformApi VARIANT_ONE;

   @Override
   public final MediaExtractor2[] getExtractors() {
      switch(this.variant) {
      case 3:
         return new MediaExtractor2[]{new PrimaryExtractor()};
      case 4:
         return new MediaExtractor2[]{new SecondaryExtractor()};
      default:
         return new MediaExtractor2[]{new DefaultExtractor(0)};
      }
   }

   public static int getFontWeightAdjustment(Configuration configuration) {
      // Reads the font weight adjustment field directly from the given Configuration.
      return configuration.fontWeightAdjustment;
   }

   /**
    * The camera2 accessors return static key constants unchanged, for use with
    * CameraCharacteristics, CaptureRequest or CaptureResult lookups.
    */
   public static CameraCharacteristics.Key getAvailableSettingsOverridesKey() {
      return CameraCharacteristics.CONTROL_AVAILABLE_SETTINGS_OVERRIDES;
   }

   public static CaptureRequest.Key getZoomRatioKey() {
      return CaptureRequest.CONTROL_ZOOM_RATIO;
   }

   public static CaptureResult.Key getActivePhysicalIdKey() {
      return CaptureResult.LOGICAL_MULTI_CAMERA_ACTIVE_PHYSICAL_ID;
   }

   /**
    * Plain cast: an object of another type throws ClassCastException, and null passes through as
    * null.
    */
   public static CloseGuard asCloseGuard(Object guard) {
      return (CloseGuard)guard;
   }

   /**
    * Each accessibility accessor returns the platform's shared AccessibilityAction constant, not a
    * new action.
    */
   public static AccessibilityNodeInfo.AccessibilityAction getPageUpAction() {
      return AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_UP;
   }

   /**
    * Always throws UnsupportedOperationException with no message.
    */
   public static void throwUnsupported() {
      throw new UnsupportedOperationException();
   }

   public static boolean isEchConfigMismatch(Object throwable) {
      // Returns false for null, since instanceof never matches null.
      return throwable instanceof EchConfigMismatchException;
   }

   public static CameraCharacteristics.Key getTorchDefaultLevelKey() {
      return CameraCharacteristics.FLASH_TORCH_STRENGTH_DEFAULT_LEVEL;
   }

   public static AccessibilityNodeInfo.AccessibilityAction getPageDownAction() {
      return AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_DOWN;
   }

   public static AccessibilityNodeInfo.AccessibilityAction getSetExtendedSelectionAction() {
      return AccessibilityNodeInfo.AccessibilityAction.ACTION_SET_EXTENDED_SELECTION;
   }

   public static CameraCharacteristics.Key getTorchMaxLevelKey() {
      return CameraCharacteristics.FLASH_TORCH_STRENGTH_MAX_LEVEL;
   }

   public static AccessibilityNodeInfo.AccessibilityAction getPageLeftAction() {
      return AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_LEFT;
   }

   public static AccessibilityNodeInfo.AccessibilityAction getPageRightAction() {
      return AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_RIGHT;
   }

   public static AccessibilityNodeInfo.AccessibilityAction getPressAndHoldAction() {
      return AccessibilityNodeInfo.AccessibilityAction.ACTION_PRESS_AND_HOLD;
   }

   public static AccessibilityNodeInfo.AccessibilityAction getImeEnterAction() {
      return AccessibilityNodeInfo.AccessibilityAction.ACTION_IME_ENTER;
   }

   public static AccessibilityNodeInfo.AccessibilityAction getDragStartAction() {
      return AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_START;
   }

   public static AccessibilityNodeInfo.AccessibilityAction getDragDropAction() {
      return AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_DROP;
   }

   public static AccessibilityNodeInfo.AccessibilityAction getDragCancelAction() {
      return AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_CANCEL;
   }

   public static AccessibilityNodeInfo.AccessibilityAction getShowTextSuggestionsAction() {
      return AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_TEXT_SUGGESTIONS;
   }

   public PlatformApi(byte variant) {
      this.variant = variant;
   }

   /**
    * Empty body, so calling prepare on any variant has no effect.
    */
   public final void prepare() {
   }

   static {
      // Only variants 0 and 1 are held as shared instances; the extractor variants 3 and 4 need
      // the public constructor.
      PlatformApi instance = new PlatformApi((byte)0);
      VARIANT_ZERO = instance;
      instance = new PlatformApi((byte)1);
      VARIANT_ONE = instance;
   }
}
