package kiwi;

/** Receives whether the Kiwi size-chart service has a chart for the product. */
public interface KiwiResultHandler {
    void onResult(boolean hasChart);
}
