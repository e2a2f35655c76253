/*
 * Supplies a customizer held in a StorageValue, which serves as both the platform declaration
 * filter and the type transformer, and adds a BuiltInClassFactory to the inherited function names.
 */
package unnamed;

public final class JvmBuiltInsFragment extends ClassDescriptorRef {

	public ModuleContentFactory settings;
	
	
	public JvmBuiltInsFragment(StorageManager storageManager) {
		super(storageManager);
		ValueFactory factory = new ValueFactory(this, storageManager, (byte) 12);
		customizer = new StorageValue(storageManager, factory);
	}

	public static final Source[] PROPERTIES = new Source[] {
		new CustomizerProperty(JvmBuiltInsFragment.class, "customizer", "getCustomizer()Lorg/jetbrains/kotlin/builtins/jvm/JvmBuiltInsCustomizer;", 0)
	};
	
	
	public final StorageValue customizer;
	
	public final Customizer getCustomizer() {
		// Reads the value through the StorageValue built in the constructor, passing PROPERTIES[0]
		// as its property descriptor.
		return (Customizer)CameraHelpers.invokeBlock(this.customizer, PROPERTIES[0]);
	}

	@Override
	public final DeclarationFilter getPlatformDependentDeclarationFilter() {
		return this.getCustomizer();
	}
	
	@Override
	public final Iterable getFunctionNames() {
		Iterable names = super.getFunctionNames();
		
		Object mapper = BuiltInClassFactory.DEFAULT;
		
		BuiltInsModule module = getBuiltInsModule();
		StorageManager storageManager = this.storageManager;
		BuiltInClassFactory factory = new BuiltInClassFactory(storageManager, module);
		// The result joins the inherited names with a factory built from this fragment's storage
		// manager and the built-ins module.
		return CollectionUtils.plus(names, factory);
	}

	@Override
	public final TypeTransformer getPlatformDependentTypeTransformer() {
		return this.getCustomizer();
	}

}
