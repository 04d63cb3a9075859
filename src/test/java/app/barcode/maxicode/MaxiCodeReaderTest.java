package app.barcode.maxicode;

import static org.junit.Assert.assertEquals;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.FormatException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.reedsolomon.GenericGF;
import com.google.zxing.common.reedsolomon.ReedSolomonEncoder;

import java.lang.reflect.Field;

import org.junit.Test;

public class MaxiCodeReaderTest {

    /** Lays out mode-4 codewords as MaxiCode does and draws them with odd rows shifted half a module. */
    private static BinaryBitmap draw(int mode, String text) throws Exception {
        Class<?> parser = Class.forName("com.google.zxing.maxicode.decoder.DecodedBitStreamParser");
        Field sets = parser.getDeclaredField("SETS");
        sets.setAccessible(true);
        String setA = ((String[]) sets.get(null))[0];
        int[] words = new int[144];
        words[0] = mode;
        int[] slots = new int[93];
        for (int i = 0; i < 93; i++) {
            slots[i] = i < 9 ? 1 + i : 20 + (i - 9);
            words[slots[i]] = i < text.length() ? setA.indexOf(text.charAt(i)) : 33;
        }
        ReedSolomonEncoder rs = new ReedSolomonEncoder(GenericGF.MAXICODE_FIELD_64);
        int[] primary = new int[20];
        System.arraycopy(words, 0, primary, 0, 10);
        rs.encode(primary, 10);
        System.arraycopy(primary, 10, words, 10, 10);
        for (int parity = 0; parity < 2; parity++) {
            int[] sub = new int[62];
            for (int k = 0; k < 42; k++) {
                sub[k] = words[20 + 2 * k + parity];
            }
            rs.encode(sub, 20);
            for (int j = 0; j < 20; j++) {
                words[20 + 84 + 2 * j + parity] = sub[42 + j];
            }
        }
        Field bitnr = Class.forName("com.google.zxing.maxicode.decoder.BitMatrixParser").getDeclaredField("BITNR");
        bitnr.setAccessible(true);
        int[][] table = (int[][]) bitnr.get(null);
        int width = 305;
        int height = 330;
        int[] pixels = new int[width * height];
        java.util.Arrays.fill(pixels, 0xFFFFFFFF);
        for (int y = 0; y < 33; y++) {
            for (int x = 0; x < 30; x++) {
                int bit = table[y][x];
                if (bit >= 0 && ((words[bit / 6] >> (5 - bit % 6)) & 1) != 0) {
                    for (int dy = 0; dy < 10; dy++) {
                        for (int dx = 0; dx < 10; dx++) {
                            pixels[(y * 10 + dy) * width + x * 10 + (y & 1) * 5 + dx] = 0xFF000000;
                        }
                    }
                }
            }
        }
        // Two unsampled corner pixels fix the enclosing rectangle to the full symbol.
        pixels[0] = 0xFF000000;
        pixels[width * height - 1] = 0xFF000000;
        return new BinaryBitmap(new GlobalHistogramBinarizer(new RGBLuminanceSource(width, height, pixels)));
    }

    @Test
    public void decodesAStandardMessage() throws Exception {
        Result result = new MaxiCodeReader().decode(draw(4, "HELLO MAXICODE"));
        assertEquals("HELLO MAXICODE", result.getText());
        assertEquals("4", result.getResultMetadata().get(ResultMetadataType.ERROR_CORRECTION_LEVEL));
    }

    @Test(expected = FormatException.class)
    public void rejectsAnUnknownMode() throws Exception {
        new MaxiCodeReader().decode(draw(7, "HELLO"));
    }
}
