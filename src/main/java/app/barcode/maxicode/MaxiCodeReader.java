package app.barcode.maxicode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DecoderResult;
import com.google.zxing.maxicode.decoder.Decoder;

import java.util.Map;

/**
 * This implementation can detect and decode a MaxiCode in an image.
 */
public final class MaxiCodeReader implements Reader {

    /**
     * Shared empty array, because results from this reader carry no points.
     */
    public static final ResultPoint[] NO_POINTS = new ResultPoint[0];

    /**
     * Reads the codewords from the sampled grid, corrects them and decodes the message.
     */
    public final Decoder decoder;

    /**
     * Creates an instance of this class.
     */
    public MaxiCodeReader() {
        decoder = new Decoder();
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
    public Result decode(BinaryBitmap image, Map<DecodeHintType, ?> hints) throws ChecksumException, FormatException, NotFoundException {

        BitMatrix bits = image.getBlackMatrix();

        // Find the smallest rectangle that encloses all set bits
        int minX = bits.getWidth();
        int minY = bits.getHeight();
        int maxX = -1;
        int maxY = -1;
        for (int y = 0; y < bits.getHeight(); y++) {
            int[] row = bits.getRow(y, null).getBitArray();
            for (int x32 = 0; x32 < bits.getRowSize(); x32++) {
                int theBits = row[x32];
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
            throw NotFoundException.getNotFoundInstance();
        }

        int left = enclosingRectangle[0];
        int top = enclosingRectangle[1];
        int width = enclosingRectangle[2];
        int height = enclosingRectangle[3];

        // Now just read off the bits into a 30 x 33 grid
        BitMatrix grid = new BitMatrix(30, 33);
        for (int y = 0; y < 33; y++) {
            // Samples the middle of each of the 33 rows. With height 330, row 0 reads y = top + 5
            // and row 1 reads top + 15.
            int iy = top + (y * height + height / 2) / 33;
            for (int x = 0; x < 30; x++) {
                // Odd rows are shifted by half a module
                int xOffset = x * width + width / 2 + (y & 0x01) * width / 2;
                int ix = left + xOffset / 30;
                if (bits.get(ix, iy)) {
                    grid.set(x, y);
                }
            }
        }

        // The decoder corrects the primary and secondary messages, reads the mode (2 to 5) and
        // the structured carrier message.
        DecoderResult decoded = decoder.decode(grid, hints);
        byte[] ecWords = decoded.getRawBytes();
        String resultString = decoded.getText();
        // The mode number is reported as the error-correction level.
        String ecLevel = decoded.getECLevel();
        Result decoderResult = new Result(resultString, ecWords, NO_POINTS, BarcodeFormat.MAXICODE);
        if (ecLevel != null) {
            decoderResult.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
        }
        return decoderResult;
    }

    @Override
    public Result decode(BinaryBitmap image) throws ChecksumException, FormatException, NotFoundException {
        return decode(image, null);
    }

    /**
     * No state is kept between decodes, so there is nothing to reset.
     */
    @Override
    public void reset() {
        // do nothing
    }

}
