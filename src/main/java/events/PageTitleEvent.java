package events;

/** Posted by a page to show its title in the main screen's toolbar. */
public class PageTitleEvent {

    public final String title;

    public PageTitleEvent(String title) {
        this.title = title;
    }
}
