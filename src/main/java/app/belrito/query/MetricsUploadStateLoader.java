/*
 * Reads the last metrics upload time from the single-row global state table and pairs it with the
 * upload time given at construction. Cursor handling is delegated to EventStore.tryWithCursor and
 * MetricsUploadStateReader.
 */
package app.belrito.query;

import android.database.sqlite.SQLiteDatabase;

import app.logging.TimeWindow;

public final class MetricsUploadStateLoader implements EventStore.Function {

    public final long uploadTimeMs;
    @Override
    public final Object apply(Object o) {
        long j = this.uploadTimeMs;
        String str = "SELECT last_metrics_upload_ms FROM global_log_event_state LIMIT 1";
        return (TimeWindow) EventStore.tryWithCursor(((SQLiteDatabase) o).rawQuery(str, new String[0]),
                new MetricsUploadStateReader(j));
    }

    public MetricsUploadStateLoader(long j) {
        this.uploadTimeMs = j;
    }
}
