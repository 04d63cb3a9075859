package filters;

import org.json.JSONObject;

/**
 * Reads what the filter screen shows of a search service's answer (CommonFiltersActivity's
 * {@code filterJson}): how many products the filters now chosen find, in the service's own count
 * field: SearchSpring's {@code pagination.totalResults}, Boost Commerce's {@code total_product},
 * Searchanise's {@code totalItems}.
 */
public final class FilterUtils {

    private FilterUtils() {
    }

    /** The number of products the answer finds; 0 for none or an answer of another shape. */
    public static int getItemCount(JSONObject answer) {
        if (answer == null) {
            return 0;
        }
        JSONObject pagination = answer.optJSONObject("pagination");
        if (pagination != null) {
            return pagination.optInt("totalResults");
        }
        if (answer.has("total_product")) {
            return answer.optInt("total_product");
        }
        return answer.optInt("totalItems");
    }
}
