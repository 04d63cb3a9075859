package com.belrito.base.model;

import java.io.Serializable;

import io.realm.RealmObject;

/**
 * One media item of a product (Storefront media): an image, a video, an external (hosted) video or
 * a 3D model. It travels in Intents to the fullscreen player, hence Serializable.
 */
public class Media extends RealmObject implements Serializable {
    private String url;
    private String mediaContentType;
    private String previewImageUrl;

    public Media() {
    }

    public Media(String url, String mediaContentType, String previewImageUrl) {
        this.url = url;
        this.mediaContentType = mediaContentType;
        this.previewImageUrl = previewImageUrl;
    }

    /** The file or page URL: the image, the video source, the external video page or the model. */
    public String getUrl() {
        return url;
    }

    /** "IMAGE", "VIDEO", "EXTERNAL_VIDEO" or "MODEL_3D". */
    public String getMediaContentType() {
        return mediaContentType;
    }

    /** The still shown before a video plays. */
    public String getPreviewImageUrl() {
        return previewImageUrl;
    }
}
