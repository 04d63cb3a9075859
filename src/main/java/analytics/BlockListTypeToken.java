/*
 * Gson type token that captures ArrayList<Block> so block lists can be deserialized.
 */
package analytics;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import blocks.Block;

public class BlockListTypeToken extends TypeToken<ArrayList<Block>> {
}
