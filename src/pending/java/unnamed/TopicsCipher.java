/*
 * Asynchronous encryption and decryption of topic payloads, plus access to the cipher keys and
 * parameters.
 */
package unnamed;

public interface TopicsCipher {
    ListenableFuture decryptAsync(TopicData topicData, byte[] payload);

    ListenableFuture encryptAsync(TopicData topicData, byte[] payload, byte[] extra);

    CipherKeys getCipherKeys();

    CallableTask2 getCipherParams();
}
