package com.belrito.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.belrito.BelritoApplication;
import com.belrito.R;
import com.belrito.base.adapter.NotificationAdapter;

import java.util.UUID;

import app.listeners.FragmentResultCallback;
import app.shopify2.NotificationCallback;
import io.swagger.client.api.NotificationEndpointsApi;

/**
 * The notification inbox: loads the back end's notifications for this device ten at a time,
 * and the next page when the list is scrolled to its end. FragmentResultCallback hands each page
 * to NotificationLoadTask, which fills the list.
 */
public class CommonNotificationFragment extends BaseFragment {

    /** Rows asked for per page; NotificationPageTask counts a full page as "more to come". */
    public static final int PAGE_SIZE = 10;

    public RecyclerView notificationRecycler;
    public NotificationAdapter notificationAdapter;
    /** Set until the first page has created the adapter. */
    public boolean firstLoad = true;
    /** The next page to ask for. */
    public int page = 0;
    public boolean loading;
    public boolean hasMore = true;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification, container, false);
        notificationRecycler = view.findViewById(R.id.notificationRecycler);
        notificationRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (!loading && hasMore && !recyclerView.canScrollVertically(1)) {
                    loadPage();
                }
            }
        });
        loadPage();
        return view;
    }

    /** Asks the back end for page {@link #page}; the answer reaches NotificationLoadTask. */
    public void loadPage() {
        loading = true;
        BelritoApplication app = BelritoApplication.instance;
        NotificationEndpointsApi api = new NotificationEndpointsApi(app.apiClient);
        app.apiClient.setAccessToken(app.accessToken);
        api.apiClient.defaultHeaderMap.put("x-shopney-request-id", UUID.randomUUID().toString());
        try {
            // Kind 0 of FragmentResultCallback posts NotificationLoadTask with this fragment.
            api.getNotificationsAsync(page, PAGE_SIZE, new NotificationCallback(new FragmentResultCallback(this, 0), page));
        } catch (Exception e) {
            loading = false;
        }
    }
}
