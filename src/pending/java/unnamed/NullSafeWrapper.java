/*
 * Checks before delegating: a VALUE_NULL current token is skipped and yields null, and a null
 * value is written with writeNull. Everything else, plain or typed, goes to _delegate unchanged.
 */
package unnamed;

/**
 * Wraps a value handler so that nulls are read and written
 * as null tokens instead of being passed to the delegate.
 */
public final class NullSafeWrapper
    extends ValueHandler
{
    /**
     * The delegate never receives a null value or a VALUE_NULL token through this wrapper.
     */
    public final ValueHandler _delegate;

    public NullSafeWrapper(ValueHandler d) {
        _delegate = d;
    }

    @Override
    public final Object deserialize(final JsonTokenReader parser)
    {
        if (((TokenStream) parser).currentToken != TokenKind.VALUE_NULL) {
            return _delegate.deserialize(parser);
        }
        // The null token is passed through skipChildren before returning, just as the delegate
        // path would consume a token.
        parser.skipChildren();
        return null;
    }
    @Override
    public final Object deserializeTyped(final JsonTokenReader parser)
    {
        if (((TokenStream) parser).currentToken != TokenKind.VALUE_NULL) {
            return _delegate.deserializeTyped(parser);
        }
        parser.skipChildren();
        return null;
    }

    @Override
    public final void serialize(final Object value, final SerialWriter sink) {
        if (value != null) {
            _delegate.serialize(value, sink);
            return;
        }
        sink.writeNull();
    }
    @Override
    public final void serializeTyped(final Object value, final SerialWriter sink) {
        if (value != null) {
            _delegate.serializeTyped(value, sink);
            return;
        }
        sink.writeNull();
    }
}
