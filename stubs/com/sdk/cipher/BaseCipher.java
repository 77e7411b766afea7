// Stand-in for the China Unicom/Telecom one-tap SDK (not served): the base of its ciphers.
package com.sdk.cipher;

public class BaseCipher {
}
