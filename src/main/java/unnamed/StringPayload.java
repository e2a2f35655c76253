/*
 * NetUtils subtype carrying one string value, fixed at construction.
 */
package unnamed;

public final class StringPayload extends NetUtils {

	public final String value;

	public StringPayload(String id) {
		this.value = id;
	}

}
