/*
 * A component factory that turns a library name and a Context-based version extractor into a new
 * LibraryVersion each time the container calls create.
 */
package libversion;

import android.content.Context;

/**
 * Implementation of {@link ComponentFactory#createWithContext(String, ComponentFactory.VersionExtractor)}.
 */
public final class LibraryVersionComponent implements com.google.firebase.components.ComponentFactory<VersionEntry> {

    public final String libraryName;

    public final ComponentFactory.VersionExtractor<Context> extractor;

    public LibraryVersionComponent(String libraryName, ComponentFactory.VersionExtractor<Context> extractor) {
        this.libraryName = libraryName;
        this.extractor = extractor;
    }

    @Override
    public final VersionEntry create(com.google.firebase.components.ComponentContainer container) {
        String libraryName = this.libraryName;
        // The Context comes from the container, so it must be declared as a dependency. A null
        // from the extractor makes the LibraryVersion constructor throw.
        String version = extractor.extract((Context) container.get(Context.class));
        return new LibraryVersion(libraryName, version);
    }

}
