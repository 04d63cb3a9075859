/*
 * Declares getter and setter pairs for the same ten properties that FooterElementRealmProxy lists
 * in its schema. The Date, Long and Boolean members are boxed, so each of those properties can
 * carry null.
 */
package io.realm;

import java.util.Date;

public interface FooterElementRealmInterface {

    void setApplicationVersionId(String value);

    String getApplicationVersionId();

    String getBodyHtml();

    String getLink();

    void setLink(String value);

    String getId();

    void setId(String value);

    String getTitle();

    void setBodyHtml(String value);

    void setTitle(String value);

    Date getCreateDate();

    Date getUpdateDate();

    void setUpdateDate(Date value);

    Long getShopifyPageId();

    Boolean getActive();

    void setCreateDate(Date value);

    void setActive(Boolean value);

    void setShopifyPageId(Long value);

    String getApplicationId();

    void setApplicationId(String value);
}
