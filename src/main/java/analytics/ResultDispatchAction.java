/*
 * BooleanListener that captures a ShowcaseBinder, a flag, a URL and a title. On each toggle it
 * runs a ShowcaseLoader on the binder activity's UI thread with the toggle value and those
 * captured fields.
 */
package analytics;

public final class ResultDispatchAction implements BooleanListener {
    public final ShowcaseBinder host;
    public final boolean flag;
    public final String url;
    public final String title;

    @Override
    public final void onToggle(boolean z) {
        ShowcaseBinder host = this.host;
        boolean flag = this.flag;
        String url = this.url;
        String title = this.title;
        host.activity.runOnUiThread(new ShowcaseLoader(host, z, flag, url, title));
    }

    public ResultDispatchAction(ShowcaseBinder host, boolean flag, String url, String title) {
        this.host = host;
        this.flag = flag;
        this.url = url;
        this.title = title;
    }
}
