package viewanimation;

/** The view animations the screens play: fades, and slides in from / out to the bottom. */
public enum AnimationType {
    FadeIn,
    FadeOut,
    SlideInUp,
    SlideOutDown
}
