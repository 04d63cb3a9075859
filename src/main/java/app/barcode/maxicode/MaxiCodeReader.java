package app.barcode.maxicode;

import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;

import e7.b_2;
import e7.k_2;
import e7.l_2;
import e7.m_2;
import e7.n_2;

import eg.e_2;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Map;

import libversion.c_2;

/**
 * This implementation can detect and decode a MaxiCode in an image.
 */
public final class MaxiCodeReader implements k_2 {

    /**
     * Shared empty array, because results from this reader carry no points.
     */
    public static final n_2[] NO_POINTS = new n_2[0];

    public final c_2 rsDecoder;

    /**
     * Creates an instance of this class.
     */
    public MaxiCodeReader() {
        rsDecoder = new c_2(1);
    }

    /**
     * Locates and decodes a MaxiCode in an image.
     *
     * @return the decoded result
     * @throws NotFoundException      if a MaxiCode cannot be found
     * @throws FormatException        if a MaxiCode cannot be decoded
     * @throws ChecksumException      if error correction fails
     */
    @Override
    public l_2 b(b_2 image, Map<e7.c_2, ?> hints) throws ChecksumException, FormatException, NotFoundException {

        l7.b_2 bits = image.a();

        // Find the smallest rectangle that encloses all set bits
        int minX = bits.a;
        int minY = bits.h;
        int maxX = -1;
        int maxY = -1;
        for (int y = 0; y < bits.h; y++) {
            for (int x32 = 0; x32 < bits.i; x32++) {
                int theBits = bits.j[y * bits.i + x32];
                if (theBits != 0) {
                    if (y < minY) {
                        minY = y;
                    }
                    if (y > maxY) {
                        maxY = y;
                    }
                    // Each int holds 32 columns, so x32 << 5 is the word's first column. For
                    // example, word 2 starts at column 64.
                    int x0 = x32 << 5;
                    if (x0 < minX) {
                        int bit;
                        // Finds the lowest set bit. It ends because theBits is non-zero. For
                        // 0b1000, bit = 3.
                        for (bit = 0; theBits << (31 - bit) == 0; bit++) {}
                        if (x0 + bit < minX) {
                            minX = x0 + bit;
                        }
                    }
                    if (x0 + 31 > maxX) {
                        int bit;
                        // Finds the highest set bit. The unsigned shift keeps the sign bit from
                        // stopping the loop early.
                        for (bit = 31; theBits >>> bit == 0; bit--) {}
                        if (x0 + bit > maxX) {
                            maxX = x0 + bit;
                        }
                    }
                }
            }
        }

        int[] enclosingRectangle;
        if (maxX >= minX && maxY >= minY) {
            enclosingRectangle = new int[]{minX, minY, maxX - minX + 1, maxY - minY + 1};
        } else {
            enclosingRectangle = null;
        }
        // An image with no set bit has no MaxiCode to read.
        if (enclosingRectangle == null) {
            throw NotFoundException.i;
        }

        int left = enclosingRectangle[0];
        int top = enclosingRectangle[1];
        int width = enclosingRectangle[2];
        int height = enclosingRectangle[3];

        // Now just read off the bits into a 30 x 33 grid
        int rowSize = (30 + 31) / 32;
        int[] matrix = new int[rowSize * 33];
        for (int y = 0; y < 33; y++) {
            // Samples the middle of each of the 33 rows. With height 330, row 0 reads y = top + 5
            // and row 1 reads top + 15.
            int iy = top + (y * height + height / 2) / 33;
            for (int x = 0; x < 30; x++) {
                // Odd rows are shifted by half a module
                int xOffset = x * width + width / 2 + (y & 0x01) * width / 2;
                int ix = left + xOffset / 30;
                if (bits.b(ix, iy)) {
                    // rowSize is 1, so all 30 columns of a row fit in one int.
                    int offset = y * rowSize + x / 32;
                    matrix[offset] |= 1 << (x & 0x1f);
                }
            }
        }

        // The 144 datawords receive 6 bits each, most significant first. Cells with a negative
        // entry carry no bit. Bit 13 sets 0x10 in datawords[2].
        byte[] datawords = new byte[144];
        for (int y = 0; y < 33; y++) {
            int[] bitnrRow = e_2.c[y];
            for (int x = 0; x < 30; x++) {
                int bit = bitnrRow[x];
                if (bit >= 0 && ((matrix[y * rowSize + x / 32] >>> (x & 0x1f)) & 1) != 0) {
                    datawords[bit / 6] |= (byte) (1 << (5 - bit % 6));
                }
            }
        }

        // This must run before the mode is read from datawords[0].
        rsDecoder.a(datawords, 0, 10, 10, 0);

        // The mode is held in the low four bits of the first codeword
        int mode = datawords[0] & 0x0f;

        byte[] ecWords;
        // Only modes 2 to 5 are accepted. Any other mode throws FormatException.
        switch (mode) {
            case 2:
            case 3:
            case 4:
                // In each mode the ranges add up to all 144 datawords: 20 + 84 + 40 here and 20 +
                // 68 + 56 below.
                rsDecoder.a(datawords, 20, 84, 40, 1);
                rsDecoder.a(datawords, 20, 84, 40, 2);
                // 10 + 84 = 94 bytes are kept. In mode 5 it is 10 + 68 = 78.
                ecWords = new byte[94];
                break;
            case 5:
                rsDecoder.a(datawords, 20, 68, 56, 1);
                rsDecoder.a(datawords, 20, 68, 56, 2);
                ecWords = new byte[78];
                break;
            default:
                throw FormatException.a();
        }

        System.arraycopy(datawords, 0, ecWords, 0, 10);
        // Datawords 10 to 19 are skipped. Mode 5 copies 68 bytes starting at index 20.
        System.arraycopy(datawords, 20, ecWords, 10, ecWords.length - 10);

        StringBuilder result = new StringBuilder(144);

        switch (mode) {
            case 2:
            case 3:
                String postcode;
                if (mode == 2) {
                    int pc = com.google.gson.internal.k_2.a(ecWords,
                            new byte[]{33, 34, 35, 36, 25, 26, 27, 28, 29, 30, 19, 20, 21, 22, 23, 24, 13, 14, 15, 16, 17,
                            18, 7, 8, 9, 10, 11, 12, 1, 2});
                    // The postcode is zero-padded to a length that is itself read from six bits of
                    // the codewords.
                    DecimalFormat df = new DecimalFormat("0000000000".substring(0,
                            com.google.gson.internal.k_2.a(ecWords, new byte[]{39, 40, 41, 42, 31, 32})));
                    postcode = df.format(pc);
                } else {
                    StringBuilder pc = new StringBuilder();
                    // Six characters, each chosen by a 6-bit index into the same table.
                    pc.append(com.google.gson.internal.k_2.b[0].charAt(com.google.gson.internal.k_2.a(ecWords, new byte[]{39, 40, 41, 42, 31, 32})));
                    pc.append(com.google.gson.internal.k_2.b[0].charAt(com.google.gson.internal.k_2.a(ecWords, new byte[]{33, 34, 35, 36, 25, 26})));
                    pc.append(com.google.gson.internal.k_2.b[0].charAt(com.google.gson.internal.k_2.a(ecWords, new byte[]{27, 28, 29, 30, 19, 20})));
                    pc.append(com.google.gson.internal.k_2.b[0].charAt(com.google.gson.internal.k_2.a(ecWords, new byte[]{21, 22, 23, 24, 13, 14})));
                    pc.append(com.google.gson.internal.k_2.b[0].charAt(com.google.gson.internal.k_2.a(ecWords, new byte[]{15, 16, 17, 18, 7, 8})));
                    pc.append(com.google.gson.internal.k_2.b[0].charAt(com.google.gson.internal.k_2.a(ecWords, new byte[]{9, 10, 11, 12, 1, 2})));
                    postcode = pc.toString();
                }

                // Get 3 digit Country Code
                NumberFormat threeDigits = new DecimalFormat("000");
                String countryCode = threeDigits.format(com.google.gson.internal.k_2.a(ecWords,
                        new byte[]{53, 54, 43, 44, 45, 46, 47, 48, 37, 38}));
                // Get 3 digit Service Class
                String serviceClass = threeDigits.format(com.google.gson.internal.k_2.a(ecWords,
                        new byte[]{55, 56, 57, 58, 59, 60, 49, 50, 51, 52}));

                // The message text starts at ecWords[10] and runs for 84 characters.
                result.append(com.google.gson.internal.k_2.c(ecWords, 10, 84));
                // Postcode, country and service class are put at the start, or at index 9 when the
                // message opens with this header.
                if (!result.toString().startsWith("[)>\u001e01\u001d")) {
                    result.insert(0, postcode + "\u001d" + countryCode + "\u001d" + serviceClass + "\u001d");
                } else {
                    result.insert(9, postcode + '\u001d' + countryCode + '\u001d' + serviceClass + '\u001d');
                }
                break;
            case 4:
                // The whole array after the first byte is read: 94 - 1 = 93, and 78 - 1 = 77 for
                // mode 5.
                result.append(com.google.gson.internal.k_2.c(ecWords, 1, 93));
                break;
            case 5:
                result.append(com.google.gson.internal.k_2.c(ecWords, 1, 77));
                break;
        }

        String resultString = result.toString();
        // The mode number is reported as the error-correction level.
        String ecLevel = String.valueOf(mode);
        l_2 decoderResult = new l_2(resultString, ecWords, NO_POINTS, e7.a_2.MAXICODE);
        if (ecLevel != null) {
            decoderResult.b(m_2.ERROR_CORRECTION_LEVEL, ecLevel);
        }
        return decoderResult;
    }

    @Override
    public l_2 c(b_2 image) throws ChecksumException, FormatException, NotFoundException {
        return b(image, null);
    }

    /**
     * No state is kept between decodes, so there is nothing to reset.
     */
    @Override
    public void a() {
        // do nothing
    }

}
