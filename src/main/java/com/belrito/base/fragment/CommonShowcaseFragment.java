package com.belrito.base.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrito.R;
import com.belrito.base.adapter.ShowcaseAdapter;

import java.util.ArrayList;
import java.util.List;

import analytics.ShopUtils;
import io.realm.Realm;
import model.ProductItem3;

/**
 * A showcase page (the home page): the stored rows of its showcase in their order, each drawn by
 * the {@link ShowcaseAdapter}. It also owns the barcode scanner that the search row starts.
 */
public class CommonShowcaseFragment extends BaseFragment {

    /** Where a scanned code leads (the search row's scan target), set before the scanner starts. */
    public static String scanTarget;
    /** Starts the barcode scanner; the scanned code opens {@link #scanTarget}. */
    public static ActivityResultLauncher<Intent> scanLauncher;
    /** The scanner launchers of the showcase pages not yet destroyed, oldest first. */
    private static final List<ActivityResultLauncher<Intent>> liveLaunchers = new ArrayList<>();
    private ActivityResultLauncher<Intent> ownLauncher;

    public String showcaseId;
    public RecyclerView recyclerView;
    public ShowcaseAdapter adapter;

    /** A showcase page for the showcase with {@code showcaseId}. */
    public static CommonShowcaseFragment newInstance(String showcaseId) {
        CommonShowcaseFragment fragment = new CommonShowcaseFragment();
        Bundle arguments = new Bundle();
        arguments.putString("showcaseId", showcaseId);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showcaseId = getArguments() != null ? getArguments().getString("showcaseId") : null;
        ownLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            Intent data = result.getData();
            String code = data != null ? data.getStringExtra("SCAN_RESULT") : null;
            if (result.getResultCode() == Activity.RESULT_OK && !TextUtils.isEmpty(code)) {
                ShopUtils.navigate(requireActivity(), scanTarget, code, null, null, null, "SHOWCASE");
            }
        });
        liveLaunchers.add(ownLauncher);
        scanLauncher = ownLauncher;
    }

    @Override
    public void onDestroy() {
        liveLaunchers.remove(ownLauncher);
        if (scanLauncher == ownLauncher) {
            scanLauncher = liveLaunchers.isEmpty() ? null : liveLaunchers.get(liveLaunchers.size() - 1);
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_showcase, container, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        List<ProductItem3> rows;
        try (Realm realm = Realm.getDefaultInstance()) {
            rows = new ArrayList<>(realm.copyFromRealm(realm.where(ProductItem3.class).equalTo("showcaseId", showcaseId).sort("position").findAll()));
        }
        adapter = new ShowcaseAdapter(requireActivity(), recyclerView, rows, showcaseId, "singleShowcase", true);
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }
}
