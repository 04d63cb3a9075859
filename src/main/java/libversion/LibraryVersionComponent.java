package libversion;

import android.content.Context;

/**
 * Implementation of {@link ComponentFactory#createWithContext(String, ComponentFactory.VersionExtractor)}.
 */
public final class LibraryVersionComponent implements c6.d_2 {

    public final String libraryName;

    public final ComponentFactory.VersionExtractor<Context> extractor;

    public LibraryVersionComponent(String libraryName, ComponentFactory.VersionExtractor<Context> extractor) {
        this.libraryName = libraryName;
        this.extractor = extractor;
    }

    @Override
    public final Object b(c6.b_2 container) {
        String libraryName = this.libraryName;
        // The version is read when the container asks, from the Context it supplies; a null result
        // makes LibraryVersion throw NullPointerException.
        String version = extractor.extract((Context) container.a(Context.class));
        return new LibraryVersion(libraryName, version);
    }

}
