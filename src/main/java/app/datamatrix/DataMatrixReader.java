/*
 * Finds and decodes a Data Matrix symbol in a binarized image through the ZXing Reader interface.
 * With the PURE_BARCODE hint it assumes an unrotated symbol and reads one pixel per module from
 * the black bounding box. Otherwise it finds a white-bordered rectangle, orders its corners by
 * counting black/white transitions along each side, rebuilds the fourth corner, estimates the
 * module counts and samples the grid through a perspective transform. Both paths hand the sampled
 * bit grid to the shared decoder and wrap its output with points and optional metadata. The
 * detector path is built from the private helpers shiftPoint, moveAway and transitionsBetween.
 */
package app.datamatrix;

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
import com.google.zxing.common.GridSampler;
import com.google.zxing.common.PerspectiveTransform;
import com.google.zxing.common.detector.WhiteRectangleDetector;
import com.google.zxing.datamatrix.decoder.Decoder;

import java.util.List;
import java.util.Map;

/**
 * This implementation can detect and decode Data Matrix codes in an image.
 */
public final class DataMatrixReader implements Reader {

  /**
   * Returned as the result points on the pure-barcode path, where no corners are reported.
   */
  public static final ResultPoint[] EMPTY_POINTS = new ResultPoint[0];

  /**
   * One decoder instance serves every call of both decode paths; the reader keeps no other state,
   * which is why reset does nothing.
   */
  public final Decoder decoder = new Decoder();

