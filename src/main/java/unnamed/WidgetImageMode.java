package unnamed;

/**
 * The refresh button of a camera widget (GeometryUtils.updateWidget): Show makes it visible, Hide removes it (while a
 * frame loads), Auto keeps what the widget's size chose.
 */
public enum WidgetImageMode {
    Show,
    Hide,
    Auto
}
