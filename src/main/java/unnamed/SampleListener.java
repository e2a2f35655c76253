/*
 * Receives two kinds of callbacks, each carrying an int and a long time.
 */
package unnamed;

public interface SampleListener {

    void onRecord(int width, String str, long time);

    void onSample(int width, long time);
}