  /**
   * Locates and decodes a Data Matrix code in an image.
   *
   * @return the decoded result
   */
  @Override
  public Result decode(BinaryBitmap image, Map<DecodeHintType,?> hints)
      throws NotFoundException, ChecksumException, FormatException {
    DecoderResult decoderResult;
    ResultPoint[] points;
    // Any PURE_BARCODE entry selects this path, whatever its value; null hints fall through to the
    // detector path.
    if (hints != null && hints.containsKey(DecodeHintType.PURE_BARCODE)) {
      BitMatrix bits = image.getBlackMatrix();
      int[] leftTopBlack = bits.getTopLeftOnBit();
      int[] rightBottomBlack = bits.getBottomRightOnBit();
      // An all-white image has no black pixel, so there is nothing to read.
      if (leftTopBlack == null || rightBottomBlack == null) {
        throw NotFoundException.getNotFoundInstance();
      }

      int moduleSize = moduleSize(leftTopBlack, bits);

      int top = leftTopBlack[1];
      int bottom = rightBottomBlack[1];
      int left = leftTopBlack[0];
      int right = rightBottomBlack[0];
      // Symbol size in modules from the bounding box: left 10, right 109 and module size 5 give
      // (109 - 10 + 1) / 5 = 20 columns; integer division drops a partial module.
      int matrixWidth = (right - left + 1) / moduleSize;
      int matrixHeight = (bottom - top + 1) / moduleSize;
      if (matrixWidth <= 0 || matrixHeight <= 0) {
        throw NotFoundException.getNotFoundInstance();
      }

      // Push in the border by half the module width so that sampling
      // starts in the middle of each module.
      int nudge = moduleSize / 2;
      top += nudge;
      left += nudge;

      // Now just read off the bits
      BitMatrix bits2 = new BitMatrix(matrixWidth, matrixHeight);
      for (int y = 0; y < matrixHeight; y++) {
        // With module size 5 the nudge is 2, so row y is read at top + 2 + 5y and column x at left
        // + 2 + 5x.
        int iOffset = top + y * moduleSize;
        for (int x = 0; x < matrixWidth; x++) {
          if (bits.get(left + x * moduleSize, iOffset)) {
            bits2.set(x, y);
          }
        }
      }
      decoderResult = decoder.decode(bits2);
      points = EMPTY_POINTS;
    } else {
      BitMatrix bits = image.getBlackMatrix();
      // points2 and points3 take detector indices 3 and 2, so the four counts below are taken
      // between consecutive corners in the order 0, 1, 3, 2.
      ResultPoint[] cornerPoints = new WhiteRectangleDetector(bits).detect();
      ResultPoint points0 = cornerPoints[0];
      ResultPoint points1 = cornerPoints[1];
      ResultPoint points2 = cornerPoints[3];
      ResultPoint points3 = cornerPoints[2];
      // Each count is the number of colour changes along one side; the side with the fewest is
      // taken as a solid edge of the symbol.
      int dimension2 = transitionsBetween(bits, points0,points1);
      int dimension3 = transitionsBetween(bits, points1,points2);
      int dimension0 = transitionsBetween(bits, points2,points3);
      int dimension1 = transitionsBetween(bits, points3,points0);
      // Starting order for the case where side points0-points1 has the fewest transitions. Each
      // following test rotates the array so that the side with the fewest transitions always ends
      // up as points4[1]-points4[2]. The tests use a strict >, so on a tie the side tested first
      // wins.
      ResultPoint[] points4 = new ResultPoint[]{points3, points0, points1, points2};

      // Order the corners by the side with the fewest transitions.
      int min = dimension2;
      if (min > dimension3) {
        points4[0] = points0;
        points4[1] = points1;
        points4[2] = points2;
        points4[3] = points3;
        min = dimension3;
      }
      if (min > dimension0) {
        points4[0] = points1;
        points4[1] = points2;
        points4[2] = points3;
        points4[3] = points0;
        min = dimension0;
      }
      if (min > dimension1) {
        points4[0] = points2;
        points4[1] = points3;
        points4[2] = points0;
        points4[3] = points1;
      }

      ResultPoint a = points4[0];
      ResultPoint b = points4[1];
      ResultPoint c = points4[2];
      ResultPoint d = points4[3];
      // Choose the orientation whose shifted side crosses fewer transitions.
      int solidShift = transitionsBetween(bits, a, d) + 1 << 2;
      ResultPoint bShifted = shiftPoint(b, c, solidShift);
      ResultPoint cShifted = shiftPoint(c, b, solidShift);
      // If the test fails, the labels rotate by one so that b becomes the first corner.
      if (transitionsBetween(bits, bShifted, a) < transitionsBetween(bits, cShifted, d)) {
        points4[0] = a;
        points4[1] = b;
        points4[2] = c;
        points4[3] = d;
      } else {
        points4[0] = b;
        points4[1] = c;
        points4[2] = d;
        points4[3] = a;
      }

      a = points4[0];
      b = points4[1];
      c = points4[2];
      d = points4[3];
      int dimA = transitionsBetween(bits, a,d);
      // cP1 and cP2 sit just off corners a and c towards b, so the lines from them to d run
      // slightly inside the symbol rather than along its edge.
      ResultPoint cP1 = shiftPoint(a, b, transitionsBetween(bits, b,d)+1 << 2);
      ResultPoint cP2 = shiftPoint(c, b, dimA+1 << 2);
      // Two candidates for the fourth corner, one along each side.
      int dDist1 = transitionsBetween(bits, cP1, d);
      int dDist2 = transitionsBetween(bits, cP2, d);
      // This is a float division. It moves d by one step of side b-c divided by (transitions + 1).
      // For example, c.getX() - b.getX() = 100 and dDist1 = 9 add 10 to d.getX().
      float dX = (c.getX() - b.getX())/(dDist1 + 1) + d.getX();
      float dY = (c.getY() - b.getY())/(dDist1 + 1) + d.getY();
      float dX2 = (a.getX() - b.getX())/(dDist2 + 1) + d.getX();
      float dY2 = (a.getY() - b.getY())/(dDist2 + 1) + d.getY();
      ResultPoint c3 = new ResultPoint(dX, dY);
      ResultPoint c3Alt = new ResultPoint(dX2, dY2);
      // A candidate outside the image cannot be sampled, so validity is checked before transitions
      // are compared.
      if (!isValid(bits, c3)) {
        // If the first option fails, choose the next one.
        if (isValid(bits, c3Alt)) {
          c3 = c3Alt;
        } else {
          c3 = null;
        }
      } else {
        // If both are valid, keep the first only if it has more transitions to the shifted points.
        if (isValid(bits, c3Alt)) {
          dDist1 = transitionsBetween(bits, cP1, c3) + transitionsBetween(bits, cP2,c3);
          dDist2 = transitionsBetween(bits, cP1, c3Alt) + transitionsBetween(bits, cP2, c3Alt);
          if (dDist1 <= dDist2) {
            c3 = c3Alt;
          }
        }
      }

      // Neither candidate lies inside the image.
      if (c3 == null) {
        throw NotFoundException.getNotFoundInstance();
      }
      // The rebuilt corner replaces the detected d; the other three keep their order.
      points4[3] = c3;
      a = points4[0];
      b = points4[1];
      c = points4[2];
      d = points4[3];

      // These counts use the same shifted-line measure against the rebuilt d. They only set how
      // far the corners are pulled inward below, and the dimensions are measured again afterwards.
      int dimensionTop = transitionsBetween(bits, a,d) + 1;
      ResultPoint c4 = shiftPoint(a, b, transitionsBetween(bits, c,d) + 1 << 2);
      ResultPoint c5 = shiftPoint(c, b, dimensionTop << 2);
      int dimensionCorrected0 = transitionsBetween(bits, c4,d) + 1;
      int dimensionCorrected1 = transitionsBetween(bits, c5,d) + 1;
      // Round odd dimensions up to even.
      if ((dimensionCorrected0 & 0x01) == 1) {
        dimensionCorrected0 += 1;
      }
      if ((dimensionCorrected1 & 0x01) == 1) {
        dimensionCorrected1 += 1;
      }

      // Centroid of the four corners; moveAway pushes each corner one pixel outward from it on
      // each axis before the inward shift.
      float centerX = (a.getX() + b.getX() + c.getX() + d.getX()) / 4.0f;
      float centerY = (a.getY() + b.getY() + c.getY() + d.getY()) / 4.0f;
      a = moveAway(a, centerX, centerY);
      b = moveAway(b, centerX, centerY);
      c = moveAway(c, centerX, centerY);
      d = moveAway(d, centerX, centerY);

      ResultPoint[] corners = new ResultPoint[4];
      // Shift each corner towards the module centers along both sides.
      ResultPoint c0 = shiftPoint(a,b, dimensionCorrected1 << 2);
      // Each corner moves 1/(4*dimensionCorrected1 + 1) of the way along one side and then
      // 1/(4*dimensionCorrected0 + 1) along the other. With 18 that is 1/73 of the side, about a
      // quarter of a module when the side holds 18 modules.
      corners[0] = shiftPoint(c0, d , dimensionCorrected0 << 2);
      ResultPoint c1 = shiftPoint(b,a, dimensionCorrected1 << 2);
      corners[1] = shiftPoint(c1, c , dimensionCorrected0 << 2);
      ResultPoint c2 = shiftPoint(c,d, dimensionCorrected1 << 2);
      corners[2] = shiftPoint(c2, b , dimensionCorrected0 << 2);
      ResultPoint c6 = shiftPoint(d,c, dimensionCorrected1 << 2);
      corners[3] = shiftPoint(c6, a , dimensionCorrected0 << 2);

      // From here a..d are the adjusted corners, used for the final counts, as the sampling
      // quadrilateral and as the result points.
      a = corners[0];
      b = corners[1];
      c = corners[2];
      d = corners[3];

      // Columns come from transitions + 1 along side a-d, rows from transitions + 1 along side
      // c-d.
      int corner1 = transitionsBetween(bits, a,d) + 1;
      int corner0 = transitionsBetween(bits, c,d) + 1;

      int roundedDimensionCorrected0 = corner1;
      int roundedDimensionCorrected1 = corner0;

      // Odd counts round up to even: 16 transitions plus 1 gives 17, which becomes 18.
      if ((roundedDimensionCorrected0 & 0x01) == 1) {
        roundedDimensionCorrected0 += 1;
      }
      if ((roundedDimensionCorrected1 & 0x01) == 1) {
        roundedDimensionCorrected1 += 1;
      }

      // The grid is made square when each dimension is under 7/4 of the other. 10 and 16 give 40 <
      // 112 and 64 < 70, so both become 16. 10 and 18 give 72 >= 70, so the rectangular 10 by 18
      // grid is kept.
      if(roundedDimensionCorrected0 * 4 < roundedDimensionCorrected1 * 7 && roundedDimensionCorrected1 * 4 < roundedDimensionCorrected0 * 7){
        // Nearly square: sample a square grid.
        int maxValue = Math.max(roundedDimensionCorrected0, roundedDimensionCorrected1);
        roundedDimensionCorrected0 = maxValue;
        roundedDimensionCorrected1 = maxValue;
      }

      // Sample the grid from the corrected corner points.
      BitMatrix sourceBits = bits;
      // The grid point (0.5, 0.5), the centre of the first module, maps to a; x runs towards d and
      // y towards b, so each sample lands in the middle of a module.
      GridSampler sampler = GridSampler.getInstance();
      BitMatrix fittedBits = sampler.sampleGrid(
              sourceBits,
              roundedDimensionCorrected0,
              roundedDimensionCorrected1,
              PerspectiveTransform.quadrilateralToQuadrilateral(
                      0.5f,
                      0.5f,
                      roundedDimensionCorrected0 - 0.5f,
                      0.5f,
                      roundedDimensionCorrected0 - 0.5f,
                      roundedDimensionCorrected1 - 0.5f,
                      0.5f,
                      roundedDimensionCorrected1 - 0.5f,
                      a.getX(),
                      a.getY(),
                      d.getX(),
                      d.getY(),
                      c.getX(),
                      c.getY(),
                      b.getX(),
                      b.getY()
              )
      );

      points = new ResultPoint[]{a, b, c, d};
      decoderResult = decoder.decode(fittedBits);
    }
    // Both paths meet here; byte segments and error-correction level are attached only when the
    // decoder supplied them.
    Result result = new Result(decoderResult.getText(), decoderResult.getRawBytes(), points, BarcodeFormat.DATA_MATRIX);
    List<byte[]> byteSegments = decoderResult.getByteSegments();
    if (byteSegments != null) {
      result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
    }
    String ecLevel = decoderResult.getECLevel();
    if (ecLevel != null) {
      result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
    }
    return result;
  }

