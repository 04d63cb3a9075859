/*
 * Handles one GraphQL response for one of two request kinds, chosen by type. Type 0 treats it as a
 * blog articles query. It converts each article edge into an ArticleModel, reads the paging state,
 * and passes the articles to SessionManager.loadArticles through a ThreadedCallbackForwarder that
 * also carries the cursor, hasNextPage, query and response. Any other type treats it as a
 * checkoutCustomerAssociateV2 mutation and stores the returned checkout on the application.
 * Failure paths report false to the ResultCallback2.
 */
package app.shopify2;

import com.belrito.BelritoApplication;

import java.util.List;

import analytics.SessionManager;
import app.shopify.ApiModels;
import app.shopify.ShopifyResponse;
import com.shopify.graphql.support.Query;
import com.shopify.graphql.support.AbstractResponse;
import io.realm.RealmList;
import model.ArticleModel;
import model.AuthorModel;
import model.TagModel;

public final class ResponseTask implements Runnable {
    public final int type;
    public final ShopifyResponse response;
    public final ResultCallback2 callback;
    /**
     * Held as Object because its meaning depends on type: run casts it to a QueryBuilder for type
     * 0 and to a GraphQlMutation otherwise.
     */
    public final Object query;

    public ResponseTask(final ShopifyResponse response, final ResultCallback2 callback, final Query query, final int type) {
        this.type = type;
        this.response = response;
        this.callback = callback;
        this.query = query;
    }

