/*
 * Turns data into base-900 values held as chars in a StringBuilder: compactBytes packs raw bytes,
 * compactNumeric packs digit strings and compactText packs characters through four sub-modes. The
 * two index tables are built once in the static block. They map a character code below 128 to its
 * position in primaryChars or secondaryChars, or to -1. compactText returns its final sub-mode so
 * a caller can pass it into the next call.
 */
package app.encoding;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public final class Pdf417Encoder {

    public static final byte[] primaryChars = {48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 38, 13, 9, 44, 58,
            35, 45, 46, 36, 47, 43, 37, 42, 61, 94, 0, 32, 0, 0, 0};
    public static final byte[] secondaryChars = {59, 60, 62, 64, 91, 92, 93, 95, 96, 126, 33, 13, 9, 44,
            58, 10, 45, 46, 36, 47, 34, 124, 42, 40, 41, 63, 123, 125, 39, 0};
    public static final byte[] primaryIndex = new byte[128];
    public static final byte[] secondaryIndex = new byte[128];
    public static final Charset latin1Charset = StandardCharsets.ISO_8859_1;

    static {
        // Entries of 0 are skipped and leave -1 in the index; a code listed twice in one table
        // keeps its later position.
        Arrays.fill(primaryIndex, (byte) -1);
        for (int i = 0; i < primaryChars.length; i++) {
            byte c = primaryChars[i];
            if (c > 0) primaryIndex[c] = (byte) i;
        }
        Arrays.fill(secondaryIndex, (byte) -1);
        for (int i = 0; i < secondaryChars.length; i++) {
            byte c = secondaryChars[i];
            if (c > 0) secondaryIndex[c] = (byte) i;
        }
    }

    /**
     * param matters only when length is 1. The first char written depends on length: one value for
     * a single byte with param 0, another for a multiple of six (zero included), a third
     * otherwise.
     */
    public static void compactBytes(byte[] data, int offset, int length, int param, StringBuilder sb) {
        if (length == 1 && param == 0) {
            sb.append('\u0391');
        } else if (length % 6 == 0) {
            sb.append('\u039c');
        } else {
            sb.append('\u0385');
        }
        int pos;
        // Each six-byte group is read big-endian into a long (48 bits, so never negative) and
        // written as five base-900 digits, most significant first; 900^5 is about 5.9e14, above
        // 2^48, so five always suffice.
        if (length >= 6) {
            char[] buf = new char[5];
            pos = offset;
            while (offset + length - pos >= 6) {
                long val = 0;
                for (int j = 0; j < 6; j++) {
                    val = (val << 8) + (data[pos + j] & 0xff);
                }
                for (int j = 0; j < 5; j++) {
                    buf[j] = (char) (val % 900);
                    val /= 900;
                }
                for (int j = 4; j >= 0; j--) {
                    sb.append(buf[j]);
                }
                pos += 6;
            }
        } else {
            pos = offset;
        }
        while (pos < offset + length) {
            // Bytes after the last full group are written as their unsigned value 0-255, one char
            // each; with length 14, two groups give ten chars and two raw bytes follow.
            sb.append((char) (data[pos] & 0xff));
            pos++;
        }
    }

    /**
     * Digits are taken in chunks of up to 44; any non-digit in the range makes BigInteger throw
     * NumberFormatException.
     */
    public static void compactNumeric(String input, int offset, int length, StringBuilder sb) {
        StringBuilder temp = new StringBuilder(length / 3 + 1);
        BigInteger divisor = BigInteger.valueOf(900);
        BigInteger zero = BigInteger.valueOf(0);
        int i = 0;
        while (i < length) {
            temp.setLength(0);
            int chunk = Math.min(44, length - i);
            // The leading 1 keeps leading zeros: "007" becomes 1007, which is 1*900+107, so chars
            // 1 and 107 are appended in that order.
            String numStr = "1" + input.substring(offset + i, offset + i + chunk);
            BigInteger num = new BigInteger(numStr);
            // The do-while yields at least one digit; digits come out least significant first and
            // are reversed into sb below.
            do {
                temp.append((char) num.mod(divisor).intValue());
                num = num.divide(divisor);
            } while (!num.equals(zero));
            for (int j = temp.length() - 1; j >= 0; j--) {
                sb.append(temp.charAt(j));
            }
            i += chunk;
        }
    }

    // Sub-modes: 0 upper case, 1 lower case, 2 primary table, 3 secondary table; returns the last one used.
    public static int compactText(CharSequence input, int offset, int length, StringBuilder sb, int mode) {
        // Collects one value 0-29 per code, characters and switch codes alike, and packs them into
        // sb at the end; length must be at least 1, as charAt runs before any bounds check.
        StringBuilder temp = new StringBuilder(length);
        int i = 0;
        while (true) {
            char c = input.charAt(offset + i);
            boolean handled = false;
            switch (mode) {
                case 0:
                    if (isUpperChar(c)) {
                        if (c == ' ') {
                            temp.append('\u001a');
                        } else {
                            temp.append((char) (c - 65));
                        }
                        handled = true;
                    } else {
                        if (isLowerChar(c)) {
                            temp.append('\u001b');
                            mode = 1;
                        } else if (isPrimaryChar(c)) {
                            temp.append('\u001c');
                            mode = 2;
                        } else {
                            // Any other character gets a one-character escape into the secondary
                            // table, and the sub-mode is unchanged.
                            temp.append('\u001d');
                            temp.append((char) secondaryIndex[c]);
                            handled = true;
                        }
                    }
                    break;
                case 1:
                    if (isLowerChar(c)) {
                        if (c == ' ') {
                            temp.append('\u001a');
                        } else {
                            temp.append((char) (c - 97));
                        }
                        handled = true;
                    } else {
                        if (isUpperChar(c)) {
                            temp.append('\u001b');
                            temp.append((char) (c - 65));
                            handled = true;
                        } else {
                            if (isPrimaryChar(c)) {
                                temp.append('\u001c');
                                mode = 2;
                            } else {
                                temp.append('\u001d');
                                temp.append((char) secondaryIndex[c]);
                                handled = true;
                            }
                        }
                    }
                    break;
                case 2:
                    if (isPrimaryChar(c)) {
                        temp.append((char) primaryIndex[c]);
                        handled = true;
                    } else {
                        if (isUpperChar(c)) {
                            temp.append('\u001c');
                            mode = 0;
                        } else if (isLowerChar(c)) {
                            temp.append('\u001b');
                            mode = 1;
                        } else {
                            // Latches into sub-mode 3 only when the next character is also in the
                            // secondary table; a lone one gets the one-character escape.
                            if (offset + i + 1 < length && secondaryIndex[input.charAt(offset + i + 1)] != -1) {
                                temp.append('\u0019');
                                mode = 3;
                            } else {
                                temp.append('\u001d');
                                temp.append((char) secondaryIndex[c]);
                                handled = true;
                            }
                        }
                    }
                    break;
                default:
                    if (secondaryIndex[c] != -1) {
                        temp.append((char) secondaryIndex[c]);
                        handled = true;
                    } else {
                        temp.append('\u001d');
                        mode = 0;
                    }
                    break;
            }
            // Only a mode switch was written: encode the same character again in the new mode.
            if (!handled) {
                continue;
            }
            // Pairs are packed as first*30+second, and an odd count is padded with 29: values 7,
            // 4, 11 give 214 and 359, and the largest, 899, stays below 900.
            if (++i >= length) {
                int n = temp.length();
                char prev = 0;
                for (int j = 0; j < n; j++) {
                    if (j % 2 != 0) {
                        prev = (char) (temp.charAt(j) + prev * 30);
                        sb.append(prev);
                    } else {
                        prev = temp.charAt(j);
                    }
                }
                if (n % 2 != 0) {
                    sb.append((char) (prev * 30 + 29));
                }
                return mode;
            }
        }
    }

    /**
     * Characters must be below 128, as each index table has 128 entries; larger codes throw
     * ArrayIndexOutOfBoundsException.
     */
    public static boolean isPrimaryChar(char c) {
        return primaryIndex[c] != -1;
    }

    public static boolean isLowerChar(char c) {
        if (c != ' ') {
            return c >= 97 && c <= 122;
        }
        return true;
    }

    public static boolean isUpperChar(char c) {
        if (c != ' ') {
            return c >= 65 && c <= 90;
        }
        return true;
    }

    public static boolean isDigit(char c) {
        return c >= 48 && c <= 57;
    }
}
