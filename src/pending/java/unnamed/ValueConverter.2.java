// The rest of ValueConverter: library internals merged into it (kotlinx.serialization JsonElement descriptor elements); not built.
// ---- ValueConverter.java, lines 150-159 (case 15) ----
        case 15: {
          DescriptorBuilder builder = (DescriptorBuilder) value;
          // Element names are registered in this order, each with its factory index 0 to 4.
          DescriptorBuilder.addElement(builder, "JsonPrimitive", new DeferredDescriptor(new ElementDescriptorFactory((byte) 0)));
          DescriptorBuilder.addElement(builder, "JsonNull", new DeferredDescriptor(new ElementDescriptorFactory((byte) 1)));
          DescriptorBuilder.addElement(builder, "JsonLiteral", new DeferredDescriptor(new ElementDescriptorFactory((byte) 2)));
          DescriptorBuilder.addElement(builder, "JsonObject", new DeferredDescriptor(new ElementDescriptorFactory((byte) 3)));
          DescriptorBuilder.addElement(builder, "JsonArray", new DeferredDescriptor(new ElementDescriptorFactory((byte) 4)));
          return unit;
        }
