/*
 * AdapterBase subclass that adds nothing.
 */
package unnamed;

public final class EmptyAdapter extends AdapterBase {
}
