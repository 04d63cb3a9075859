/*
 * Three roles share one target field. As an event-store function, it walks a cursor and records
 * each row as a dropped event. As listener-set callbacks, it forwards flags gathered during an
 * iteration and an analytics event. The target must be the event store, the player or the event
 * time respectively.
 */
package app.belrito.query;

import android.database.Cursor;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.analytics.AnalyticsListener;

import app.logging.DroppedEvent;
import app.util.FlagSet;
import app.util.ListenerSet;

public final class MessageMigrator implements EventStore.Function, ListenerSet.IterationFinishedEvent, ListenerSet.Event {

    public final Object target;

    public MessageMigrator(Object target) {
        this.target = target;
    }

    // Records every event of the cursor as dropped for being too old.
    @Override
    public final Object apply(Object o) {
        // Columns 0 and 1 are passed through as the integer and string arguments of
        // recordDroppedEvent. Every row gets the reason MESSAGE_TOO_OLD, and an empty cursor
        // records nothing.
        EventStore migrator = (EventStore) this.target;
        Cursor cursorRawQuery = (Cursor) o;
        while (cursorRawQuery.moveToNext()) {
            int i = cursorRawQuery.getInt(0);
            String string = cursorRawQuery.getString(1);
            migrator.recordDroppedEvent(i, DroppedEvent.Reason.MESSAGE_TOO_OLD, string);
        }
        return null;
    }

    @Override
    public final void onIterationFinished(Object o, FlagSet flags) {
        // Wraps the flags gathered during the iteration in a new Player.d_2 and hands it, with the
        // player, to the callback.
        Player player = (Player) this.target;
        Player.c_2 c_2Var = (Player.c_2) o;
        c_2Var.D(player, new Player.d_2(flags));
    }

    @Override
    public final void invoke(Object o) {
        AnalyticsListener.EventTime eventTime = (AnalyticsListener.EventTime) this.target;
        ((AnalyticsListener) o).o(eventTime);
    }
}
