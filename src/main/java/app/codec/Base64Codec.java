/*
 * Converts between byte arrays and standard Base64 text, using the A–Z, a–z, 0–9, '+', '/'
 * alphabet with '=' padding. A static initializer builds a character-to-value table and its
 * inverse before any call, and both encode and decode index those tables. encode packs each three
 * input bytes into four characters and pads the final partial group. decode strips whitespace and
 * requires a multiple of four characters. It returns null on malformed input rather than throwing.
 */
package app.codec;

public final class Base64Codec
{
    /**
     * Indexed by character code, this holds the 6-bit value of each alphabet character and -1 for
     * every other code below 128.
     */
    private final static byte[] decodeTable = new byte[128];
    /**
     * Inverse of decodeTable: an index from 0 to 63 gives the alphabet character.
     */
    private final static char[] encodeTable = new char[64];

    static
    {
        int i;
        int j;

        // Every slot is marked invalid first, so characters outside the alphabet are still -1
        // after the ranges below are filled.
        for (i = 0; i < decodeTable.length; i++)
        {
            decodeTable[i] = -1;
        }

        for (i = 'Z'; i >= 'A'; i--)
        {
            decodeTable[i] = (byte) (i - 'A');
        }

        for (i = 'z'; i >= 'a'; i--)
        {
            decodeTable[i] = (byte) (i - 'a' + 26);
        }

        for (i = '9'; i >= '0'; i--)
        {
            decodeTable[i] = (byte) (i - '0' + 52);
        }

        decodeTable['+'] = 62;
        decodeTable['/'] = 63;

        for (i = 0; i <= 25; i++)
        {
            encodeTable[i] = (char) ('A' + i);
        }

        // j stays 26, so i runs from 0 to 25 and fills slots 26 to 51 with 'a' to 'z'. The next
        // loop fills slots 52 to 61 the same way.
        for (i = 0, j = 26; i + j <= 51; i++)
        {
            encodeTable[i + j] = (char) ('a' + i);
        }

        for (i = 0, j = 52; i + j <= 61; i++)
        {
            encodeTable[i + j] = (char) ('0' + i);
        }

        encodeTable[62] = '+';
        encodeTable[63] = '/';
    }

    private static boolean isBase64Char(char value)
    {
        // Checking the bound first keeps chars of 128 and above from indexing past the 128-entry
        // table.
        return ((value < decodeTable.length && decodeTable[value] != -1));
    }

    public static String encode(byte[] data)
    {
        if (data == null)
        {
            return null;
        }

        // tail counts input bits. After the modulo it is 0, 8 or 16: the bits left over after the
        // whole 3-byte groups.
        int tail = data.length * 8;

        if (tail == 0)
        {
            return "";
        }

        tail = tail % 24;

        final int len = data.length / 3;
        // There is one 4-char group per full triple, plus one padded group for any remainder. For
        // 4 input bytes, len is 1 and tail is 8, giving 8 chars.
        final char[] out = new char[(tail == 0 ? len : len + 1) * 4];

        int i = 0;
        int j = 0;

        byte a, b, c;

        while (i < len)
        {
            a = data[j++];
            b = data[j++];
            c = data[j++];

            byte a1 = (byte) (b & 0xf);
            byte a2 = (byte) (a & 0x3);
            // Java sign-extends a negative byte on shift, so the XOR clears the copied sign bits
            // and leaves the top six bits as a value from 0 to 63. For 0xFF, (a >> 2) ^ 0xc0 casts
            // to 63. The same pattern extracts the top four bits of b and the top two bits of c.
            byte a3 = (byte) ((a & 0x80) == 0 ? (a >> 2) : ((a >> 2) ^ 0xc0));
            byte b1 = (byte) ((b & 0x80) == 0 ? (b >> 4) : ((b >> 4) ^ 0xf0));
            byte b2 = (byte) ((c & 0x80) == 0 ? (c >> 6) : ((c >> 6) ^ 0xfc));

            out[i * 4 + 0] = encodeTable[a3];
            // The second char combines the low two bits of a with the high four bits of b.
            out[i * 4 + 1] = encodeTable[a2 << 4 | b1];
            out[i * 4 + 2] = encodeTable[a1 << 2 | b2];
            out[i * 4 + 3] = encodeTable[c & 0x3f];

            i++;
        }

        // A single leftover byte yields two chars and two '='. For "A" (65), a2 is 16 and a1 << 4
        // is 16, so the output is "QQ==".
        if (tail == 8)
        {
            a = data[j++];

            byte a1 = (byte) (a & 0x3);
            byte a2 = (byte) ((a & 0x80) == 0 ? (a >> 2) : ((a >> 2) ^ 0xc0));

            out[i * 4 + 0] = encodeTable[a2];
            out[i * 4 + 1] = encodeTable[a1 << 4];
            out[i * 4 + 2] = '=';
            out[i * 4 + 3] = '=';
        }
        else if (tail == 16)
        {
            a = data[j++];
            b = data[j++];

            byte a1 = (byte) (b & 0xf);
            byte a2 = (byte) (a & 0x3);
            byte a3 = (byte) ((a & 0x80) == 0 ? (a >> 2) : ((a >> 2) ^ 0xc0));
            byte b1 = (byte) ((b & 0x80) == 0 ? (b >> 4) : ((b >> 4) ^ 0xf0));

            out[i * 4 + 0] = encodeTable[a3];
            out[i * 4 + 1] = encodeTable[a2 << 4 | b1];
            out[i * 4 + 2] = encodeTable[a1 << 2];
            out[i * 4 + 3] = '=';
        }

        return new String(out);
    }

