package sizechart;

import java.util.List;

/**
 * One size chart of the size-chart integration (parsed with Gson from its "sizeCharts" JSON):
 * the chart image or page, its link title and the product rules it applies to.
 */
public class SizeChart {
    private String title;
    private String imageUrl;
    private String url;
    private List<Object> rules;
    private String ruleMatch;

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<Object> getRules() {
        return rules;
    }

    /** "all" when every rule must match, else any one. */
    public String getRuleMatch() {
        return ruleMatch;
    }
}
