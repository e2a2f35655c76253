/*
 * Exposes an AsyncJobBase through the PendingResult interface, forwarding completionClause and
 * awaitResult unchanged to the inherited getCompletionClause and awaitValue.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public class QueryAdapter extends AsyncJobBase implements PendingResult {

    public QueryAdapter(CoroutineContext context, boolean active) {
        super(context, active);
    }

    @Override
    public final CompletionClause completionClause() {
        return getCompletionClause();
    }

    @Override
    public final Object awaitResult(ResumeHandle handle) {
        return awaitValue(handle);
    }
}
