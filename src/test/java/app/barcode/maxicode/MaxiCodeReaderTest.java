package app.barcode.maxicode;

import static org.junit.Assert.assertEquals;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.FormatException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.common.GlobalHistogramBinarizer;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;

public class MaxiCodeReaderTest {

    /**
     * Draws a MaxiCode symbol, given as its 33 rows of 30 modules ('#' dark; test data: mode 4
     * "HELLO MAXICODE", or "HELLO" under the unknown mode 7), with odd rows shifted half a module.
     */
    private static BinaryBitmap draw(String name) throws Exception {
        List<String> modules = Files.readAllLines(Paths.get(MaxiCodeReaderTest.class.getResource(name).toURI()));
        int width = 305;
        int height = 330;
        int[] pixels = new int[width * height];
        java.util.Arrays.fill(pixels, 0xFFFFFFFF);
        for (int y = 0; y < 33; y++) {
            for (int x = 0; x < 30; x++) {
                if (modules.get(y).charAt(x) == '#') {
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
        Result result = new MaxiCodeReader().decode(draw("maxicode-mode4.txt"));
        assertEquals("HELLO MAXICODE", result.getText());
        assertEquals("4", result.getResultMetadata().get(ResultMetadataType.ERROR_CORRECTION_LEVEL));
    }

    @Test(expected = FormatException.class)
    public void rejectsAnUnknownMode() throws Exception {
        new MaxiCodeReader().decode(draw("maxicode-mode7.txt"));
    }
}
