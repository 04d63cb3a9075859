/*
 * Handles clicks for two unrelated views, chosen by taskType: 0 toggles the mute state of a
 * fullscreen video player and swaps its button icon, and any other value opens the login entry of
 * a group menu. Both target and holder are untyped and are cast inside onClick, so passing the
 * wrong pair for a taskType fails with a ClassCastException at click time.
 */
package app.callbacks

import android.view.View
import android.widget.ImageView
import com.belrito.R.drawable as DrawableResIds
import com.belrito.base.activity.VideoFullscreenActivity
import com.belrito.base.adapter.CommonGroupMenuAdapter
import model.CustomMenu
import com.bumptech.glide.Glide as ImageLoader
import com.bumptech.glide.load.engine.DiskCacheStrategy as CacheStrategy

class ClickHandler2(val target: Any?, val holder: Any?, val taskType: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (taskType) {
            0 -> {
                val videoFullscreenActivity = target as VideoFullscreenActivity
                val imageView = holder as ImageView
                // Toggle between muted and full volume
                videoFullscreenActivity.player.setVolume(
                    if (videoFullscreenActivity.player.volume > 0.0f) 0.0f else 1.0f
                )
                // The icon is chosen from the volume read after the toggle: volume 1.0 becomes
                // 0.0, so the mute drawable is loaded; volume 0.0 becomes 1.0 and the unmute
                // drawable is loaded.
                val request = ImageLoader.with(videoFullscreenActivity)
                    .load(
                        if (videoFullscreenActivity.player.volume > 0.0f) {
                            DrawableResIds.video_unmute_btn
                        } else {
                            DrawableResIds.video_mute_btn
                        }
                    )
                request.diskCacheStrategy(CacheStrategy.ALL)
                request.into(imageView)
            }
            else -> {
                val customMenuAdapter = target as CommonGroupMenuAdapter
                val loginHolder = holder as CommonGroupMenuAdapter.LoginHolder
                val activity = customMenuAdapter.activity
                val customMenu = customMenuAdapter.items[loginHolder.itemIndex] as CustomMenu
                customMenu.type = "login"
                activity.openMenu(
                    customMenu,
                    null,
                    true,
                    0
                )
            }
        }
    }
}
