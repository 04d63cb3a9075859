/*
 * Turns the first cursor row into a TimeWindow that pairs the stored last upload time with the
 * given upload time.
 */
package app.belrito.query;

import android.database.Cursor;

import app.logging.TimeWindow;

public final class MetricsUploadStateReader implements EventStore.Function {

    public final long uploadTimeMs;

    @Override
    public final Object apply(Object cursor) {
        long j = this.uploadTimeMs;
        Cursor cursor2 = (Cursor) cursor;
        // Assumes the state table holds a row, since the result of moveToNext is not checked
        // before column 0 is read.
        cursor2.moveToNext();
        return new TimeWindow(cursor2.getLong(0), j);
    }

    public MetricsUploadStateReader(long uploadTimeMs) {
        this.uploadTimeMs = uploadTimeMs;
    }

}
