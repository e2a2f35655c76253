/*
 * An IOException subtype with no members of its own, so it adds only a distinct type that catch
 * clauses can match.
 */
package unnamed;

import java.io.IOException;

public final class DecodeException extends IOException {}
