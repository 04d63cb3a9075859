/*
 * Handles clicks for three screens chosen by actionType, casting the target activity to the
 * subclass each case expects. The cases lower a quantity, close the language and currency screen,
 * or seek forward in fullscreen video.
 */
package app.callbacks

import android.view.View
import com.belrito.base.activity.ChooseVariantActivity
import com.belrito.base.activity.CommonChooseLanguageAndCurrencyActivity
import com.belrito.base.activity.BelritoBaseActivity
import com.belrito.base.activity.VideoFullscreenActivity

class VariantClickListener(val target: BelritoBaseActivity, val actionType: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when(actionType) {
            0 ->{ // decreases the quantity, never below one
                (target as ChooseVariantActivity).apply{
                    quantityTextView.apply {
                        // toInt() throws if the text is not a whole number. "3" becomes "2", while
                        // "1" stays "1".
                        var count = text.toString().toInt()
                        if (count > 1) {
                            count--
                        }
                        setText(count.toString())
                    }
                }
            }
            1 ->{
                (target as CommonChooseLanguageAndCurrencyActivity).apply {
                    close()
                }
            }
            else ->{ // skips ten seconds forward
                (target as VideoFullscreenActivity).apply {
                    // Positions are in milliseconds: from 5000 the seek goes to 15000.
                    getPlayer().seekTo(getPlayer().currentPosition + 10000)
                }
            }
        }
    }
}
