package model;

import io.realm.RealmObject;

/** ReviewPicture: stored app data, with the fields its callers use. */
public class ReviewPicture extends RealmObject {
    private String imageData;
    private String fileName;

    public ReviewPicture() {
    }

    /** A photo of a review: its data URL ("data:image/jpeg;base64, ...") and file name. */
    public ReviewPicture(String imageData, String fileName) {
        this.imageData = imageData;
        this.fileName = fileName;
    }

    public String getImageData() {
        return imageData;
    }

    public String getFileName() {
        return fileName;
    }
}
