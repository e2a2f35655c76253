/*
 * CameraStreamBase subclass whose record count is 40; Impl also reports a channel count of 11.
 */
package unnamed;

abstract class BaseSetting extends CameraStreamBase {
  public BaseSetting() {}

  @Override
  public int getRecordCount() { return 40; }

  public static final class Impl extends BaseSetting {
    @Override
    public final int getChannelCount() { return 11; }

    @Override
    public final int getRecordCount() { return 40; }
  }
}
