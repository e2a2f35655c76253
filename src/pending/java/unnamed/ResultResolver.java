/*
 * Resolves a type reference plus result information into a type adapter.
 */
package unnamed;

public interface ResultResolver {
    TypeAdapter resolve(TypeRef type, ResultInfo result);
}
