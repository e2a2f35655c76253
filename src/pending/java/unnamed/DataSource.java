/*
 * Source contract adding source info and a stream task to TopicsCipher.
 */
package unnamed;

public interface DataSource extends TopicsCipher {
    SourceInfo getInfo();

    CallableTask2 getStream();
}
