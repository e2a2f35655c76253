/*
 * Four kinds of ad event, with OTHER covering any that the others do not.
 */
package unnamed;

public enum AdEventType {
  VIDEO_CONTROLS,
  CLOSE_AD,
  NOT_VISIBLE,
  OTHER
}
