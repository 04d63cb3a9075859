package fragments;

import app.shopify.ApiModels;

/**
 * The media fields of the shared product selection (ProductFieldsQuery), written after the
 * __typename that the media query opens with: content type, alt text and the preview image.
 */
public final class MediaFragment {
    public static final MediaFragment INSTANCE = new MediaFragment();

    private MediaFragment() {
    }

    public void write(ApiModels.MediaFields query) {
        query.startField("mediaContentType");
        query.startField("alt");
        query.startField("previewImage");
        query.builder.append('{').append("id").append(',').append("url").append('}');
    }
}
