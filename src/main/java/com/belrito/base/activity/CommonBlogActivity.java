package com.belrito.base.activity;

import android.os.Bundle;
import android.widget.TextView;

import analytics.BlogLinkOpener;
import app.callbacks.ActivityClickListener;
import com.belrito.R;
import com.belrito.base.fragment.CommonBlogFragment;

/**
 * A blog's article list, opened from a link or a showcase item with the extras blogId and
 * blogName; the list itself is CommonBlogFragment.
 */
public class CommonBlogActivity extends BelritoBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blog);
        ((TextView) findViewById(R.id.titleView)).setText(getIntent().getStringExtra("blogName"));
        findViewById(R.id.backButton).setOnClickListener(new ActivityClickListener(this, 1));
        String blogId = getIntent().getStringExtra("blogId");
        if (blogId != null && !blogId.startsWith("gid://")) {
            // A store link names the blog by handle: it is looked up, and its list opens in a new
            // screen in place of this one.
            BlogLinkOpener.open(this, blogId, null, true);
            return;
        }
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragmentContainer, CommonBlogFragment.newInstance(getIntent().getStringExtra("blogId")))
                    .commitNow();
        }
    }
}
