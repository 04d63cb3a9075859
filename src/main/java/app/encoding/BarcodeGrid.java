/*
 * Holds bit rows and expands them into a byte matrix, widening each cell and repeating each row,
 * with the row order reversed.
 */
package app.encoding;

public final class BarcodeGrid {
    public final ByteRow[] rows;
    public final int scale;
    public final int columns;
    public int currentRow;

    public BarcodeGrid(int cols, int level) {
        rows = new ByteRow[cols];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = new ByteRow((level + 4) * 17 + 1);
        }
        scale = level * 17;
        columns = cols;
        // At -1, currentRow() throws until a caller first advances currentRow.
        currentRow = -1;
    }

    public ByteRow currentRow() {
        return rows[currentRow];
    }

    public byte[][] toByteMatrix(int scaleFactor, int rowHeight) {
        byte[][] result = new byte[columns * rowHeight][scale * scaleFactor];
        int count = columns * rowHeight;
        for (int i = 0; i < count; i++) {
            // Rows are written bottom-up: with 3 rows and rowHeight 2, rows[0] fills indices 5 and
            // 4 and rows[2] fills 1 and 0.
            int targetIdx = count - i - 1;
            ByteRow row = rows[i / rowHeight];
            int width = row.data.length * scaleFactor;
            byte[] data = new byte[width];
            for (int j = 0; j < width; j++) {
                data[j] = row.data[j / scaleFactor];
            }
            result[targetIdx] = data;
        }
        return result;
    }
}
