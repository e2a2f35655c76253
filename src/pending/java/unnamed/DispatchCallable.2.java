// The rest of DispatchCallable: library internals merged into it (kotlin-reflect: case 2 of invoke, a type parameter's owning class); not built.
// ---- DispatchCallable.java, invoke(), case 2 ----
                case 2 -> {
                    ClassNode clazz;
                    TypeParameterType type = (TypeParameterType) this.payload;
                    DeclarationNode declaration = type.owner;
                    if (declaration instanceof ClassNode) {
                        clazz = (ClassNode) declaration;
                    } else {
                        clazz = null;
                    }
                    // Only an owner that is a ClassNode is resolved; any other owner gives null.
                    yield clazz == null ? null : clazz.resolve();
                }
