/*
 * Callback that receives one chosen index as an int.
 */
package analytics;

public interface IntResultListener {
    void selectIndex(int index);
}
