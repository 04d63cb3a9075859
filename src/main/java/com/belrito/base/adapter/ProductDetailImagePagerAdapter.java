/*
 * Builds the product detail media pager, one page per media entry, falling back to a single IMAGE
 * entry made from the product's image URL when the product has none. instantiateItem inflates each
 * page, loads its still picture with Glide and wires it by content type. Video pages each get
 * their own SimpleExoPlayer, which is kept in players. destroyItem releases that player and drops
 * it from players, so pausePlayers only reaches players of pages still alive. The page view itself
 * serves as the pager's key object.
 */
package com.belrito.base.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.belrito.R;
import com.belrito.base.model.Media;
import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import app.listener.ArViewClickListener;
import app.listener.MediaClickListener;
import app.listener.MediaPlayClickListener;
import app.listener.PhotoOpenClickListener;
import app.listener.PlayerStateListener;
import app.listener.RewindClickListener;
import app.listener.SeekForwardClickListener;
import app.listener.VideoPlayClickListener;
import events.IndicatorHideEvent;
import model.Product;

/**
 * The media pager of the product detail screen: one page per media item of the product. Photos
 * open the photo viewer, videos play inline (and fullscreen), external videos open their page and
 * 3D models offer the AR viewer. A product without media shows its image.
 */
public class ProductDetailImagePagerAdapter extends PagerAdapter {
    public final Activity activity;
    public final Product product;
    public final List<Media> mediaList = new ArrayList<>();
    /** One player per video page, paused when the screen pauses and released when it closes. */
    public final List<SimpleExoPlayer> players = new ArrayList<>();

    public ProductDetailImagePagerAdapter(Activity activity, Product product) {
        this.activity = activity;
        this.product = product;
        if (product.getMediaList() != null) {
            // The entries are copied into this adapter's own list, so later additions to the
            // product's list do not reach the pager.
            mediaList.addAll(product.getMediaList());
        }
        if (mediaList.isEmpty()) {
            // The fallback uses the image URL as both URL and preview, so even a product without
            // media gets one page.
            mediaList.add(new Media(product.getImageUrl(), "IMAGE", product.getImageUrl()));
        }
        if (mediaList.size() < 2) {
            // After the fallback there is always at least one page, so this fires exactly when
            // there is one page, posting the event that hides the page indicator.
            EventBus.getDefault().post(new IndicatorHideEvent());
        }
    }

    @Override
    public int getCount() {
        return mediaList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // This works because instantiateItem returns the inflated page itself as the key.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View page = LayoutInflater.from(activity).inflate(R.layout.item_product_media, container, false);
        Media media = mediaList.get(position);
        ImageView image = page.findViewById(R.id.productImage);
        ImageView artwork = page.findViewById(R.id.artwork);
        ImageView arButton = page.findViewById(R.id.arBtn);
        // A missing content type is treated as IMAGE, which ends in the default photo opener
        // branch.
        String type = media.getMediaContentType() != null ? media.getMediaContentType() : "IMAGE";
        // Images show their own URL, while videos, external videos and 3D models show their
        // preview image; a null still leaves the ImageView unloaded.
        String still = "IMAGE".equals(type) ? media.getUrl() : media.getPreviewImageUrl();
        if (still != null) {
            Glide.with(activity).load(still).into(image);
        }
        // Any type other than the three named here, IMAGE included, falls through to the photo
        // opener.
        switch (type) {
            case "VIDEO":
                bindVideo(page, media, image, artwork);
                break;
            case "EXTERNAL_VIDEO":
                artwork.setVisibility(View.VISIBLE);
                page.setOnClickListener(new MediaClickListener(this, position));
                break;
            case "MODEL_3D":
                arButton.setVisibility(View.VISIBLE);
                arButton.setOnClickListener(new ArViewClickListener(this, position));
                break;
            default:
                page.setOnClickListener(new PhotoOpenClickListener(this, position));
                break;
        }
        container.addView(page);
        return page;
    }

    private void bindVideo(View page, Media media, ImageView thumbnail, ImageView artwork) {
        // A new player is built on every instantiateItem, so a page rebuilt after being destroyed
        // gets a fresh one.
        SimpleExoPlayer player = new SimpleExoPlayer.Builder(activity).build();
        players.add(player);
        // With no URL the player gets no media item, but it is still wired to the page's views and
        // buttons.
        if (media.getUrl() != null) {
            player.setMediaItem(MediaItem.fromUri(Uri.parse(media.getUrl())));
        }
        PlayerView playerView = page.findViewById(R.id.video_player);
        RelativeLayout playerLayout = page.findViewById(R.id.playerLayout);
        playerView.setPlayer(player);
        player.addListener(new PlayerStateListener(this, artwork, playerLayout, thumbnail, playerView));
        artwork.setVisibility(View.VISIBLE);
        artwork.setOnClickListener(new VideoPlayClickListener(this, media, player));
        page.findViewById(R.id.fullscreenBtn).setOnClickListener(new MediaPlayClickListener(playerView, media, player));
        page.findViewById(R.id.rewindBtn).setOnClickListener(new RewindClickListener(player, 0));
        page.findViewById(R.id.forwardBtn).setOnClickListener(new SeekForwardClickListener(player, 0));
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Only video pages have a player attached, so other pages skip straight to removal.
        PlayerView playerView = ((View) object).findViewById(R.id.video_player);
        if (playerView != null && playerView.getPlayer() != null) {
            // The player is removed from players before release, so pausePlayers never calls pause
            // on a released player.
            players.remove(playerView.getPlayer());
            playerView.getPlayer().release();
            playerView.setPlayer(null);
        }
        container.removeView((View) object);
    }

    /** Pauses every inline video (the screen pauses or stops). */
    public void pausePlayers() {
        // Only players of currently instantiated video pages are in this list.
        for (SimpleExoPlayer player : players) {
            player.pause();
        }
    }
}
