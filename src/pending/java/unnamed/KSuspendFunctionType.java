/*
 * Defines one shared kind, SUSPEND_FUNCTION, which names class KSuspendFunction under the REFLECT
 * package owner and takes its signature version from FunctionKindDefaults.DEFAULT.
 */
package unnamed;

/**
 * Kotlin reflection representation of a suspend function type.
 */
public final class KSuspendFunctionType extends FunctionKindBase {

	public KSuspendFunctionType(PackageOwner owner, String className, int signatureVersion) {
		super(owner, className, signatureVersion);
	}


	public static final KSuspendFunctionType SUSPEND_FUNCTION = new KSuspendFunctionType(PackageOwners.REFLECT, "KSuspendFunction", FunctionKindDefaults.DEFAULT.signatureVersion);
}
