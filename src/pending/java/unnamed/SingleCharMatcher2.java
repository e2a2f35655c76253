package unnamed;

public final class SingleCharMatcher2 extends CharMatcherBase {
	
	public final char expected;
	

	public SingleCharMatcher2(char expected) {
		this.expected = expected;
	}

	@Override
	public final boolean matches(char c) {
		return c == this.expected;
	}

	@Override
	public final String toString() {
		StringBuilder builder = new StringBuilder("CharMatcher.is('");
		char[] escaped = new char[]{'\\', 'u', '\u0000', '\u0000', '\u0000', '\u0000'};
		char value = this.expected;
		// Fill the four hex digits from the right
		for (int i = 0; i < 4; ++i) {
			escaped[5 - i] = "0123456789ABCDEF".charAt(value & 15);
			value = ((char)(value >> 4));
		}

		return builder.append(String.copyValueOf(escaped)).append("')")
				.toString();
	}
}
