/*
 * Shows one blog's articles as pages fetched one after another. newInstance stores the blog id as
 * an argument, and onCreateView reads it, wires BlogAdapter to the shared blogs list and asks for
 * the first page. loadMore queues a Storefront query after nextCursor on the main thread, and
 * deliver turns the answer into ArticleModel rows handed to BlogLoadCallback. The adapter reads
 * blogs directly, so a page appears only once that callback has added it to the list. nextCursor,
 * hasMore and the loading flags are the paging state that these steps and the scroll listener
 * share.
 */
package com.belrito.base.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrito.BelritoApplication;
import com.belrito.R;
import com.belrito.base.activity.BlogArticleDetailActivity;
import com.bumptech.glide.Glide;

import java.util.List;

import analytics.SessionManager;
import app.listeners.BlogLoadCallback;
import app.listeners.ShippingCallback;
import app.shopify.ApiModels;
import app.shopify.ShopifyResponse;
import io.realm.RealmList;
import kotlin.Unit;
import model.ArticleModel;

/**
 * The articles of one blog, newest first, ten at a time: a page is asked from the Storefront API
 * (node(id) ... on Blog { articles }, written by ShippingCallback), turned into ArticleModel
 * rows and handed to BlogLoadCallback; BlogScrollListener asks for the next page at the end of
 * the list. A tap opens the article (BlogArticleDetailActivity).
 */
public class CommonBlogFragment extends BaseFragment {

    /**
     * Null when the fragment was created without arguments; it is passed to the query as it is.
     */
    public String blogId;
    public RecyclerView recyclerView;
    public View emptyView;
    public BlogAdapter blogAdapter;
    /**
     * Final, so the adapter always reads the same list instance that pages are added to.
     */
    public final RealmList<ArticleModel> blogs = new RealmList<>();
    /** Cursor of the last loaded article; the next page starts after it. */
    public String nextCursor;
    /**
     * A Boolean, not a boolean: loadMore stops only on an explicit false, and null counts as more
     * pages.
     */
    public Boolean hasMore = Boolean.TRUE;
    public boolean isFirstLoad = true;
    /**
     * Set by loadMore when a request starts; it is not cleared anywhere in this class.
     */
    public boolean isLoading;
    public boolean isLastPage;
    public boolean canLoadMore = true;

    /**
     * Putting the id in the arguments lets the framework restore it when it recreates the
     * fragment.
     */
    public static CommonBlogFragment newInstance(String blogId) {
        CommonBlogFragment fragment = new CommonBlogFragment();
        Bundle args = new Bundle();
        args.putString("blogId", blogId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_blog, container, false);
        blogId = getArguments() != null ? getArguments().getString("blogId") : null;
        recyclerView = view.findViewById(R.id.recyclerView);
        emptyView = view.findViewById(R.id.emptyView);
        blogAdapter = new BlogAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(blogAdapter);
        // nextCursor is still null here, so this asks for the first page.
        loadMore();
        return view;
    }

    /** Asks for the page after {@link #nextCursor}, unless the last page is in. */
    public void loadMore() {
        // Marks the end for the scroll listener instead of sending a query that has no next page
        // to fetch.
        if (hasMore != null && !hasMore) {
            isLastPage = true;
            return;
        }
        isLoading = true;
        ApiModels.QueryBuilder query = ApiModels.query(new ShippingCallback(blogId, nextCursor));
        BlogLoadCallback callback = new BlogLoadCallback(this);
        // The main-looper handler makes deliver and BlogLoadCallback run on the UI thread, where
        // the list and adapter may be touched.
        BelritoApplication.instance.graphClient().queryGraph(query).enqueue(new Handler(Looper.getMainLooper()), response -> {
            deliver(response, callback);
            return Unit.INSTANCE;
        });
    }

