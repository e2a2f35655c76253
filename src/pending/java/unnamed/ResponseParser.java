/*
 * Turns the outcome of a fetch into a result for its owning ResponseSource, the kind choosing what
 * is handled: an unknown-host error, a socket error or an HTTP result. Every failure first records
 * a numeric code in the owner's cache store and then returns ResponseSource.failureResult with its
 * own reason. A successful HTTP result has its body base64-decoded, parsed into a ProgramResponse,
 * checked and rebuilt as a MessageRecord.
 */
package unnamed;

import android.text.TextUtils;

import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.List;

public final class ResponseParser implements ApplyFunction {
    public final byte kind;
    public final ResponseSource owner;

    public ResponseParser(ResponseSource responseSource, byte b) {
        this.kind = b;
        this.owner = responseSource;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                UnknownHostException unknownHostException = (UnknownHostException) obj;
                // Both network errors record their own code, 20007 or 20008, but share failure
                // reason 13.
                this.owner.cache.record(20007);
                return ResponseSource.failureResult(13);
            case 1:
                SocketException socketException = (SocketException) obj;
                this.owner.cache.record(20008);
                return ResponseSource.failureResult(13);
            default:
                HttpResult httpResult = (HttpResult) obj;
                ResponseSource source = this.owner;
                CacheStore cacheStore = source.cache;
                int i = httpResult.statusCode;
                // Any status other than 200, including other 2xx codes, records 20003 with a
                // message and fails with reason 7.
                if (i != 200) {
                    cacheStore.recordWithMessage(20003, new String(Assertions2.errorBytes(), StandardCharsets.UTF_8));
                    return ResponseSource.failureResult(7);
                }
                try {
                    // The body bytes are decoded with the platform default charset.
                    String str = new String(httpResult.body);
                    // An empty body records 20004 and fails with reason 8, the same as a payload
                    // lacking usage or content below.
                    if (TextUtils.isEmpty(str)) {
                        cacheStore.record(20004);
                        return ResponseSource.failureResult(8);
                    }
                    // Decoding or parsing errors are caught below and reported as 20005 with
                    // reason 6.
                    ProgramResponse response = ProgramResponse.parseFrom(Base64Helper.decode(str, true), LazySingleton.getInstance());
                    if (!response.getPayload().hasUsage() || !response.getPayload().hasContent()) {
                        cacheStore.record(20004);
                        return ResponseSource.failureResult(8);
                    } else if (!source.validator.isValid(response)) {
                        cacheStore.record(20006);
                        return ResponseSource.failureResult(12);
                    } else {
                        MessageRecordBuilder newBuilder = MessageRecord.newBuilder();
                        BaseWrapper2 topicBuilder = TopicData.newBuilder();
                        UsageRecord usage = response.getPayload().getUsage();
                        // ensureMutable is called before each setter on a builder's instance.
                        topicBuilder.ensureMutable();
                        ((TopicData) topicBuilder.instance).setUsage(usage);
                        List entries = response.getEntries();
                        topicBuilder.ensureMutable();
                        ((TopicData) topicBuilder.instance).setEntries((ProtoList) entries);
                        TopicData topicData = (TopicData) topicBuilder.build();
                        newBuilder.ensureMutable();
                        ((MessageRecord) newBuilder.instance).setTopic(topicData);
                        ByteString3 content = response.getPayload().getContent();
                        newBuilder.ensureMutable();
                        ((MessageRecord) newBuilder.instance).setContent(content);
                        // Successful records are built with status 2.
                        newBuilder.setStatus(2);
                        return (MessageRecord) newBuilder.build();
                    }
                } catch (Throwable th) {
                    cacheStore.recordError(20005, th);
                    return ResponseSource.failureResult(6);
                }
        }
    }
}
