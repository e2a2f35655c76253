/*
 * Holds protobuf-related singletons looked up by reflection when the class loads, plus a
 * null-tolerant equality helper. Both lookups swallow any Throwable and leave their field null
 * when the class is absent or cannot be built. Callers must therefore null-check
 * PROTOBUF_MESSAGE_CLASS and UNKNOWN_FIELD_SCHEMA; LITE_SCHEMA is always a plain new handler.
 */
package unnamed;

public abstract class ProtobufSchemaHolder {
	public static final Class<?> PROTOBUF_MESSAGE_CLASS = ProtobufSchemaHolder.getMessageClass();
	public static final UnknownFieldHandler UNKNOWN_FIELD_SCHEMA = ProtobufSchemaHolder.getUnknownFieldSchema();
	public static final UnknownFieldHandler LITE_SCHEMA = new UnknownFieldHandler();

	/**
	 * The same reference, including two nulls, is equal; a null first argument with a non-null
	 * second is unequal; otherwise obj1.equals decides.
	 */
	public static boolean objectsEqual(Object obj1, Object obj2) {
		if (obj1 == obj2) {
			return true;
		}
		if (obj1 == null) {
			return false;
		}
		return obj1.equals(obj2);
	}

	private static Class<?> getMessageClass() {
		Class<?> clazz;
		try {
			clazz = Class.forName("com.google.protobuf.GeneratedMessage");
		} catch (Throwable t) {
			clazz = null;
		}
		return clazz;
	}

	private static UnknownFieldHandler getUnknownFieldSchema() {
		UnknownFieldHandler schema;
		Class<?> cls;
		try {
			cls = Class.forName("com.google.protobuf.UnknownFieldSetSchema");
		} catch (Throwable e) {
			cls = null;
		}
		if (cls == null) {
			schema = null;
		} else {
			try {
				// Uses the public no-argument constructor; if the created object is not an
				// UnknownFieldHandler, the cast failure is caught and null is returned.
				schema = (UnknownFieldHandler)cls.getConstructor(new Class[0]).newInstance(new Object[0]);
			} catch (Throwable e) {
				schema = null;
			}
		}
		return schema;
	}
}
