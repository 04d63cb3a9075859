/*
 * Routes a click by the integer type. 0 hands the basket holder's product and adapter position to
 * ShopUtils.addToCartOrOpen. 1 builds and shows a themed dialog listing states for the shipping
 * form. Any other value passes the showcase product's category and sort settings to the binder.
 * owner and payload are untyped and are cast in each branch, so every caller must pass the pair
 * that matches its type, or the cast throws ClassCastException.
 */
package app.listener

import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.listeners.ShippingDialogCallback
import com.belrito.base.adapter.BasketWidgetAdapter
import com.belrito.base.adapter.StateListAdapter
import com.belrito.base.fragment.CommonShippingFragment
import com.belrito.base.view.BelritoTextView
import model.FontWeight
import model.ItemPresenter
import model.ProductItem3
import com.belrito.R
import analytics.ShopUtils
import analytics.ShowcaseBinder

/**
 * Click listener shared by the basket widget, the shipping form's state picker and the showcase;
 * [type] selects the action.
 */
class DispatchClickListener(
    val owner: Any,
    val payload: Any,
    val type: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            0 -> {  // basket widget item
                val adapter = owner as BasketWidgetAdapter
                val holder = payload as BasketWidgetAdapter.BasketWidgetHolder
                // The adapter position is read at click time, so it reflects the row's current
                // place in the list.
                ShopUtils.addToCartOrOpen(
                    adapter.context,
                    holder.getProduct(),
                    holder.bindingAdapterPosition,
                    Array<String>(1) { "" },
                    "basket"
                )
            }
            1 -> {  // state picker dialog of the shipping form
                val fragment = owner as CommonShippingFragment
                val presenter = payload as ItemPresenter
                val title = fragment.stateEditText.hint.toString()
                val prefilledState = presenter.states
                val dialogBuilder =
                    AlertDialog.Builder(ContextThemeWrapper(fragment.context, R.style.DialogTheme))
                val layoutId = R.layout.dialog_state_list
                dialogBuilder.setView(layoutId)
                val dialog = dialogBuilder.create()
                // show() must come before the findViewById calls below, because the layout set by
                // id is only inflated when the dialog is shown, and the !! would throw on a null
                // lookup.
                dialog.show()
                val stateTitleTv = dialog.findViewById<BelritoTextView>(R.id.stateTitleTv)!!
                val fontResourceId = ShopUtils.getFontResourceId(
                    fragment.getFragmentContext(),
                    FontWeight.MEDIUM.toString()
                )
                stateTitleTv.setCustomFont(fragment.getFragmentContext(), fontResourceId)
                stateTitleTv.setText(title)
                val recyclerView = dialog.findViewById<RecyclerView>(R.id.recyclerView)!!
                recyclerView.layoutManager = LinearLayoutManager(fragment.context)
                val stateEditText = fragment.stateEditText
                // The field's current text becomes the adapter's filter, or an empty string when
                // the field is null.
                val filter = if (stateEditText != null) stateEditText.text!!.toString() else ""
                val dividerItemDecoration = DividerItemDecoration(
                    recyclerView.context,
                    (recyclerView.layoutManager as LinearLayoutManager).orientation
                )
                // Both !! assert that a context and the divider drawable exist; if either is
                // missing, this throws NullPointerException.
                dividerItemDecoration.setDrawable(fragment.context!!.getDrawable(R.drawable.state_list_divider)!!)
                recyclerView.addItemDecoration(dividerItemDecoration)
                recyclerView.setAdapter(
                    StateListAdapter(
                        fragment.context,
                        filter,
                        ShippingDialogCallback(fragment, dialog)
                    )
                )
                val adapter = recyclerView.adapter as StateListAdapter
                // Items are assigned after the adapter is attached, so notifyDataSetChanged is
                // needed to draw them.
                adapter.items = prefilledState
                adapter.notifyDataSetChanged()
            }
            else -> {  // showcase item
                // Any type other than 0 or 1, for example 2, lands here.
                val binder = owner as ShowcaseBinder
                val product = payload as ProductItem3
                binder.openCategoryWithSort(
                    product.getCategoryId(),
                    product.getSortKey(),
                    product.isSortReversed(),
                    product
                )
            }
        }
    }
}
