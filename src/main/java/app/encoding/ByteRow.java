/*
 * Fixed-size row of 0/1 cells filled left to right; position marks the next free cell, and fill
 * throws once it passes the end.
 */
package app.encoding;

public final class ByteRow {
    public final byte[] data;
    public int position;

    public ByteRow(int size) {
        data = new byte[size];
        position = 0;
    }

    public void fill(boolean value, int count) {
        for (int i = 0; i < count; i++) {
            data[position++] = (byte) (value ? 1 : 0);
        }
    }
}
