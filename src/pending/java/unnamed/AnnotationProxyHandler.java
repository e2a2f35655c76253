/*
 * Answers reflective calls on a proxy that stands in for an annotation instance, using values
 * captured at construction. invoke serves toString and hashCode from lazily supplied values,
 * annotationType from the stored class, equals by comparing member by member against another
 * annotation, and other methods by looking up their name in the values map. Any Throwable, checked
 * or not, leaves invoke as it was thrown, through rethrow.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class AnnotationProxyHandler implements InvocationHandler
{
	public final Class annotationType;
	/**
	 * values maps member method names to their values; members lists the Method objects that
	 * equals compares.
	 */
	public final Map values;
	public final Lazy toStringValue;
	public final Lazy hashCodeValue;
	public final List members;

	public AnnotationProxyHandler(Class annotationType, Map values, Lazy toString, Lazy hashCode, List members)
	{
		this.annotationType = annotationType;
		this.values = values;
		this.toStringValue = toString;
		this.hashCodeValue = hashCode;
		this.members = members;
	}

	@Override
	public final Object invoke(Object proxy, Method method, Object[] args)
	{
		try
		{
			String name = method.getName();

			if (name != null)
			{
				switch (name)
				{
					case "toString":
						return (String) toStringValue.getValue();
					case "hashCode":
						return ((Number) hashCodeValue.getValue()).intValue();
					case "annotationType":
						return annotationType;
				}
			}

			Object[] shownArgs;
			// equals is handled here only with exactly one argument; any other argument count
			// falls through to the map lookup.
			boolean isEquals = Intrinsics.areEqual(name, "equals") && args != null && args.length == 1;
			if (isEquals)
			{
				Object arg = ByteArrays.first(args);

				Annotation annotation = null;
				if (arg instanceof Annotation)
					annotation = (Annotation)arg;

				// A non-annotation argument gives a null class, which fails the type check below,
				// so equals returns false.
				Object rawClass = annotation != null ? ProtocolHelpers.getRawClass(ProtocolHelpers.getAnnotationClassId(annotation)) : null;

				boolean sameType = Intrinsics.areEqual(rawClass, annotationType);
				if (sameType)
				{
					List members_ = members;
					boolean areEqual;
					// An empty member list makes two annotations of the same type equal at once.
					if (members_ != null && members_.isEmpty())
						areEqual = true;
					else
					{
						Iterator iterator = members_.iterator();

						// Compares every annotation member until one differs.
						do
						{
							if (!iterator.hasNext())
							{
								areEqual = true;
								break;
							}

							Object element = iterator.next();
							Method memberMethod = (Method)element;

							Object member = values.get(memberMethod.getName());
							element = memberMethod.invoke(arg, null);
							// Array members need Arrays.equals to compare contents, chosen by the
							// stored value's array type; two int arrays {1, 2} compare equal here,
							// though equals on the arrays themselves would not.
							if (member instanceof boolean[])
								areEqual = Arrays.equals((boolean[])member, (boolean[])element);
							else if (member instanceof char[])
								areEqual = Arrays.equals((char[])member, (char[])element);
							else if (member instanceof byte[])
								areEqual = Arrays.equals((byte[])member, (byte[])element);
							else if (member instanceof short[])
								areEqual = Arrays.equals((short[])member, (short[])element);
							else if (member instanceof int[])
								areEqual = Arrays.equals((int[])member, (int[])element);
							else if (member instanceof float[])
								areEqual = Arrays.equals((float[])member, (float[])element);
							else if (member instanceof long[])
								areEqual = Arrays.equals((long[])member, (long[])element);
							else if (member instanceof double[])
								areEqual = Arrays.equals((double[])member, (double[])element);
							else if (member instanceof Object[])
								areEqual = Arrays.equals((Object[])member, (Object[])element);
							else
								areEqual = Intrinsics.areEqual(member, element);
						}
						while (areEqual);
					}

					return areEqual;
				}

				return false;
			}

			// Any other name returns its stored value; a name absent from the map raises
			// ProxyCallException naming the method and its arguments, with null arguments shown as
			// an empty array.
			boolean supported = values.containsKey(name);

			if (!supported)
			{
				StringBuilder message = (new StringBuilder("Method is not supported: ")).append(method).append(" (args: ");
				shownArgs = args;
				if (args == null)
					shownArgs = new Object[0];

				message = message.append(ByteArrays.arrayToString(shownArgs)).append(')');
				throw new ProxyCallException(message.toString());
			} else
			{
				return values.get(name);
			}
		}
		catch (Throwable thrown)
		{
			throw rethrow(thrown);
		}
	}

	/**
	 * Casting to the type parameter lets a checked Throwable leave invoke without wrapping or a
	 * throws clause.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}
