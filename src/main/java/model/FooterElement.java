/*
 * Stores one footer entry as a Realm object and implements FooterElementRealmInterface through the
 * plain getters and setters below. An entry holds body HTML, a link and a title, the application
 * and version ids it belongs to, create and update dates, a Shopify page id and an active flag. No
 * accessor checks or converts its value.
 */
package model;

import io.realm.FooterElementRealmInterface;
import io.realm.RealmObject;
import java.util.Date;

/** FooterElement: a stored entity; FooterElementRealmInterface lists its stored properties. */
public class FooterElement extends RealmObject implements FooterElementRealmInterface {

    /**
     * applicationVersionId and applicationId are plain Strings, and nothing here links them to
     * other stored objects.
     */
    private String applicationVersionId;
    private String bodyHtml;
    private String link;
    private String id;
    private String title;
    /**
     * The dates are stored as given, and nothing here sets them from the clock or keeps updateDate
     * at or after createDate.
     */
    private Date createDate;
    private Date updateDate;
    /**
     * shopifyPageId is a Long wrapper, so it is null until set, and getShopifyPageId returns that
     * null.
     */
    private Long shopifyPageId;
    /**
     * active is a nullable Boolean, and getActive returns it unchanged, so
     * Boolean.TRUE.equals(getActive()) treats an unset entry as inactive.
     */
    private Boolean active;
    private String applicationId;

    public String getApplicationVersionId() {
        return applicationVersionId;
    }

    public void setApplicationVersionId(String value) {
        this.applicationVersionId = value;
    }

    public String getBodyHtml() {
        return bodyHtml;
    }

    public void setBodyHtml(String value) {
        this.bodyHtml = value;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String value) {
        this.link = value;
    }

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String value) {
        this.title = value;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date value) {
        this.createDate = value;
    }

    public Date getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(Date value) {
        this.updateDate = value;
    }

    public Long getShopifyPageId() {
        return shopifyPageId;
    }

    public void setShopifyPageId(Long value) {
        this.shopifyPageId = value;
    }

    public Boolean getActive() {
        return active;
    }

    public void setActive(Boolean value) {
        this.active = value;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(String value) {
        this.applicationId = value;
    }
}
