/*
 * Adds no behaviour; its constructor only passes the context to RequestBase.
 */
package unnamed;

public final class RequestWrapper extends RequestBase {
	public RequestWrapper(ActionContext context) {
		super(context);
	}
}
