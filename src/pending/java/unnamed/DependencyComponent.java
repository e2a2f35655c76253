/*
 * Describes one component for a dependency container: the interfaces it provides, its
 * dependencies, a type byte, an eager flag and the factory that produces its instance. The
 * constructor wraps each set in an unmodifiable view, not a copy, so whoever holds the original
 * sets can still change them. fromInstance passes fresh copies of the interface and dependency
 * sets. Builders come from builderForInterface or builderForClass.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class DependencyComponent {
   public final String name;
   public final Set interfaces;
   public final Set dependencies;
   public final byte type;
   public final boolean eager;
   public final Mapper2 factory;
   public final Set exposedInterfaces;

   /**
    * Any nonzero eager value means true. The type is narrowed to a byte, so values outside
    * -128..127 wrap.
    */
   public DependencyComponent(String name, Set interfaces, Set dependencies, int type, int eager, Mapper2 factory, Set exposedInterfaces) {
      this.name = name;
      this.interfaces = Collections.unmodifiableSet(interfaces);
      this.dependencies = Collections.unmodifiableSet(dependencies);
      this.type = (byte)type;
      this.eager = eager != 0;
      this.factory = factory;
      this.exposedInterfaces = Collections.unmodifiableSet(exposedInterfaces);
   }

   public static ComponentBuilder builderForInterface(QualifiedType iface) {
      return new ComponentBuilder(iface);
   }

   public static ComponentBuilder builderForClass(Class type) {
      return new ComponentBuilder(type);
   }

   /**
    * Produces a component with no dependencies, type 0 and not eager, whose factory is an
    * InstanceProvider around the given instance. iface and each extra class become provided
    * interfaces. A null extra fails Checks.checkNotNull with "Null interface", but iface itself is
    * not checked here.
    */
   public static DependencyComponent fromInstance(Object instance, Class iface, Class... extraInterfaces) {
      Set interfaces = new HashSet();
      Set deps = new HashSet();
      Set exposed = new HashSet();
      interfaces.add(QualifiedType.of(iface));

      for(Class extra : extraInterfaces) {
         Checks.checkNotNull(extra, "Null interface");
         interfaces.add(QualifiedType.of(extra));
      }

      InstanceProvider factory = new InstanceProvider(instance, (byte)1);
      return new DependencyComponent(null, new HashSet(interfaces), new HashSet(deps), 0, 0, factory, exposed);
   }

   @Override
   public final String toString() {
      // The raw type byte is printed right after "{", and the eager flag appears as 1 or 0 under
      // the label "type=".
      return "Component<" + Arrays.toString(this.interfaces.toArray()) + ">{" + this.type + ", type=" + (this.eager ? 1 : 0) + ", deps=" + Arrays.toString(this.dependencies.toArray()) + "}";
   }
}
