package com.belrito.base.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrito.R;
import com.bumptech.glide.Glide;

import analytics.BlogLinkOpener;
import app.callbacks.ActionClickListener4;
import app.callbacks.ClickHandler;
import app.callbacks.MultiActionClickListener;
import io.realm.Realm;
import model.ArticleModel;

/**
 * One blog article (extra articleId, an article the blog list or a link lookup stored, or with
 * blogHandle the handle of one a store link names): its image,
 * title, author and body. The toolbar goes back, opens the basket, or opens the article's store
 * page in the browser.
 */
public class BlogArticleDetailActivity extends BelritoBaseActivity {

    public ArticleModel article;

    private Realm realm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blog_article);
        realm = Realm.getDefaultInstance();
        article = realm.where(ArticleModel.class)
                .equalTo("id", getIntent().getStringExtra("articleId")).findFirst();
        findViewById(R.id.backButton).setOnClickListener(new ClickHandler(this, 0));
        findViewById(R.id.basketButton).setOnClickListener(new MultiActionClickListener(this, 0));
        if (article == null) {
            // A store link names the article by handle (with its blog's): it is looked up, and
            // opens in a new screen in place of this one.
            String blogHandle = getIntent().getStringExtra("blogHandle");
            if (blogHandle != null) {
                BlogLinkOpener.open(this, blogHandle, getIntent().getStringExtra("articleId"), true);
            }
            return;
        }
        findViewById(R.id.browserButton).setOnClickListener(new ActionClickListener4(this, 0));
        ((TextView) findViewById(R.id.articleTitle)).setText(article.getTitle());
        ((TextView) findViewById(R.id.articleAuthor)).setText(article.authorName);
        ImageView image = findViewById(R.id.articleImage);
        if (article.getImageUrl() != null) {
            Glide.with(this).load(article.getImageUrl()).into(image);
        }
        String body = article.getContent() != null ? article.getContent() : "";
        ((WebView) findViewById(R.id.articleContent)).loadDataWithBaseURL(article.getUrl(), body, "text/html", "UTF-8", null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (realm != null) {
            realm.close();
            realm = null;
        }
    }
}
