package unnamed;

/** Text a NumberPreference shows for a value: its summary and the slider's label. */
public interface ProgressLabelFormatter {
    String getProgressText(int value);
}
