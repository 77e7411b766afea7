/*
 * Derives a 16-byte key from three hex-encoded parts and a salt. The parts are XORed byte by byte
 * into a password, which d stretches with 10000 iterations. The static factories build the object
 * and derive the key in one step, so every instance holds its key from the start, and a() returns
 * a copy of it.
 */
package com.huawei.hms.opendevice.a;

import android.os.Build;

import com.dralefen.StringDecoder;

public class e {
    private byte[] a = null;

    private e() {
    }

    public static e a(String hexInput1, String hexInput2, String hexInput3, String hexSalt) {
        e keyDeriver = new e();
        keyDeriver.b(hexInput1, hexInput2, hexInput3, hexSalt);
        return keyDeriver;
    }

    private void b(String hexInput1, String hexInput2, String hexInput3, String hexSalt) {
        byte[] saltBytes = c.a(hexSalt);
        b(hexInput1, hexInput2, hexInput3, saltBytes);
    }

    private void b(String hexInput1, String hexInput2, String hexInput3, byte[] saltBytes) {
        byte[] input1 = c.a(hexInput1);
        byte[] input2 = c.a(hexInput2);
        byte[] input3 = c.a(hexInput3);

        // Only the shortest part's length is used: parts of 16, 20 and 18 bytes give a
        // 16-character password, and the extra bytes are ignored.
        int keySize = a(input1.length, input2.length, input3.length);
        // Both the password and the salt must be at least 16 bytes long, or construction throws
        // IllegalArgumentException.
        if (!a(keySize, saltBytes)) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }

        // The PBKDF2 password is the XOR of the three parts
        char[] keySecret = new char[keySize];
        for (int i = 0; i < keySize; i++) {
            // Bytes are sign-extended before the char cast, so an XOR result with the high bit
            // set, such as 0x80, becomes char 0xFF80.
            keySecret[i] = (char) (input1[i] ^ input2[i] ^ input3[i]);
        }

        // Because this branch checks the API level first, d.b's own level check never rejects
        // calls from this class.
        if (Build.VERSION.SDK_INT < 26) {
            a = d.a(keySecret, saltBytes, 10000, 128);
        } else {
            a = d.b(keySecret, saltBytes, 10000, 128);
        }
    }

    public static e a(String hexInput1, String hexInput2, String hexInput3, byte[] saltBytes) {
        e keyDeriver = new e();
        keyDeriver.b(hexInput1, hexInput2, hexInput3, saltBytes);
        return keyDeriver;
    }

    public byte[] a() {
        // Returns a clone, so callers cannot change the stored key.
        return a.clone();
    }

    private boolean a(int keySize, byte[] saltBytes) {
        return a(keySize) & a(saltBytes);
    }

    private static boolean a(int keySize) {
        return keySize >= 16;
    }

    private static boolean a(byte[] saltBytes) {
        return saltBytes.length >= 16;
    }

    private int a(int first, int second, int third) {
        int min = first;
        if (second < min) {
            min = second;
        }
        if (third < min) {
            min = third;
        }
        return min;
    }
}
