/*
 * Three region constants whose ordinals follow declaration order: EU, USA, SEA.
 */
package unnamed;

public enum Region {
    EU,
    USA,
    SEA
}
