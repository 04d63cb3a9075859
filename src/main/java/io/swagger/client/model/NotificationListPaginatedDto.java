/*
 * Carries one page of notifications together with an overall count and the page number. Gson fills
 * it, and the fields can also be changed through chainable setters.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the notification inbox.
 */
public class NotificationListPaginatedDto {
    @SerializedName("items")
    private List<NotificationListResult> items = null;

    /**
     * The total is a separate key from items, so it can differ from getItems().size(). Both are
     * null when their keys are missing.
     */
    @SerializedName("total")
    private Long total = null;

    @SerializedName("page")
    private Integer page = null;

    public List<NotificationListResult> getItems() {
        return items;
    }

    public NotificationListPaginatedDto setItems(List<NotificationListResult> items) {
        this.items = items;
        return this;
    }

    public Long getTotal() {
        return total;
    }

    public NotificationListPaginatedDto setTotal(Long total) {
        this.total = total;
        return this;
    }

    public Integer getPage() {
        return page;
    }

    public NotificationListPaginatedDto setPage(Integer page) {
        this.page = page;
        return this;
    }
}
