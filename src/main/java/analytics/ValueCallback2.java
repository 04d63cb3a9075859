/*
 * Single-method callback that receives an ItemResult through accept.
 */
package analytics;

import model.ItemResult;

public interface ValueCallback2 {
    void accept(ItemResult value);
}
