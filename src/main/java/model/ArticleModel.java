package model;

import io.realm.RealmList;
import io.realm.RealmObject;

/** ArticleModel: stored app data, with the fields its callers read and write. */
public class ArticleModel extends RealmObject {

    private String description;
    public String id;
    private String name;
    public String title;
    private ArticleAuthor author;
    private String body;
    private String content;
    private String imageUrl;
    private String publishedAt;
    public RealmList<ArticleTag> tags;
    public String authorName;
    public String blog;
    public String handle;
    public String summary;

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAuthor(ArticleAuthor author) {
        this.author = author;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setPublishedAt(String publishedAt) {
        this.publishedAt = publishedAt;
    }

    public void setTags(RealmList<ArticleTag> tags) {
        this.tags = tags;
    }

}
