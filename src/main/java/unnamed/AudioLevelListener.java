package unnamed;

/**
 * The audio panel a talking stream reports its send level to; the streams cast it to AudioPanel.
 */
public interface AudioLevelListener {
}
