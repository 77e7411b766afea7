/*
 * Marker interface with no methods, implemented by XorCipher. It groups cipher types without a
 * shared operation.
 */
package app.crypto;

public interface Cipher2 {
}
