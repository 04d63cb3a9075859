package blocks;

/**
 * A content block, as an element of the block lists that Gson reads through
 * {@code analytics.BlockListTypeToken}. No code reads a field of it yet, so it declares none.
 */
public class Block {
}
