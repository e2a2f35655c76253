/*
 * A UriScheme whose scheme name is always the string "file".
 */
package unnamed;

public final class FileScheme implements UriScheme {
    @Override
    public final String getScheme() {
        return "file";
    }
}
