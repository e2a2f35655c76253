/*
 * Holds a zero constant and resolves the UTF-8 charset when the class loads.
 */
package unnamed;

import java.nio.charset.Charset;

public abstract class CodecDefaults2 {

	public static final int DEFAULT_VALUE;

	static {
		DEFAULT_VALUE = 0;
		Charset.forName("UTF-8");
	}
}
