package unnamed;

abstract class BaseSetting extends CameraStreamBase {
  public BaseSetting() {}

  @Override
  public int groupCode() { return 40; }

  public static final class Impl extends BaseSetting {
    @Override
    public final int typeCode() { return 11; }

    @Override
    public final int groupCode() { return 40; }
  }
}
