/*
 * Runs one of two dialog follow-ups, fixed by which constructor built it: the store-list
 * constructor sets taskType 0 and the shipping constructor sets 1. Type 0 dismisses the dialog and
 * swaps a new store list into the language-and-currency screen's adapter while keeping its
 * original selection; type 1 writes a state name into the shipping form and dismisses the dialog.
 * args[0] carries the new list or the state text.
 */
package app.callbacks

import android.app.AlertDialog
import app.listeners.ShippingDialogCallback
import com.belrito.base.activity.CommonChooseLanguageAndCurrencyActivity
import com.belrito.base.adapter.CommonMultiStoreListAdapter

class DialogUpdateRunnable : Runnable {

    val taskType: Int
    val target: Any
    val dialog: Any
    val args: Array<Any?>

    constructor(activity: CommonChooseLanguageAndCurrencyActivity, dialog: AlertDialog, args: Array<Any?>) {
        this.taskType = 0
        this.target = activity
        this.dialog = dialog
        this.args = args
    }

    constructor(listener: ShippingDialogCallback, args: Array<Any?>, dialog: androidx.appcompat.app.AlertDialog) {
        this.taskType = 1
        this.target = listener
        this.args = args
        this.dialog = dialog
    }

    override fun run() {
        when (taskType) {
            0 -> {
                val activity: CommonChooseLanguageAndCurrencyActivity = target as CommonChooseLanguageAndCurrencyActivity
                (dialog as AlertDialog).dismiss()
                // initialSelection is captured only on the first run, so later runs keep restoring
                // the selection that existed before any update.
                if (activity.initialSelection == null) {
                    // Remember the first selection so it survives the list update
                    activity.initialSelection = (activity.storeRecyclerView.getAdapter() as CommonMultiStoreListAdapter).selection
                }
                val adapter = activity.storeRecyclerView.getAdapter() as CommonMultiStoreListAdapter
                @Suppress("UNCHECKED_CAST")
                val newList = args[0] as List<Nothing>
                adapter.list = newList
                adapter.notifyDataSetChanged()
                // The selection is reassigned after the new list is set, so the remembered initial
                // selection is what the adapter ends with.
                val selectionAdapter = activity.storeRecyclerView.getAdapter() as CommonMultiStoreListAdapter
                selectionAdapter.selection = activity.initialSelection
                selectionAdapter.notifyDataSetChanged()
            }
            else -> {
                val listener: ShippingDialogCallback = target as ShippingDialogCallback
                listener.fragment.stateEditText.setText(args[0] as String?)
                (dialog as androidx.appcompat.app.AlertDialog).dismiss()
            }

        }
    }
}
