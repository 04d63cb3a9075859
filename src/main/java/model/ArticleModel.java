package model;

import io.realm.RealmList;
import io.realm.RealmObject;

/** ArticleModel: stored app data, with the fields its callers use. */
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
    /** Tags of the article; the Storefront mapper fills it with TagModel, the blog mapper with ArticleTag. */
    public RealmList<? extends RealmObject> tags;
    public String authorName;
    public AuthorModel blog;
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

    /** The article's page on the online store (onlineStoreUrl). */
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPublishedAt() {
        return publishedAt;
    }

    /** A detached copy holding the same values, for handing the article on outside the store. */
    public ArticleModel copy() {
        ArticleModel copy = new ArticleModel();
        copy.description = description;
        copy.id = id;
        copy.name = name;
        copy.title = title;
        copy.author = author;
        copy.body = body;
        copy.content = content;
        copy.imageUrl = imageUrl;
        copy.publishedAt = publishedAt;
        copy.tags = tags;
        copy.authorName = authorName;
        copy.blog = blog;
        copy.handle = handle;
        copy.summary = summary;
        copy.url = url;
        return copy;
    }
}
