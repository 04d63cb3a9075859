package libversion;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

/**
 * Creates components that provide a library's version.
 */
public class ComponentFactory {

  public static Component<VersionEntry> create(String libraryName, String version) {
    // A null name or version throws here, when the component is created.
    VersionEntry libraryVersion = new LibraryVersion(libraryName, version);
    return Component.intoSetBuilder(VersionEntry.class).factory(c -> libraryVersion).build();
  }

  public static Component<VersionEntry> createWithContext(String libraryName, VersionExtractor<Context> extractor) {
    // Declares the Context dependency that LibraryVersionComponent fetches with
    // container.get(Context.class).
    return Component.intoSetBuilder(VersionEntry.class)
        .add(Dependency.required(Context.class))
        .factory(new LibraryVersionComponent(libraryName, extractor))
        .build();
  }

  /** Interface providing a standard mechanism to extract a version from a given type. */
  public interface VersionExtractor<T> {

    String extract(T t);
  }

}
