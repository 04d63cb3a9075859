/*
 * Dispatches toolbar and menu clicks by kind: preparing the basket's input field, choosing the
 * selected pick-up location inside the checkout web page by script, going back from the search,
 * chat or review screens, and opening language and currency selection for a result.
 */
package app.callbacks

import android.content.Intent
import android.view.View
import analytics.ShopUtils
import com.belrito.base.activity.CommonBasketActivity
import com.belrito.base.activity.CommonChooseLanguageAndCurrencyActivity
import com.belrito.base.activity.CommonPickUpActivity
import com.belrito.base.activity.IntegrationSearchFilterActivity
import com.belrito.base.activity.chat.ChatListScreen
import com.belrito.base.adapter.CommonGroupMenuAdapter
import com.belrito.base.fragment.CommonReviewFragment

class ToolbarClickListener2(val target: Any, val kind: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val act = target as CommonBasketActivity
                act.inputField.setText("")
                // The container is made visible before requestFocus, because a view that is gone
                // can't take focus.
                act.inputContainer.setVisibility(View.VISIBLE)
                act.inputField.requestFocus()
                ShopUtils.toggleKeyboard(act)
            }
            1 -> {
                val act = target as CommonPickUpActivity
                // The script clicks the input whose name is the pick-up field and whose value is
                // the selected handle; each % and . in the handle gets a backslash first, so
                // store.one is inserted as store\.one.
                val code = "(function() { document.querySelector('input[name=\"checkout[pick_up_in_store][handle]\"][value=\"" +
                        ShopUtils.getSelectedPickUpHandle().replace("%", "\\%").replace(".", "\\."
                        ) + "\"]').click()})()"
                act.webView.evaluateJavascript(code, PickUpScriptCallback(act))
            }
            2 -> {
                val act = target as IntegrationSearchFilterActivity
                act.onBackPressed()
            }
            3 -> {
                val act = target as ChatListScreen
                act.onBackPressed()
            }
            4 -> {
                val settingsHolder = target as CommonGroupMenuAdapter
                val intent = Intent(settingsHolder.activity, CommonChooseLanguageAndCurrencyActivity::class.java)
                // Request code 900 returns to the onActivityResult of the adapter's activity.
                settingsHolder.activity.startActivityForResult(intent, 900)
            }
            else -> {
                val fragment = target as CommonReviewFragment
                // A detached fragment has no activity, and then the click does nothing.
                if (fragment.activity != null) {
                    fragment.activity!!.onBackPressed()
                }
            }
        }
    }

}
