/*
 * Tracks one field with its parent, start and end indices, depth and name, and asks its container
 * to reject a name that repeats.
 */
package unnamed;

public final class SchemaField extends JsonPathNode {
	public final SchemaField parent;
	public final RouteTracker container;

	public SchemaField head;
	public int startIndex;
	public int endIndex;
	public String name;
	
	public SchemaField(SchemaField parent, int depth, RouteTracker container, int grandParent, int startIndex, int endIndex) {
		this.parent = parent;
		this.container = container;
		this.type = (byte) grandParent;
		this.startIndex = startIndex;
		this.endIndex = endIndex;
		this.index = -1;
		this.depth = depth;
	}


	@Override
	public final String key() {
		// Null until setName has been called.
		return name;
	}

	public final void setName(String key) {
		try {
			// The name is stored before the check, so after a duplicate error key() still returns
			// the rejected name.
			this.name = key;
			RouteTracker container = this.container;
			if (container != null) {
				if (container.deduplicate(key)) {
					// The error carries the container's primary reader only when that reader is a
					// JsonTokenReader, otherwise null, and its message names the key.
					throw new TokenReaderException(
							container.primary instanceof JsonTokenReader ? (JsonTokenReader) container.primary : null,
							Strings.concat("Duplicate field '", key, "'"));
				}
			}
		} catch (Throwable e) {
			// Any throwable, the duplicate error included, leaves this method unchanged.
			throw sneakyThrow(e);
		}
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
