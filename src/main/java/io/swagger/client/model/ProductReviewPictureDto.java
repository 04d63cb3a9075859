package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * A picture of a review: a data URL and a file name.
 */
public class ProductReviewPictureDto {
    @SerializedName("data")
    private String data = null;

    @SerializedName("fileName")
    private String fileName = null;

    public String getData() {
        return data;
    }

    public ProductReviewPictureDto a(String data) {
        this.data = data;
        return this;
    }

    public String getFileName() {
        return fileName;
    }

    public ProductReviewPictureDto b(String fileName) {
        this.fileName = fileName;
        return this;
    }
}
