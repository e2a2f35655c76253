/*
 * Mutable holder of four nullable Integer values, each null until assigned.
 */
package unnamed;

public final class IntegerSlots {
    public Integer firstValue;
    public Integer secondValue;
    public Integer thirdValue;
    public Integer fourthValue;
}
