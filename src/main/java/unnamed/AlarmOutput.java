package unnamed;

/** Where an ImageProcessor reports its object-detection alarm state (0 = no alarm). */
public interface AlarmOutput {
    void setState(int state);
}
