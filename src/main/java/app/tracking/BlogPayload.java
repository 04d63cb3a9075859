/*
 * Analytics payload carrying the id and title of an article; with a null article both stay null,
 * and default Gson leaves null fields out of the JSON.
 */
package app.tracking;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import model.ArticleModel;

/**
 * Blog payload.
 */
public class BlogPayload extends BasePayload {

    @SerializedName("blog_id")
    private String blogId;
    @SerializedName("blog_title")
    private String blogTitle;

    /**
     * ArticleModel Constructor
     * @param articleModel user's selected article
     */
    public BlogPayload(@Nullable ArticleModel articleModel) {
        if(articleModel != null) {
            this.blogId = articleModel.getId();
            this.blogTitle = articleModel.getTitle();
        }
    }

}
