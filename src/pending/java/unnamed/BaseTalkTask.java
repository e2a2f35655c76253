/*
 * Declares an abstract subclass of Base64Helper with no members of its own.
 */
package unnamed;

public abstract class BaseTalkTask
        extends Base64Helper {
}
