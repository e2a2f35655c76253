/*
 * Reads and writes the flags int of a FlagsHolder, shared as INSTANCE.
 */
package unnamed;

public final class FlagsProperty extends PropertyAccessor {

	public static final FlagsProperty INSTANCE;

	/**
	 * Any Number is narrowed by intValue, so 3.9 stores 3.
	 */
	@Override
	public final void accept(Object o, Object value) {
		((FlagsHolder) o).flags = ((Number) value).intValue();
	}

	@Override
	public final Object get(Object o) {
		return ((FlagsHolder) o).flags;
	}

	public FlagsProperty(Class owner, String name, String signature, int flags) {
		super(owner, name, signature, flags);
	}

	static {
		INSTANCE = new FlagsProperty(FlagsHolder.class, "flags", "getFlags$kotlin_metadata()I", 0);
	}

}
