package com.belrito.base.fragment.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrito.base.activity.IntegrationSearchFilterActivity;
import com.belrito.base.fragment.BaseFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.shopify.ApiModels;
import app.shopify.GraphResponse;
import search.SuggestionsEvent;

/**
 * The search screen's suggestion list (IntegrationSearchFilterActivity): the texts suggested for
 * what is typed, as each {@link SuggestionsEvent} brings them, or the recent searches while nothing
 * is typed. A tap on a row searches for its text.
 * <p>
 * The suggestions are read from the answer of whichever source SearchQueryListener asked:
 * SearchSpring ("suggested" then "alternatives", each with a "text"), Boost Commerce and
 * Searchanise ("suggestions", a list of texts) or the Storefront's predictive search (the
 * "queries" of "predictiveSearch", each with a "text").
 */
public class SearchRecentAndPopularFragments extends BaseFragment {

    public RecyclerView recyclerView;
    public SearchAdapter adapter;
    /** The rows shown: the suggestions for the typed text, or the recent searches. */
    public final List<String> items = new ArrayList<>();
    /** True while {@link #items} are the recent searches rather than suggestions. */
    public boolean showingRecent;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        adapter = new SearchAdapter(this);
        recyclerView.setAdapter(adapter);
        showRecentSearches();
        return recyclerView;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** The screen this list is shown in. */
    public IntegrationSearchFilterActivity hostActivity() {
        return (IntegrationSearchFilterActivity) getActivity();
    }

    /** Shows the suggestions of an answer, or the recent searches when it has none (empty text, failed request). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSuggestions(SuggestionsEvent event) {
        if (event.results == null) {
            showRecentSearches();
            return;
        }
        show(suggestionsOf(event.results), false);
    }

    public void showRecentSearches() {
        show(IntegrationSearchFilterActivity.getRecentSearches(), true);
    }

    private void show(List<String> texts, boolean recent) {
        items.clear();
        items.addAll(texts);
        showingRecent = recent;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /** The suggested texts of a suggestion answer (its first value), in the source's order. */
    public static List<String> suggestionsOf(Object[] results) {
        List<String> texts = new ArrayList<>();
        Object answer = results.length > 0 ? results[0] : null;
        if (answer instanceof JSONObject) {
            JSONObject json = (JSONObject) answer;
            JSONObject suggested = json.optJSONObject("suggested");
            if (suggested != null) {
                add(texts, suggested.optString("text", null));
            }
            JSONArray alternatives = json.optJSONArray("alternatives");
            for (int i = 0; alternatives != null && i < alternatives.length(); i++) {
                JSONObject alternative = alternatives.optJSONObject(i);
                add(texts, alternative == null ? null : alternative.optString("text", null));
            }
            JSONArray suggestions = json.optJSONArray("suggestions");
            for (int i = 0; suggestions != null && i < suggestions.length(); i++) {
                add(texts, suggestions.optString(i, null));
            }
        } else if (answer instanceof GraphResponse && ((GraphResponse<?>) answer).data instanceof ApiModels.Response) {
            Object predictive = ((ApiModels.Response) ((GraphResponse<?>) answer).data).get("predictiveSearch");
            if (predictive instanceof JsonObject && ((JsonObject) predictive).has("queries")) {
                for (JsonElement query : ((JsonObject) predictive).getAsJsonArray("queries")) {
                    JsonElement text = query.getAsJsonObject().get("text");
                    add(texts, text == null || text.isJsonNull() ? null : text.getAsString());
                }
            }
        }
        return texts;
    }

    private static void add(List<String> texts, String text) {
        if (text != null && !text.isEmpty() && !texts.contains(text)) {
            texts.add(text);
        }
    }

    /** One row a text; a tap puts the text in the search box and submits it. */
    public static class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.RecentAndPopularSearchHolder> {
        public final SearchRecentAndPopularFragments owner;

        public SearchAdapter(SearchRecentAndPopularFragments owner) {
            this.owner = owner;
        }

        @NonNull
        @Override
        public RecentAndPopularSearchHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View row = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
            return new RecentAndPopularSearchHolder(this, row);
        }

        @Override
        public void onBindViewHolder(@NonNull RecentAndPopularSearchHolder holder, int position) {
            String text = owner.items.get(position);
            holder.textView.setText(text);
            holder.itemView.setOnClickListener(v -> owner.hostActivity().searchView.setQuery(text, true));
        }

        @Override
        public int getItemCount() {
            return owner.items.size();
        }

        /** A row of the list. */
        public static class RecentAndPopularSearchHolder extends RecyclerView.ViewHolder {
            public final SearchAdapter adapter;
            public final TextView textView;

            public RecentAndPopularSearchHolder(SearchAdapter adapter, View itemView) {
                super(itemView);
                this.adapter = adapter;
                this.textView = (TextView) itemView.findViewById(android.R.id.text1);
            }
        }
    }
}