    /**
     * The flags argument has no effect; the call is the same as decode(in).
     */
    public static byte[] decode(String in, int flags)
    {
        return decode(in);
    }

    public static byte[] decode(String in)
    {
        if (in == null)
        {
            return null;
        }

        char[] data = in.toCharArray();
        // This compacts data in place and returns how many characters remain. Slots past that
        // count hold leftovers and are never read.
        int tail = removeWhitespace(data);

        if (tail % 4 != 0)
        {
            return null;
        }

        final int len = tail / 4;

        if (len == 0)
        {
            return new byte[0];
        }

        // The array is sized for full groups, but only the first len - 1 groups are written here.
        // The last group is handled separately because it may carry padding.
        final byte[] out = new byte[len * 3];

        int i = 0;
        int j = 0;
        int k = 0;

        char c1;
        char c2;
        char c3;
        char c4;

        byte b1;
        byte b2;
        byte b3;
        byte b4;

        for (i = 0; i < len - 1; i++)
        {
            c1 = data[j++];
            c2 = data[j++];
            c3 = data[j++];
            c4 = data[j++];

            // '=' fails this check, so padding before the final group makes the whole decode
            // return null.
            if (!isBase64Char(c1) || !isBase64Char(c2) || !isBase64Char(c3) || !isBase64Char(c4))
            {
                return null;
            }

            b1 = decodeTable[c1];
            b2 = decodeTable[c2];
            b3 = decodeTable[c3];
            b4 = decodeTable[c4];

            out[k++] = (byte) (b1 << 2 | b2 >> 4);
            out[k++] = (byte) ((b2 & 0xf) << 4 | ((b3 >> 2) & 0xf));
            out[k++] = (byte) (b3 << 6 | b4);
        }

        byte result[];

        c1 = data[j++];
        c2 = data[j++];

        if (!isBase64Char(c1) || !isBase64Char(c2))
        {
            return null;
        }

        b1 = decodeTable[c1];
        b2 = decodeTable[c2];

        c3 = data[j++];
        c4 = data[j++];

        // In the final group, "xx==" gives one byte and "xxx=" gives two. Any other mix of
        // non-alphabet chars returns null.
        if (!isBase64Char(c3) || !isBase64Char(c4))
        {
            if (isPadding(c3) && isPadding(c4))
            {
                // The unused low four bits of the second char must be zero. In "QQ==", Q is 16 and
                // 16 & 0xf is 0, so the byte is 16 << 2 | 16 >> 4 = 65.
                if ((b2 & 0xf) != 0)
                {
                    return null;
                }

                result = new byte[k + 1];

                System.arraycopy(out, 0, result, 0, k);

                result[k] = (byte) (b1 << 2 | b2 >> 4);

                return result;
            }
            else if (!isPadding(c3) && isPadding(c4))
            {
                if (!isBase64Char(c3))
                {
                    return null;
                }

                b3 = decodeTable[c3];

                // With one '=', the low two bits of the third char are unused and must be zero.
                if ((b3 & 0x3) != 0)
                {
                    return null;
                }

                result = new byte[k + 2];

                System.arraycopy(out, 0, result, 0, k);

                result[k] = (byte) (b1 << 2 | b2 >> 4);
                result[k + 1] = (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));

                return result;
            }
            else
            {
                return null;
            }
        }

        b3 = decodeTable[c3];
        b4 = decodeTable[c4];

        result = new byte[k + 3];

        System.arraycopy(out, 0, result, 0, k);

        result[k + 0] = (byte) (b1 << 2 | b2 >> 4);
        result[k + 1] = (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
        result[k + 2] = (byte) (b3 << 6 | b4);

        return result;
    }

    /**
     * Returns 0 for null. Otherwise it shifts each kept char left over the removed ones, so the
     * caller's array is modified.
     */
    private static int removeWhitespace(char[] chars)
    {
        if (chars == null)
        {
            return 0;
        }

        int count = 0;
        final int len = chars.length;

        for (int i = 0; i < len; i++)
        {
            if (!isWhitespace(chars[i]))
            {
                chars[count++] = chars[i];
            }
        }

        return count;
    }

    private static boolean isPadding(char value)
    {
        return (value == '=');
    }

    private static boolean isWhitespace(char value)
    {
        return (value == ' ' || value == '\r' || value == '\n' || value == '\t');
    }
}
