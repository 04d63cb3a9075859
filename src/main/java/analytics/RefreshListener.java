package analytics;

/** Told when something shown has finished (a countdown has run out) so the list can redraw. */
public interface RefreshListener {

    void refresh();
}
