/*
 * Routes a button click to one of five screens by actionType. 0 opens a blog article's URL, 1
 * saves the chosen store, 2 steps back in a showcase web view and 3 asks before logging out. Any
 * other value opens login or the feedback chat from product detail. The target is cast to the
 * class each case expects, so a target of another class throws ClassCastException. Each case then
 * works on that screen's own fields and starts its activities from it.
 */
package app.callbacks

import analytics.DialogHelper
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import app.listeners.FragmentUpdateTask
import com.belrito.R.string as StringRes2
import com.belrito.BelritoApplication
import com.belrito.base.activity.BlogArticleDetailActivity
import com.belrito.base.activity.CommonLoginActivity
import com.belrito.base.activity.CommonMultiStoreListActivity
import com.belrito.base.activity.CommonShowcaseUrlActivity
import com.belrito.base.activity.chat.MessageScreenActivity
import com.belrito.base.fragment.CommonProfileFragment
import com.belrito.theme3.activity.Theme3ProductDetailActivity
import java.util.Locale

class ActionClickListener4(val target: Any, val actionType: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when(actionType) {
            0 ->{ // opens the article link in an external viewer
                (target as BlogArticleDetailActivity).apply {
                    val url = Uri.parse(article.getUrl())
                    // Failures from startActivity are caught and ignored, such as
                    // ActivityNotFoundException when no installed app can view the URI. The click
                    // then does nothing.
                    try {
                        startActivity(Intent(Intent.ACTION_VIEW, url))
                    } catch (e: Exception) {
                    }
                }
            }
            1 ->{ // stores the chosen store and closes the list
                (target as CommonMultiStoreListActivity).apply {
                    // commit() writes synchronously and returns whether it succeeded, so RESULT_OK
                    // and finish() happen only after the store id is saved. If the write fails,
                    // the list stays open.
                    if(BelritoApplication.instance.preferences.edit().putString("multiStoreSelectedStore", selectedStore.id).commit()){
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                }
            }
            2 ->{
                (target as CommonShowcaseUrlActivity).apply {
                    // Only moves back within the web history; with no history the click does
                    // nothing and the activity stays open.
                    if (webView.canGoBack()) {
                        webView.goBack()
                    }
                }
            }
            3 ->{ // asks for confirmation before logging out
                (target as CommonProfileFragment).apply {
                    val itemClickCallback = DialogHelper(getHostActivity())
                    // The logout title doubles as the confirm button text, and both button labels
                    // are uppercased in the default locale. FragmentUpdateTask(this, 0) is passed
                    // as the third argument.
                    itemClickCallback.showQuestionDialog(
                        BelritoApplication.instance.getResources().getString(
                            StringRes2.alert_title_logout
                        ),
                        BelritoApplication.instance.getResources().getString(
                            StringRes2.logout_alert_message
                        ),
                        FragmentUpdateTask(this, 0),
                        BelritoApplication.instance.getResources().getString(
                            StringRes2.alert_title_logout
                        ).uppercase(Locale.getDefault()),
                        BelritoApplication.instance.getResources().getString(StringRes2.button_title_cancel)
                            .uppercase(Locale.getDefault())
                    )
                }
            }
            else ->{ // guests are sent to login, signed-in users to the feedback chat
                (target as Theme3ProductDetailActivity).apply {
                    if (!BelritoApplication.instance.loggedIn) {
                        val intent = Intent(this, CommonLoginActivity::class.java)
                        // product!! throws if the screen has no product. Both branches send the
                        // product id and differ only in the target activity and the type extra,
                        // productDetail versus feedback.
                        intent.putExtra("productId", product!!.getId())
                        intent.putExtra("type", "productDetail")
                        startActivity(intent)
                    } else {
                        val intent = Intent(this, MessageScreenActivity::class.java)
                        intent.putExtra("productId", product!!.getId())
                        intent.putExtra("type", "feedback")
                        startActivity(intent)
                    }
                }
            }
        }
    }
}
