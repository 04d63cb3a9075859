package app.encoding;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class Pdf417EncoderTest {

    private static String codewords(CharSequence text) {
        StringBuilder sb = new StringBuilder();
        Pdf417Encoder.compactText(text, 0, text.length(), sb, 0);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < sb.length(); i++) {
            out.append(i == 0 ? "" : ",").append((int) sb.charAt(i));
        }
        return out.toString();
    }

    @Test
    public void compactsTextPairsIntoBase30Codewords() {
        // A=0 B=1; a: lower latch 27 then 0; 1: mixed latch 28 then 1; the odd tail pads with 29.
        assertEquals("1,810,841", codewords("ABa1"));
        assertEquals("29", codewords("A"));
    }

    @Test
    public void punctuationTakesAShiftOrALatch() {
        // '?' alone in upper case: punctuation shift 29 then index 25.
        assertEquals("895", codewords("?"));
        // After a mixed latch, two punctuation marks in a row latch to punctuation (25).
        assertEquals("841,750,29", codewords("1;;"));
    }

    @Test
    public void compactsDigitsInBase900() {
        StringBuilder sb = new StringBuilder();
        Pdf417Encoder.compactNumeric("000213298174000", 0, 15, sb);
        // zxing's documented example: 1 000213298174000 = 1, 624, 434, 632, 282, 200.
        assertEquals("\u0001\u0270\u01b2\u0278\u011a\u00c8", sb.toString());
    }

    @Test
    public void compactsSixBytesInBase900() {
        StringBuilder sb = new StringBuilder();
        Pdf417Encoder.compactBytes(new byte[]{1, 2, 3, 4, 5, 6}, 0, 6, 0, sb);
        assertEquals("\u039c\u0001\u026c\u0059\u004a\u034e", sb.toString());
    }

    @Test
    public void gridScalesRowsAndFlipsThemBottomUp() {
        BarcodeGrid grid = new BarcodeGrid(2, 0);
        grid.currentRow = 0;
        grid.currentRow().fill(true, 2);
        grid.currentRow = 1;
        grid.currentRow().fill(false, 1);
        grid.currentRow().fill(true, 1);
        byte[][] matrix = grid.toByteMatrix(2, 1);
        assertArrayEquals(new byte[]{0, 0, 1, 1}, java.util.Arrays.copyOf(matrix[0], 4));
        assertArrayEquals(new byte[]{1, 1, 1, 1}, java.util.Arrays.copyOf(matrix[1], 4));
    }
}
