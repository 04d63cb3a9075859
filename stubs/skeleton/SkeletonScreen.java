package skeleton;

/**
 * STAND-IN for the skeleton placeholder library's screen handle (not served by Maven Central):
 * a placeholder shown over a list while it loads; {@link #hide()} puts the real list back.
 */
public interface SkeletonScreen {
    void hide();
}
