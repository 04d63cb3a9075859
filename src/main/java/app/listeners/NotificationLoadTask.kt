/*
 * Applies one page of notification results on the UI thread. Slot 0 of results holds the next
 * page, slot 1 a RealmList of items, and slot 2 whether more pages remain. The first successful
 * load creates the adapter and attaches it to the recycler. Later loads append to that adapter.
 */
package app.listeners

import androidx.recyclerview.widget.LinearLayoutManager
import model.PushSettings as NotificationItem
import com.belrito.base.adapter.NotificationAdapter
import com.belrito.base.fragment.CommonNotificationFragment
import io.realm.RealmList as w0_2

class NotificationLoadTask(val isSuccess: Boolean, val fragment: CommonNotificationFragment, val results: Array<Any?>) : Runnable {

    override fun run() {
        if (isSuccess) {
            // firstLoad is cleared only when an activity is present, so a run with no activity
            // repeats the setup path next time.
            if (fragment.firstLoad) {
                fragment.notificationAdapter = fragment.activity?.let {
                    NotificationAdapter(it,
                            results.get(1) as w0_2<NotificationItem>,
                            false)
                }
                fragment.activity?.let {
                    val layoutManager = LinearLayoutManager(it)
                    fragment.notificationRecycler.layoutManager = layoutManager
                    fragment.notificationRecycler.adapter = fragment.notificationAdapter
                    fragment.firstLoad = false
                }
            } else {
                val adapter = fragment.notificationAdapter

                if (adapter != null) {
                    // A null list here adds nothing, but it can still trigger a full refresh.
                    val collection = results.get(1) as w0_2<NotificationItem>?
                    if (collection != null) {
                        adapter.items?.addAll(collection)
                    }
                    // refreshAll redraws every row; otherwise only the appended range is
                    // announced.
                    if (adapter.refreshAll) {
                        adapter.notifyDataSetChanged()
                    } else if (collection != null) {
                        adapter.items?.let {
                            // The start position is the count before appending. For example, 30
                            // items after adding 10 gives notifyItemRangeInserted(20, 10).
                            adapter.notifyItemRangeInserted(
                                    it.size - collection.size,
                                    collection.size)
                        }
                    }
                }
            }

            // Paging state changes only on success. On failure only loading ends (below), so the
            // next scroll asks for the page again.
            fragment.page = results.get(0) as Int
            fragment.hasMore = results.get(2) as Boolean
        }
        // This runs on failure too, so a new request can start.
        fragment.loading = false
    }
}
