/*
 * Builds two Reed-Solomon codewords over zxing's MaxiCode GF(64) field, each with six data words
 * and four check words, and interleaves them into 20 bytes with the first codeword at even
 * positions. ChecksumDecoder then works on the first 12 bytes. It must repair one wrong word in
 * each half when called once with last argument 1 and once with 2. It must throw ChecksumException
 * when one half has more errors than four check words can correct.
 */
package libversion;

import static org.junit.Assert.assertArrayEquals;

import com.google.zxing.ChecksumException;
import com.google.zxing.common.reedsolomon.GenericGF;
import com.google.zxing.common.reedsolomon.ReedSolomonEncoder;

import org.junit.Test;

public class ChecksumDecoderTest {

    /** Six data words and four check words over GF(64), interleaved with a second such word. */
    private static byte[] interleaved() {
        int[] even = {1, 2, 3, 4, 5, 6, 0, 0, 0, 0};
        int[] odd = {60, 50, 40, 30, 20, 10, 0, 0, 0, 0};
        ReedSolomonEncoder encoder = new ReedSolomonEncoder(GenericGF.MAXICODE_FIELD_64);
        // encode writes the four check words in place over the trailing zeros of the array.
        encoder.encode(even, 4);
        encoder.encode(odd, 4);
        byte[] words = new byte[20];
        // Word i of the first codeword goes to index 2i and of the second to 2i + 1, so 20 bytes
        // hold both.
        for (int i = 0; i < 10; i++) {
            words[2 * i] = (byte) even[i];
            words[2 * i + 1] = (byte) odd[i];
        }
        return words;
    }

    @Test
    public void correctsEachInterleavedHalf() throws Exception {
        byte[] expected = interleaved();
        byte[] received = expected.clone();
        // Index 2 is the second word of the even codeword and index 5 the third word of the odd
        // one, so each half has one error.
        received[2] = 33;
        received[5] = 7;
        ChecksumDecoder decoder = new ChecksumDecoder(1);
        decoder.decode(received, 0, 12, 8, 1);
        decoder.decode(received, 0, 12, 8, 2);
        // Both halves are repaired, so the first 12 bytes match the encoded ones.
        assertArrayEquals(java.util.Arrays.copyOf(expected, 12), java.util.Arrays.copyOf(received, 12));
    }

    @Test(expected = ChecksumException.class)
    public void tooManyErrorsFailTheChecksum() throws Exception {
        byte[] received = interleaved();
        for (int i = 0; i < 12; i += 2) {
            // XOR with a non-zero value changes each of the six even bytes. Four check words
            // correct at most two unknown errors, so six are beyond repair.
            received[i] ^= 0x15;
        }
        new ChecksumDecoder(1).decode(received, 0, 12, 8, 1);
    }
}