  @Override
  public Result decode(BinaryBitmap image)
      throws NotFoundException, ChecksumException, FormatException {
    // Without hints the detector path is used.
    return decode(image, null);
  }

  @Override
  public void reset() {
    // do nothing
  }

  /**
   * Measures the module size as the length of the black run that starts
   * at the top-left black pixel.
   */
  private static int moduleSize(int[] leftTopBlack, BitMatrix image) throws NotFoundException {
    int width = image.getWidth();
    int x = leftTopBlack[0];
    int y = leftTopBlack[1];
    // Walks right along the row of the first black pixel; a run from x = 10 to the first white at
    // x = 15 gives a module size of 5. A run that reaches the image edge has no white end, so
    // detection fails.
    while (x < width && image.get(x, y)) {
      x++;
    }
    if (x == width) {
      throw NotFoundException.getNotFoundInstance();
    }

    int moduleSize = x - leftTopBlack[0];
    if (moduleSize == 0) {
      throw NotFoundException.getNotFoundInstance();
    }
    return moduleSize;
  }

  /**
   * A point counts as inside the image when it lies within its width and height (y = 0 excluded).
   */
  private static boolean isValid(BitMatrix image, ResultPoint p) {
    return p.getX() >= 0 && p.getX() < image.getWidth() && p.getY() > 0 && p.getY() < image.getHeight();
  }

