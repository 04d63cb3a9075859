package events;

/** Asks the product detail screen to show the pager page whose media has this image URL. */
public class GalleryImageEvent {
    public String imageUrl;

    public GalleryImageEvent(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
