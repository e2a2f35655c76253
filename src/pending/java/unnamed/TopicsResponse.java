/*
 * Holds two lists, plain topics and encrypted topics, and treats each list as an unordered
 * collection when comparing. equals first matches both list sizes and then compares HashSet copies
 * of each list. hashCode hashes the same set copies, so two responses that differ only in element
 * order are equal and hash alike.
 */
package unnamed;

import java.util.HashSet;
import java.util.List;
import java.util.Objects;

public final class TopicsResponse {
    public final List topics;
    public final List encryptedTopics;

    public TopicsResponse(List topics, List encryptedTopics) {
        this.topics = topics;
        this.encryptedTopics = encryptedTopics;
    }

    /**
     * Fails on a null list. Encrypted topics are always empty here.
     */
    public TopicsResponse(ListHolder topicsList) {
        topicsList.getClass();
        topics = topicsList;
        encryptedTopics = EmptyItems.INSTANCE;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof TopicsResponse)) {
            return false;
        } else {
            List ownTopics = topics;
            int size = ownTopics.size();
            TopicsResponse other = (TopicsResponse) obj;
            List otherEncrypted = other.encryptedTopics;
            List otherTopics = other.topics;
            // Because sizes are checked before the sets, duplicates still matter: [a, a] and [a]
            // give equal sets but fail here, 2 against 1.
            if (size == otherTopics.size()) {
                List ownEncrypted = encryptedTopics;
                if (ownEncrypted.size() == otherEncrypted.size()) {
                    if ((new HashSet(ownTopics)).equals(new HashSet(otherTopics)) && (new HashSet(ownEncrypted)).equals(new HashSet(otherEncrypted)))
                        return true;
                }
            }

            return false;
        }
    }

    @Override
    public final int hashCode() {
        // Uses the same set copies that equals compares, which keeps equal objects hashing alike.
        return Objects.hash(new HashSet(this.topics), new HashSet(this.encryptedTopics));
    }

    @Override
    public final String toString() {
        // The label reads GetTopicsResponse rather than the class name.
        StringBuilder builder = new StringBuilder("GetTopicsResponse: Topics=");
        builder.append(this.topics);
        builder.append(", EncryptedTopics=");
        builder.append(this.encryptedTopics);
        return builder.toString();
    }
}
