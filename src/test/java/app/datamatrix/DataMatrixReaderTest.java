/*
 * Tests DataMatrixReader on images rendered from zxing's DataMatrixWriter. One test lets the
 * reader locate the symbol, one passes the PURE_BARCODE hint, and one gives a blank image under
 * that hint, which must throw NotFoundException. The draw helper scales every module to an 8-pixel
 * square and binarizes with a global histogram.
 */
package app.datamatrix;

import static org.junit.Assert.assertEquals;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.datamatrix.DataMatrixWriter;

import java.util.Collections;

import org.junit.Test;

public class DataMatrixReaderTest {

    /** Draws a symbol from zxing's writer at 8 pixels a module with a white margin of 20. */
    private static BinaryBitmap draw(String text) {
        // A requested size of 0 by 0 leaves the matrix at one cell per module, so the loop below
        // does all the scaling.
        BitMatrix symbol = new DataMatrixWriter().encode(text, BarcodeFormat.DATA_MATRIX, 0, 0);
        // Eight pixels per module plus a 20-pixel margin on each side; a 10-module-wide symbol
        // would give 10 * 8 + 40 = 120 pixels.
        int size = symbol.getWidth() * 8 + 40;
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // Division truncates toward zero, so margin pixels can map to module 0 (x = 13
                // gives -7 / 8 = 0); the x >= 20 and y >= 20 checks keep the margin white.
                int mx = (x - 20) / 8;
                int my = (y - 20) / 8;
                // The upper bounds cover the far margin, where for example x = 20 + 8 * width
                // gives mx equal to the width.
                boolean black = x >= 20 && y >= 20 && mx < symbol.getWidth() && my < symbol.getHeight()
                        && symbol.get(mx, my);
                pixels[y * size + x] = black ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        return new BinaryBitmap(new GlobalHistogramBinarizer(new RGBLuminanceSource(size, size, pixels)));
    }

    @Test
    public void decodesAFoundSymbol() throws Exception {
        assertEquals("Hello", new DataMatrixReader().decode(draw("Hello")).getText());
    }

    @Test
    public void readsAPureBarcodeFromItsBoundingBox() throws Exception {
        assertEquals("PURE-42", new DataMatrixReader()
                .decode(draw("PURE-42"), Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText());
    }

    @Test(expected = NotFoundException.class)
    public void aBlankImageHoldsNoPureBarcode() throws Exception {
        int[] white = new int[40 * 40];
        java.util.Arrays.fill(white, 0xFFFFFFFF);
        // An all-white 40 by 40 image has no dark pixels, so under the pure-barcode hint there is
        // nothing to decode.
        new DataMatrixReader().decode(new BinaryBitmap(new GlobalHistogramBinarizer(new RGBLuminanceSource(40, 40, white))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE));
    }
}
