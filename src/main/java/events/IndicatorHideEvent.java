package events;

/** Posted when the media pager has a single page: the product detail screen hides its page indicator. */
public class IndicatorHideEvent {
}
