/*
 * Collects the protobuf extension fields used for serialized built-in declarations and the one
 * SessionRegistry they are registered in, shared through INSTANCE. The constructor first registers
 * the fields of ProtoFieldDefs. It then reads each table field, failing with NullPointerException
 * if any is still null, and copies them into final fields. builtInsFilePath turns a package owner
 * into the resource path of its .kotlin_builtins file.
 */
package unnamed;

public final class BuiltInsResources {

  public final ExtensionField packageFragment;
  public final ExtensionField classNameTable;
  public final ExtensionField functionTable;
  public final ExtensionField propertyTable;
  public final ExtensionField typeTable;
  public final ExtensionField constructorTable;
  public final ExtensionField enumEntryTable;
  public final ExtensionField annotationTable;
  public final ExtensionField typeParameterTable;
  public final ExtensionField valueParameterTable;
  public final ExtensionField versionTable;
  public final SessionRegistry extensionRegistry;

  public BuiltInsResources() {
    SessionRegistry registry = new SessionRegistry();
    // Runs before the fields are read, so the registry already holds every extension when it is
    // stored.
    ProtoFieldDefs.registerFields(registry);
    // These getClass() calls are only null checks. Because INSTANCE is built in static
    // initialization, a null field here makes loading the class itself fail.
    ProtoFieldDefs.packageNameField.getClass();

    ExtensionField packageFragment = ProtoFieldDefs.packageFragmentField;
    packageFragment.getClass();
    ExtensionField classNameTable = ProtoFieldDefs.classNameTableField;
    classNameTable.getClass();
    ExtensionField functionTable = ProtoFieldDefs.functionTableField;
    functionTable.getClass();
    ExtensionField propertyTable = ProtoFieldDefs.propertyTableField;
    propertyTable.getClass();
    ExtensionField typeTable = ProtoFieldDefs.typeTableField;
    typeTable.getClass();
    ExtensionField constructorTable = ProtoFieldDefs.constructorTableField;
    constructorTable.getClass();
    ExtensionField enumEntryTable = ProtoFieldDefs.enumEntryTableField;
    enumEntryTable.getClass();
    ExtensionField annotationTable = ProtoFieldDefs.annotationTableField;
    annotationTable.getClass();
    ExtensionField typeParameterTable = ProtoFieldDefs.typeParameterTableField;
    typeParameterTable.getClass();
    ExtensionField valueParameterTable = ProtoFieldDefs.valueParameterTableField;
    valueParameterTable.getClass();
    ExtensionField versionTable = ProtoFieldDefs.versionTableField;
    versionTable.getClass();

    this.extensionRegistry = registry;
    this.packageFragment = packageFragment;
    this.classNameTable = classNameTable;
    this.functionTable = functionTable;
    this.propertyTable = propertyTable;
    this.typeTable = typeTable;
    this.constructorTable = constructorTable;
    this.enumEntryTable = enumEntryTable;
    this.annotationTable = annotationTable;
    this.typeParameterTable = typeParameterTable;
    this.valueParameterTable = valueParameterTable;
    this.versionTable = versionTable;
  }

  /**
   * The dotted package name becomes a directory path, with dots replaced by slashes and a slash
   * appended. The file name is the name's shortName followed by .kotlin_builtins, and the root
   * package uses default-package as its file name.
   */
  public static String builtInsFilePath(PackageOwner owner) {
    owner.getClass();
    QualifiedName fqName = owner.fqName;
    StringBuilder append = new StringBuilder(StringUtils2.replaceChar(fqName.text, '.', '/')).append('/');
    String string;
    if (fqName.isRoot()) {
      string = "default-package";
    } else {
      string = fqName.shortName().asString();
      string.getClass();
    }
    return append.append(string.concat(".kotlin_builtins")).toString();
  }

  // Singleton

  public static final BuiltInsResources INSTANCE = new BuiltInsResources();
}
