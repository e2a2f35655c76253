/*
 * Callable that waits for a server response and a JSON object from two futures, records them with
 * the request's J0 value and the request builder in the store's bounded deque of recent entries,
 * and returns the response body as a UTF-8 byte stream.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzcch;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

import org.json.JSONObject;

public final class SessionTokenTask
  implements Callable
{
  public final ResponseStore store;
  public final ComponentView responseSource;
  public final ComponentView jsonSource;
  public final zzcch requestParcel;
  public final AdRequestBuilder requestBuilder;
  
  public SessionTokenTask(ResponseStore store, ComponentView responseSource, ComponentView jsonSource, zzcch requestParcel, AdRequestBuilder requestBuilder)
  {
    this.store = store;
    this.responseSource = responseSource;
    this.jsonSource = jsonSource;
    this.requestParcel = requestParcel;
    this.requestBuilder = requestBuilder;
  }
  
  @Override
  public final Object call()
    throws InterruptedException, ExecutionException
  {
    ResponseStore store = this.store;
    ComponentView responseSource = this.responseSource;
    ComponentView jsonSource = this.jsonSource;
    zzcch requestParcel = this.requestParcel;
    AdRequestBuilder requestBuilder = this.requestBuilder;
    // Both get calls block until their futures finish and pass on failures as ExecutionException
    // or InterruptedException. A completed future returns the same result on every get, so reading
    // the response future again for the holder gives the same response.
    String body = ((ServerResponse) responseSource.future.get()).body;
    JSONObject json = (JSONObject) jsonSource.future.get();
    String value = requestParcel.J0;
    JsonPayloadHolder holder = new JsonPayloadHolder((ServerResponse) responseSource.future.get(), json, value, requestBuilder);
    // The inner lock on the same store re-enters the outer one, so trimming and appending happen
    // under a single hold. Tasks sharing this store therefore cannot interleave between the trim
    // and the add.
    synchronized (store)
    {
      synchronized (store)
      {
        // Drop the oldest entries until there is room for one more
        int limit = ((Long) AdFlags.maxRecentResponses.getValue()).intValue();
        for (;;)
        {
          ArrayDeque deque = store.recentEntries;
          if (deque.size() < limit) {
            break;
          }
          deque.removeFirst();
        }
      }
      store.recentEntries.addLast(holder);
    }
    // A null body would throw NullPointerException here, after the entry has already been stored.
    return new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8));
  }
}
