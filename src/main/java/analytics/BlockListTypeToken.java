package analytics;

import java.util.ArrayList;

import blocks.Block;

/**
 * Subclassing fixes ArrayList<Block> in the generic superclass, where it stays readable at
 * runtime.
 */
public class BlockListTypeToken extends b7.a_2<ArrayList<Block>> {
}
