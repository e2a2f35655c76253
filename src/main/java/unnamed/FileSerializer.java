/*
 * Contract for turning an object into file contents and back, with an empty default value.
 */
package unnamed;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public interface FileSerializer {
    Object createEmpty();

    Object read(FileInputStream fileInputStream);

    void write(Object obj, FileOutputStream fileOutputStream) throws IOException;
}
