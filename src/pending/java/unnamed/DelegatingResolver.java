/*
 * Adapts a DatabaseTransactor to Resolver and SourceProvider: resolve passes its arguments and
 * continuation straight through, and getSource returns the transactor's database field.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class DelegatingResolver implements Resolver, SourceProvider {
    public final DatabaseTransactor transactor;

    public DelegatingResolver(DatabaseTransactor transactor) {
        this.transactor = transactor;
    }

    @Override
    public final Object resolve(String str, Converter converter, Continuation c) {
        return this.transactor.resolve(str, converter, c);
    }

    @Override
    public final DatabaseHandle getSource() {
        return this.transactor.database;
    }
}
