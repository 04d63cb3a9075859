package filters;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import model.ItemResult;

/**
 * Reads the sort options out of a search service's answer (its "sorting"."options": field,
 * direction and label of each) for a list's sort panel. No answer or no options: an empty list.
 */
public final class FilterSortParser {
    private FilterSortParser() {
    }

    public static ArrayList<ItemResult> parseSortOptions(String json) {
        ArrayList<ItemResult> options = new ArrayList<>();
        if (json == null) {
            return options;
        }
        try {
            JSONObject sorting = new JSONObject(json).optJSONObject("sorting");
            JSONArray list = sorting == null ? null : sorting.optJSONArray("options");
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject entry = list.getJSONObject(i);
                ItemResult option = new ItemResult();
                option.title = entry.optString("label");
                option.sortKey = entry.optString("field") + ":" + entry.optString("direction");
                option.descending = "desc".equalsIgnoreCase(entry.optString("direction"));
                option.reverse = option.descending;
                options.add(option);
            }
        } catch (org.json.JSONException e) {
            return options;
        }
        return options;
    }
}
