/*
 * Holds one shared IntState that PreferenceWriter creates from 0.
 */
package unnamed;

public abstract class ConstantsHolder
{
    public static final IntState ZERO = PreferenceWriter.createIntState(0);
}
