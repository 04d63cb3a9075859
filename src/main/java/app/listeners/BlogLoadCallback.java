package app.listeners;

import android.view.View;

import com.belrito.base.fragment.CommonBlogFragment;

import app.shopify2.ResultCallback2;

public final class BlogLoadCallback implements ResultCallback2 {
    public final CommonBlogFragment fragment;

    public BlogLoadCallback(CommonBlogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(boolean success, Object[] result) {
        CommonBlogFragment f = fragment;
        new io.realm.RealmList<>();

        // result holds the posts at 0, the next cursor at 1 and a has-more Boolean at 2. A null
        // cursor or flag keeps the fragment's previous value.
        if (success && result != null && result.length > 0) {
            io.realm.RealmList loaded = (io.realm.RealmList) result[0];
            if (result[1] != null) {
                f.nextCursor = (String) result[1];
            }
            if (result[2] != null) {
                f.hasMore = (Boolean) result[2];
            }
            if (loaded.size() == 0) {
                f.emptyView.setVisibility(View.VISIBLE);
            } else {
                f.emptyView.setVisibility(View.GONE);
                io.realm.RealmList newBlogs = (io.realm.RealmList) result[0];
                CommonBlogFragment.BlogAdapter adapter = f.blogAdapter;
                f.blogs.addAll(newBlogs);
                // The first page replaces the whole list, later pages are appended.
                if (f.isFirstLoad) {
                    adapter.notifyDataSetChanged();
                } else {
                    // Example: 10 posts already shown plus 5 new ones give a size of 15, so
                    // positions 10 to 14 are announced as inserted.
                    adapter.notifyItemRangeInserted(f.blogs.size() - newBlogs.size(), newBlogs.size());
                }
                f.isFirstLoad = false;
            }
        } else if (f.blogs.size() <= 0) {
            // A failed load shows the empty view only when no posts are shown yet, so earlier
            // pages stay visible.
            f.emptyView.setVisibility(View.VISIBLE);
        }
        // Clearing before adding leaves exactly one scroll listener, whatever the outcome.
        f.recyclerView.clearOnScrollListeners();
        f.recyclerView.addOnScrollListener(new BlogScrollListener(f));
        f.isLoading = false;
    }
}
