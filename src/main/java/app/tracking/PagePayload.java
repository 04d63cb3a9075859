/*
 * Analytics payload carrying a page's id and title; a null page leaves both fields unset.
 */
package app.tracking;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import model.PageItem;

/**
 * Page payload.
 */
public class PagePayload extends BasePayload {

    @SerializedName("page_title")
    private String pageTitle;
    @SerializedName("page_id")
    private String pageId;

    public PagePayload(@Nullable PageItem pageItem) {
        if(pageItem != null) {
            this.pageId = pageItem.getPageId();
            this.pageTitle = pageItem.getTitle();
        }
    }

}
