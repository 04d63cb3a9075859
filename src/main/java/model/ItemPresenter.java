package model;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The states / provinces of one country, offered by the shipping form's state picker
 * (DispatchClickListener kind 1 hands {@link #states} to the StateListAdapter). The lists ship in
 * assets/provinces.json, keyed by the ISO country code; a country without a list has none, and
 * the state is then typed freely.
 */
public class ItemPresenter {

    /** The asset that holds the lists. */
    static final String ASSET = "provinces.json";

    public final String countryCode;
    public final List<String> states = new ArrayList<>();

    public ItemPresenter(Context context, String countryCode) {
        this.countryCode = countryCode;
        if (context == null || countryCode == null) {
            return;
        }
        try (Reader reader = new InputStreamReader(context.getAssets().open(ASSET), StandardCharsets.UTF_8)) {
            Map<String, List<String>> all = new Gson().fromJson(reader,
                    new TypeToken<Map<String, List<String>>>() { }.getType());
            List<String> list = all == null ? null : all.get(countryCode.toUpperCase());
            if (list != null) {
                states.addAll(list);
            }
        } catch (Exception e) {
            // Without the asset no list is offered.
        }
    }
}
