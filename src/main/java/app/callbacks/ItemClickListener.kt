/*
 * Dispatches clicks by kind, casting target to one of seven screen, dialog or list holder types.
 * The actions are hiding the basket's input row, closing two screens or a dialog, sending a chat
 * message, opening shipping selection for a result, and adding a list item to the cart or opening
 * it.
 */
package app.callbacks

import android.content.Intent
import android.text.TextUtils
import android.view.View
import analytics.ShopUtils
import com.belrito.base.activity.CommonBasketActivity
import com.belrito.base.activity.CommonCreateOrderActivity
import com.belrito.base.activity.CommonPolicyInfoActivity
import com.belrito.base.activity.CommonSelectShippingActivity
import com.belrito.base.activity.chat.ChatScreen
import com.belrito.base.fragment.CommonReviewFragment
import com.belrito.base.util.BelritoAlertDialogBuilder
import com.belrito.theme3.adapter.Theme3ItemListAdapter

class ItemClickListener(val target: Any, val kind: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val act = target as CommonBasketActivity
                ShopUtils.hideKeyboard(act)
                act.inputContainer.setVisibility(View.GONE)
            }
            1 -> {
                val act = target as CommonCreateOrderActivity
                act.finish()
            }
            2 -> {
                val act = target as CommonPolicyInfoActivity
                act.finish()
            }
            3 -> {
                val act = target as ChatScreen
                val messageContent = act.messageInput.text.toString()
                // Input that is empty or only whitespace is not sent; otherwise the untrimmed text
                // is sent and only then is the field cleared.
                if (!TextUtils.isEmpty(messageContent.trim())) {
                    act.sendMessage(messageContent)
                    act.messageInput.setText("")
                }
            }
            4 -> {
                val act = target as BelritoAlertDialogBuilder
                act.dialog.dismiss()
            }
            5 -> {
                val fragment = target as CommonReviewFragment
                // Ignored while loading; request code 500 comes back to this fragment's
                // onActivityResult.
                if (fragment.loadingView.getVisibility() != View.VISIBLE) {
                    val intent = Intent(fragment.activity, CommonSelectShippingActivity::class.java)
                    fragment.startActivityForResult(intent, 500)
                }
            }
            else -> {
                val holder = target as Theme3ItemListAdapter.ItemListHolder
                // adapterPosition is read at click time and is NO_POSITION, which is -1, if the
                // holder is no longer bound.
                ShopUtils.addToCartOrOpen(holder.adapter.context, holder.item, holder.adapterPosition, arrayOf(""), "itemList")
            }
        }
    }

}