    @Override
    public void run() {
        // Type 0 selects the blog article handler, and every other value falls to the checkout
        // association handler.
        switch (type) {
            case 0: {
                final ShopifyResponse response = this.response;
                final ResultCallback2 callback = this.callback;
                final ApiModels.QueryBuilder query = (ApiModels.QueryBuilder) this.query;

                if (response instanceof ShopifyResponse.SuccessResponse) {
                    final ShopifyResponse.SuccessResponse success = (ShopifyResponse.SuccessResponse) response;
                    final AbstractResponse data = success.state.data;
                    String nextPageCursor;
                    RealmList<ArticleModel> articles;
                    boolean hasNextPage;

                    // Missing data or a null node leaves articles null, which is reported as a
                    // failure below.
                    if (data != null && ((ApiModels.ProductCollection) data).getNode() != null) {
                        final ApiModels.Blog node = (ApiModels.Blog) ((ApiModels.ProductCollection) success.state.data).getNode();

                        articles = new RealmList<>();
                        // Each edge and its node must be non-null; only the node's own fields are
                        // null-checked.
                        for (final ApiModels.ArticleEdge edge : node.getArticles().getEdges()) {
                            final ArticleModel articleModel = new ArticleModel();

                            // Optional fields are copied only when present, so absent values leave
                            // the new model's defaults in place.
                            if (edge.getNode().getId() != null) {
                                articleModel.id = edge.getNode().getId().toString();
                            }

                            if (edge.getNode().getTitle() != null) {
                                articleModel.title = edge.getNode().getTitle();
                            }

                            if (edge.getNode().getAuthor() != null) {
                                articleModel.authorName = edge.getNode().getAuthor().getName();
                            }

                            if (edge.getNode().getHandle() != null) {
                                articleModel.handle = edge.getNode().getHandle();
                            }

                            if (edge.getNode().getSummary() != null) {
                                articleModel.summary = edge.getNode().getSummary();
                            }

                            // Each tag string is wrapped in its own TagModel, in the order the
                            // server returned them.
                            if (edge.getNode().getTags() != null) {
                                RealmList<TagModel> tagItems = new RealmList<>();
                                for (final String tag : edge.getNode().getTags()) {
                                    final TagModel tagModel = new TagModel();
                                    tagModel.name = tag;
                                    tagItems.add(tagModel);
                                }

                                articleModel.tags = tagItems;
                            }

                            // The article's blog is stored as an AuthorModel holding the blog's id
                            // and name; once the blog exists, its id must be non-null.
                            if (edge.getNode().getBlog() != null) {
                                final AuthorModel authorModel = new AuthorModel();
                                authorModel.id = edge.getNode().getBlog().getId().toString();
                                authorModel.name = edge.getNode().getBlog().getName();
                                articleModel.blog = authorModel;
                            }

                            articles.add(articleModel);
                        }

                        final AbstractResponse pageData = success.state.data;
                        // hasNextPage comes from the articles connection's pageInfo and defaults
                        // to false when data or node is missing.
                        if (pageData != null && ((ApiModels.ProductCollection) pageData).getNode() != null) {
                            hasNextPage = ((ApiModels.PageInfo) ((ApiModels.Blog) ((ApiModels.ProductCollection) success.state.data).getNode())
                                    .getArticles().get("pageInfo")).hasNextPage();
                        } else {
                            hasNextPage = false;
                        }

                        int size;
                        if (((ApiModels.Blog) ((ApiModels.ProductCollection) success.state.data).getNode()).getArticles().getEdges().size() > 0) {
                            size = ((ApiModels.Blog) ((ApiModels.ProductCollection) success.state.data).getNode()).getArticles().getEdges().size();
                        } else {
                            size = 0;
                        }

                        // With five edges size is 5, it is decremented to 4, and the cursor is
                        // read from that last edge; with no edges the cursor is null.
                        if (size > 0) {
                            final List edges = ((ApiModels.Blog) ((ApiModels.ProductCollection) success.state.data).getNode()).getArticles().getEdges();
                            size--;
                            nextPageCursor = (String) ((ApiModels.ArticleEdge) edges.get(size)).get("cursor");
                        } else {
                            nextPageCursor = null;
                        }
                    } else {
                        articles = null;
                        nextPageCursor = null;
                        hasNextPage = false;
                    }

                    // An empty articles list is logged and reported as a failure, the same as a
                    // missing blog.
                    if (articles != null && articles.size() > 0) {
                        final String cursor = nextPageCursor != null ? nextPageCursor : null;

                        // A default Realm instance is held open while loadArticles runs and is
                        // closed in finally, even if that call throws.
                        final io.realm.Realm realm = io.realm.Realm.getDefaultInstance();

                        try {
                            SessionManager.loadArticles(articles,
                                    new ThreadedCallbackForwarder(callback, cursor, hasNextPage, query, response)
                            );
                        } finally {
                            realm.close();
                        }
                    } else {
                        ErrorLogger.log(query, response, "Shopify", "getBlogArticleByIds", null);
                        callback.onResult(false);
                    }
                } else {
                    ErrorLogger.log(query, response, "Shopify", "getBlogArticleByIds", null);
                    callback.onResult(false);
                }
                return;
            }
            default: {
                final ShopifyResponse response = this.response;
                final ResultCallback2 callback = this.callback;
                final ApiModels.GraphQlMutation mutation = (ApiModels.GraphQlMutation) this.query;

                if (response instanceof ShopifyResponse.SuccessResponse) {
                    final ShopifyResponse.SuccessResponse success = (ShopifyResponse.SuccessResponse) response;
                    final AbstractResponse data = success.state.data;
                    // The data, the mutation payload and its checkout must all be non-null;
                    // otherwise the result is false and nothing is logged.
                    if (data != null && ((ApiModels.MutationData) data).getCheckoutCustomerAssociateV2() != null
                            && (ApiModels.Basket) ((ApiModels.MutationData) success.state.data).getCheckoutCustomerAssociateV2().get("checkout") != null) {
                        // The checkout is stored on the application before the callback hears of
                        // success, so the callback can read it.
                        BelritoApplication.instance.setCheckout((ApiModels.Basket) ((ApiModels.MutationData) success.state.data).getCheckoutCustomerAssociateV2().get("checkout"));
                        callback.onResult(true);
                    } else {
                        callback.onResult(false);
                    }
                } else {
                    // On this path only non-success responses are logged.
                    ErrorLogger.log(mutation, response, "Shopify", "checkoutCustomerAssociateV2", null);
                    callback.onResult(false);
                }
                return;
            }
        }
    }
}
