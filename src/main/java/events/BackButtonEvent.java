package events;

/**
 * Posted by a page that pushes a sub-page: the main screen shows its back button and the given
 * title; keepTitle keeps the title shown after going back to the root page.
 */
public class BackButtonEvent {

    public final String title;
    public final boolean keepTitle;

    public BackButtonEvent(String title, boolean keepTitle) {
        this.title = title;
        this.keepTitle = keepTitle;
    }
}
