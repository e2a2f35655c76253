/*
 * Holds the resumption state for HttpClient.fetch. invokeSuspend stores the value it resumes with,
 * sets the sign bit of label, and calls fetch again with this object. The results, iterator and
 * state fields hold the values fetch saves between its suspension points.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.ArrayList;
import java.util.Iterator;

public final class CoroutineContinuation4 extends ContinuationImpl {
    public ArrayList results;
    public final HttpClient owner;
    public Iterator iterator;

    public CoroutineContinuation4(HttpClient httpClient, Continuation continuation) {
        super(continuation);
        this.owner = httpClient;
    }

    public Object result;
    public int label;
    public ApiResponse state;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetch(null, null, this);
    }
}
