/*
 * Lists four cipher modes, from none to full AES.
 */
package unnamed;

public enum CipherMode {
    NONE,
    BC,
    AES,
    FULL_AES;

}