    /**
     * Hands a page to BlogLoadCallback as [articles, cursor of the last one, has next page], the
     * articles also kept in the store for the article screen; a failed read reports false.
     */
    static void deliver(ShopifyResponse response, BlogLoadCallback callback) {
        // An error response reports false with no data, so the callback sees no page.
        if (!(response instanceof ShopifyResponse.SuccessResponse)) {
            callback.onResult(false, null);
            return;
        }
        ApiModels.ProductCollection data = (ApiModels.ProductCollection) ((ShopifyResponse.SuccessResponse) response).response.data;
        ApiModels.Response node = data != null ? data.getNode() : null;
        // An id that resolves to something other than a Blog, or a blog without an articles
        // connection, is reported as a failure.
        if (!(node instanceof ApiModels.Blog) || ((ApiModels.Blog) node).getArticles() == null) {
            callback.onResult(false, null);
            return;
        }
        ApiModels.ArticleConnection articles = ((ApiModels.Blog) node).getArticles();
        RealmList<ArticleModel> page = new RealmList<>();
        String cursor = null;
        for (ApiModels.ArticleEdge edge : articles.getEdges()) {
            ApiModels.ArticleNode article = edge.getNode();
            ArticleModel model = new ArticleModel();
            // The id is kept as a string, the form sent as the "articleId" extra when a row is
            // tapped.
            model.setId(article.getId().toString());
            model.setTitle(article.getTitle());
            model.setContent(article.getContentHtml());
            model.setUrl(article.getOnlineStoreUrl());
            if (article.getImage() != null) {
                model.setImageUrl(article.getImage().getUrl());
            }
            if (article.getAuthorV2() != null) {
                model.authorName = article.getAuthorV2().getName();
            }
            page.add(model);
            // Ends as the last edge's cursor, which the next page starts after; on an empty page
            // it stays null.
            cursor = edge.getCursor();
        }
        // Stores the page so the article screen can look each article up by its id.
        SessionManager.saveResults(page);
        boolean hasNextPage = articles.getPageInfo() != null && Boolean.TRUE.equals(articles.getPageInfo().getHasNextPage());
        // The array order is what BlogLoadCallback reads: [0] the rows, [1] the last cursor (null
        // for an empty page), [2] whether a next page exists.
        callback.onResult(true, new Object[]{page, cursor, hasNextPage});
    }

    /** The article rows: image, title and author; a tap opens the article. */
    public static class BlogAdapter extends RecyclerView.Adapter<BlogAdapter.Holder> {
        final CommonBlogFragment fragment;

        BlogAdapter(CommonBlogFragment fragment) {
            this.fragment = fragment;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_blog_article, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            // The position indexes the shared list directly, so the list must not shrink without
            // the adapter being notified.
            ArticleModel article = fragment.blogs.get(position);
            holder.title.setText(article.getTitle());
            holder.author.setText(article.authorName);
            if (article.getImageUrl() != null) {
                Glide.with(holder.image.getContext()).load(article.getImageUrl()).into(holder.image);
            } else {
                // Clearing any pending load and the old drawable keeps a recycled row from showing
                // the previous article's image.
                Glide.with(holder.image.getContext()).clear(holder.image);
                holder.image.setImageDrawable(null);
            }
            // The listener captures the article bound at this position, so a tap opens that
            // article.
            holder.itemView.setOnClickListener(v -> {
                Intent intent = new Intent(v.getContext(), BlogArticleDetailActivity.class);
                intent.putExtra("articleId", article.getId());
                fragment.startActivity(intent);
            });
        }

        @Override
        public int getItemCount() {
            List<ArticleModel> blogs = fragment.blogs;
            // The count always follows the shared list, so rows appear only after the adapter is
            // told that the list changed.
            return blogs.size();
        }

        static class Holder extends RecyclerView.ViewHolder {
            final ImageView image;
            final TextView title;
            final TextView author;

            Holder(View view) {
                super(view);
                image = view.findViewById(R.id.articleImage);
                title = view.findViewById(R.id.articleTitle);
                author = view.findViewById(R.id.articleAuthor);
            }
        }
    }
}
