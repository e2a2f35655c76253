/*
 * Immutable response holder whose getters return constructor arguments unchanged, with
 * createSession handing back the stored RequestMeta instead of building a new one.
 */
package unnamed;

public final class AdResponse extends SessionProvider
{
	public final ResponseSource source;
	public final RequestMeta requestMeta;
	public final ReferrerCallback callbacks;
	public final Integer code;
	
	public AdResponse(ResponseSource source, ReferrerCallback callbacks, RequestMeta requestMeta, Integer code)
	{
		super();
		this.source = source;
		this.callbacks = callbacks;
		this.requestMeta = requestMeta;
		this.code = code;
	}
	
	@Override
	public final Parameters2 getSource()
	{
		return source;
	}
	
	@Override
	public final Integer getCode()
	{
		return code;
	}
	
	@Override
	public final RequestMeta createSession()
	{
		return requestMeta;
	}
}
