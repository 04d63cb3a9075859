/*
 * Declares String getter and setter pairs for url and altText.
 */
package io.realm;

public interface ImageRealmInterface {
    String getUrl();

    void setUrl(String value);

    String getAltText();

    void setAltText(String value);
}
