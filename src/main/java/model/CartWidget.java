package model;

import io.realm.RealmList;
import io.realm.RealmObject;

/** CartWidget: stored app data, with the fields its callers use. */
public class CartWidget extends RealmObject {

    private CartWidgetConfig config;
    private String enabled;
    private RealmList<CartWidgetSection> sections;

    public void setConfig(CartWidgetConfig config) {
        this.config = config;
    }

    public void setEnabled(String enabled) {
        this.enabled = enabled;
    }

    /** The back end's flag, kept as its text ("true"/"false"), which toAppConfig reads. */
    public void setEnabled(Boolean enabled) {
        this.enabled = enabled == null ? null : enabled.toString();
    }

    public void setSections(RealmList<CartWidgetSection> sections) {
        this.sections = sections;
    }


    /**
     * The widget as the basket adapter reads it: valid when enabled ("true"), with one enabled
     * section per stored section, in their position order.
     */
    public AppConfig toAppConfig() {
        AppConfig appConfig = new AppConfig();
        appConfig.setValid("true".equalsIgnoreCase(enabled));
        RealmList<ConfigSection> list = new RealmList<>();
        if (sections != null) {
            java.util.List<CartWidgetSection> sorted = new java.util.ArrayList<>(sections);
            sorted.sort(java.util.Comparator.comparingInt(
                    section -> section.getPosition() != null ? section.getPosition() : 0));
            for (CartWidgetSection section : sorted) {
                list.add(new ConfigSection(section.getSectionType(), section.getTitle(), true));
            }
        }
        appConfig.setSections(list);
        return appConfig;
    }
}