  /**
   * Moves point one (div + 1)-th of the way towards to.
   */
  private static ResultPoint shiftPoint(ResultPoint point, ResultPoint to, int div) {
    // The division is in floats because the coordinates are floats: from (0, 0) towards (10, 0)
    // with div 4 the point moves 10 / 5 = 2, to (2, 0).
    float x = (to.getX() - point.getX()) / (div + 1);
    float y = (to.getY() - point.getY()) / (div + 1);
    return new ResultPoint(point.getX() + x, point.getY() + y);
  }

  /**
   * Moves point one pixel further from (fromX, fromY) on each axis.
   */
  private static ResultPoint moveAway(ResultPoint point, float fromX, float fromY) {
    float x = point.getX();
    float y = point.getY();
    // A coordinate equal to the centre moves in the positive direction.
    x += x < fromX ? -1 : 1;
    y += y < fromY ? -1 : 1;
    return new ResultPoint(x, y);
  }

  /**
   * Counts the black/white transitions along the Bresenham line from one point to another.
   */
  private static int transitionsBetween(BitMatrix image, ResultPoint from, ResultPoint to) {
    // Coordinates are truncated to whole pixels; only the end's y is clamped to the last row.
    int fromX = (int) from.getX();
    int fromY = (int) from.getY();
    int toX = (int) to.getX();
    int toY = Math.min(image.getHeight() - 1, (int) to.getY());

    // For steep lines x and y are swapped so the loop always steps along the longer axis; each
    // read swaps them back.
    boolean steep = Math.abs(toY - fromY) > Math.abs(toX - fromX);
    if (steep) {
      int temp = fromX;
      fromX = fromY;
      fromY = temp;
      temp = toX;
      toX = toY;
      toY = temp;
    }

    int dx = Math.abs(toX - fromX);
    int dy = Math.abs(toY - fromY);
    // Bresenham error term: y advances whenever the accumulated error turns positive.
    int error = -dx / 2;
    int ystep = fromY < toY ? 1 : -1;
    int xstep = fromX < toX ? 1 : -1;
    int transitions = 0;
    // The start pixel sets the initial colour, so the first iteration compares it with itself and
    // counts nothing.
    boolean inBlack = image.get(steep ? fromY : fromX, steep ? fromX : fromY);
    // The end pixel is never read because the loop stops once x reaches toX; black, white, white,
    // black before the end counts 2 transitions.
    for (int x = fromX, y = fromY; x != toX; x += xstep) {
      boolean isBlack = image.get(steep ? y : x, steep ? x : y);
      if (isBlack != inBlack) {
        transitions++;
        inBlack = isBlack;
      }
      error += dy;
      if (error > 0) {
        // Stops early once y has already reached the end row, keeping y in range.
        if (y == toY) {
          break;
        }
        y += ystep;
        error -= dx;
      }
    }
    return transitions;
  }

}
