/*
 * Wraps one java.lang.Class and answers questions about it: its kind, id, instance checks,
 * members, type parameters, equality and string form. Most answers come from the z44 object
 * returned by data.getValue(), built by nq1.s in PUBLICATION mode from a holder that points back
 * to this instance, or from the descriptor and class data that object supplies. When no class data
 * is available, getClassKind and m fall back on java.lang.reflect checks of jClass. jvmNames is
 * filled once when the class loads.
 */
package unnamed;

import java.lang.reflect.GenericDeclaration;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public final class KClassImpl extends o54 implements j94, v44, q64, t28 {
    /**
     * String forms of the a().a part of every id in ke7.a, collected into one set by the static
     * block below.
     */
    public static final HashSet jvmNames;
    public final Class jClass;
    public final pb4 data;

    static {
        Iterable items = ke7.a;
        HashSet set = new HashSet();
        for (p51 classId : (Iterable<p51>) items) {
            set.add(classId.a().a.toString());
        }
        jvmNames = set;
    }

    public KClassImpl(Class jClass) {
        this.jClass = jClass;
        // The holder receives this instance, so whatever data it produces can refer back to this
        // wrapper.
        w44 holder = new w44(this, (byte) 0);
        data = nq1.s(fd4.PUBLICATION, holder);
    }

    /**
     * Builds an l51 marked FINAL and CLASS whose list argument comes from the entry named "Any" in
     * the package provider. B0 runs after construction because the a73 passed to it needs the
     * finished descriptor itself.
     */
    public static l51 createClassDescriptor(p51 classId, lt6 pair) {
        v42 first = pair.a;
        j25 packageProvider = (j25) first.b;
        l33 owner = classId.a;
        ig2 adapter = new ig2(packageProvider, owner, (byte) 0);
        z65 expression = classId.f();
        List list = r3a.u(((j25) first.b).e().k("Any").d0());
        tk4 source = (tk4) first.a;
        e25 modality = e25.FINAL;
        r51 classKind = r51.CLASS;
        l51 descriptor = new l51(adapter, expression, modality, classKind, list, source);
        descriptor.B0(new a73(source, descriptor, (byte) 1), ng2.X, null);
        return descriptor;
    }

    @Override
    public final Object B() {
        return ((z44) data.getValue()).i.getValue();
    }

    @Override
    public final boolean F() {
        a84 classData = getClassData();
        // True only when class data exists and reports COMPANION_OBJECT; without class data the
        // comparison is against null and fails.
        return (classData != null ? zo.a(classData) : null) == q51.COMPANION_OBJECT;
    }

    @Override
    public final boolean K(Object o) {
        // Classes listed in sh6.d are tested by i38.B with their Integer value; otherwise the
        // class mapped in sh6.c is preferred over jClass, and Class.isInstance on the chosen class
        // decides.
        Map map = sh6.d;
        Class cls = jClass;
        Number number = (Integer) map.get(cls);
        if (number != null) {
            return i38.B(number.intValue(), o);
        }
        Class boxed = (Class) sh6.c.get(cls);
        return (boxed != null ? boxed : cls).isInstance(o);
    }

    @Override
    public final Collection M() {
        return ((z44) data.getValue()).a();
    }

    @Override
    public final Collection S() {
        Collection collection = getDescriptor().q();
        // getClass() on the result acts as a null check: a null collection throws
        // NullPointerException here instead of reaching the caller.
        collection.getClass();
        return collection;
    }

    @Override
    public final Collection T(z65 expression) {
        // Looks the name up in the d0().L() scope and in the Z() scope, both in FROM_REFLECTION
        // mode, and hands both results to g91.I0; X below does the same with e() in place of a().
        wy4 scope = getDescriptor().d0().L();
        m95 mode = m95.FROM_REFLECTION;
        Collection collection = scope.a(expression, mode);
        wy4 scope1 = getDescriptor().Z();
        scope1.getClass();
        return g91.I0(collection, scope1.a(expression, mode));
    }

    @Override
    public final uu5 U(int i) {
        // Returns null unless the descriptor is an f52 with a message at index i under h44.h; that
        // message goes to ia8.f with jClass, a listener wrapping this, and the descriptor's
        // resolver, context holder and version.
        h25 descriptor = getDescriptor();
        f52 cast;
        if (descriptor instanceof f52) {
            cast = (f52) descriptor;
        } else {
            cast = null;
        }
        if (cast != null) {
            ov5 proto = cast.G0;
            v83 field = h44.h;
            field.getClass();
            mw5 message = (mw5) i38.r(proto, field, i);
            if (message != null) {
                ak4 listener = new ak4(this);
                w59 hub = cast.N0;
                a75 resolver = (a75) hub.Z;
                qbb contextHolder = (qbb) hub.G0;
                v50 version = cast.H0;
                c0 op = c0.G0;
                return (uu5) ia8.f(jClass, listener, message, resolver, contextHolder, version, op);
            }
        }
        return null;
    }

    @Override
    public final n84 V(int i) {
        a84 classData = getClassData();
        if (classData != null) {
            return (n84) g91.x0(i, gaa.i(classData).a);
        }
        return null;
    }

    @Override
    public final Collection X(z65 expression) {
        wy4 scope = getDescriptor().d0().L();
        m95 mode = m95.FROM_REFLECTION;
        Collection collection = scope.e(expression, mode);
        wy4 scope1 = getDescriptor().Z();
        scope1.getClass();
        return g91.I0(collection, scope1.e(expression, mode));
    }

    @Override
    public final Class a() {
        return jClass;
    }

    public final p51 getClassId() {
        Class cls = jClass;
        boolean array = cls.isArray();
        ms5 primitiveType = null;
        if (array) {
            Class componentType = cls.getComponentType();
            // Primitive arrays have their own class ids.
            if (componentType.isPrimitive()) {
                primitiveType = q34.b(componentType.getSimpleName()).c();
            }
            if (primitiveType != null) {
                return new p51(mg7.k, primitiveType.Y);
            }
            // Every non-primitive array, such as String[] or Object[][], gets this one shared id,
            // since the component type is not consulted past the primitive test.
            l33 arrayClassId = lg7.g.i();
            return new p51(arrayClassId.b(), arrayClassId.a.g());
        }
        if (cls.equals(void.class)) {
            return nt6.a;
        }
        if (cls.isPrimitive()) {
            // Example: int.class has simple name "int", which q34.b maps to a primitive type whose
            // X field forms the id with mg7.k; arrays of int use its Y field instead.
            primitiveType = q34.b(cls.getSimpleName()).c();
        }
        if (primitiveType != null) {
            return new p51(mg7.k, primitiveType.X);
        }
        p51 classId = sh6.a(cls);
        // Ids with the c flag set skip the rx3.g lookup entirely.
        if (!classId.c) {
            // Use the mapped class id where one exists.
            p51 mapped = rx3.g(classId.a());
            if (mapped != null) {
                return mapped;
            }
        }
        return classId;
    }

    @Override
    public final List c() {
        dj6 provider = ((z44) data.getValue()).l;
        l64 property = z44.x[8];
        Object result = provider.invoke();
        result.getClass();
        return (List) result;
    }

    public final q51 getClassKind() {
        a84 classData = getClassData();
        if (classData != null) {
            q51 kind = zo.a(classData);
            if (kind != null) {
                return kind;
            }
        }
        Class cls = jClass;
        // Annotation is tested before interface because Java reports annotation types as
        // interfaces too; swapping the checks would turn every annotation into INTERFACE.
        if (cls.isAnnotation()) {
            return q51.ANNOTATION_CLASS;
        }
        if (cls.isInterface()) {
            return q51.INTERFACE;
        }
        if (cls.isEnum()) {
            return q51.ENUM_CLASS;
        }
        Class superclass = cls.getSuperclass();
        // An enum constant with its own body has a class whose superclass is the enum while isEnum
        // is false for the class itself, so this test reports it as ENUM_ENTRY.
        if (superclass != null && superclass.isEnum()) {
            return q51.ENUM_ENTRY;
        }
        return q51.CLASS;
    }

    public final h25 getDescriptor() {
        return ((z44) data.getValue()).b();
    }

    public final a84 getClassData() {
        return ((z44) data.getValue()).c();
    }

    @Override
    public final boolean equals(Object o) {
        // Equality and hashCode both go through r3a.n, so they agree; any object that is not a
        // KClassImpl is unequal.
        return o instanceof KClassImpl && r3a.n(this).equals(r3a.n((v44) o));
    }

    public final List getMembers(wy4 scope, a54 kind) {
        c54 collector = new c54(this, (byte) 0);
        // Walks the members of scope from u43.t and keeps a result only for bf0 candidates whose
        // l() differs from u42.h, whose r() count fits kind, and whose K call returns non-null.
        Iterable iterable = u43.t(scope, null, 3);
        ArrayList list = new ArrayList();
        for (lu1 candidate : (Iterable<lu1>) iterable) {
            u22 result;
            if (candidate instanceof bf0) {
                bf0 queue = (bf0) candidate;
                if (!ou3.b(queue.l(), u42.h)) {
                    int size = queue.r();
                    int expected = 1;
                    // Example: kind DECLARED with r() of 1 gives actual 1 and expected 1, so the
                    // candidate is visited; r() of 2 gives actual 0 and is skipped. For any other
                    // kind, only r() of 2 passes.
                    int actual = size != 2 ? 1 : 0;
                    if (kind != a54.DECLARED) {
                        expected = 0;
                    }
                    if (actual == expected) {
                        result = (u22) candidate.K(collector, k68.a);
                    } else {
                        result = null;
                    }
                } else {
                    result = null;
                }
            } else {
                result = null;
            }
            if (result != null) {
                list.add(result);
            }
        }
        return g91.Y0(list);
    }

    @Override
    public final List getTypeParameters() {
        dj6 provider = ((z44) data.getValue()).j;
        l64 source = z44.x[6];
        Object result = provider.invoke();
        result.getClass();
        return (List) result;
    }

    @Override
    public final int hashCode() {
        return r3a.n(this).hashCode();
    }

    @Override
    public final String l() {
        dj6 provider = ((z44) data.getValue()).f;
        l64 source = z44.x[3];
        return (String) provider.invoke();
    }

    @Override
    public final boolean m() {
        a84 classData = getClassData();
        if (classData == null) {
            Class cls = jClass;
            // Without class data, true only for a member class that is not static, that is, a Java
            // inner class; top-level classes have no declaring class.
            return cls.getDeclaringClass() != null && !Modifier.isStatic(cls.getModifiers());
        }
        return zo.e.t(zo.a[10], classData);
    }

    @Override
    public final Collection o() {
        dj6 provider = ((z44) data.getValue()).h;
        l64 source = z44.x[5];
        Object result = provider.invoke();
        result.getClass();
        return (Collection) result;
    }

    @Override
    public final Collection r() {
        dj6 provider = ((z44) data.getValue()).g;
        l64 source = z44.x[4];
        Object result = provider.invoke();
        result.getClass();
        return (Collection) result;
    }

    @Override
    public final GenericDeclaration s() {
        return jClass;
    }

    @Override
    public final String toString() {
        p51 classId = getClassId();
        l33 owner = classId.a;
        // The package part is empty when owner.a.c() is true; the class name part goes through
        // qk7.e0 with '.' and '$'.
        return "class "
                .concat((owner.a.c() ? "" : CodeMapper.joinWithChar(new StringBuilder(), owner.a.a, '.')).concat(qk7.e0(classId.b.a.a, '.', '$')));
    }

    @Override
    public final boolean x() {
        a84 classData = getClassData();
        return classData != null && zo.f.t(zo.a[14], classData);
    }

    @Override
    public final String y() {
        dj6 provider = ((z44) data.getValue()).e;
        l64 source = z44.x[2];
        return (String) provider.invoke();
    }
}
