package libversion;

import android.content.Context;

import c6.k_2;

import libversion.d_2;

/**
 * Creates components that provide a library's version.
 */
public class ComponentFactory {

  public static c6.a_2<?> create(String libraryName, String version) {
    // A null name or version throws here, when the component is created.
    LibraryVersion libraryVersion = new LibraryVersion(libraryName, version);
    c6.a_2.b_2 builder = c6.a_2.c(d_2.class);
    builder.e = 1;
    builder.f = new androidx.constraintlayout.core.state.g_2(libraryVersion);
    return builder.b();
  }

  public static c6.a_2<?> createWithContext(String libraryName, VersionExtractor<Context> extractor) {
    c6.a_2.b_2 builder = c6.a_2.c(d_2.class);
    builder.e = 1;
    // Declares the Context dependency that LibraryVersionComponent fetches with
    // container.a(Context.class).
    builder.a(k_2.c(Context.class));
    builder.f = new LibraryVersionComponent(libraryName, extractor);
    return builder.b();
  }

  /** Interface providing a standard mechanism to extract a version from a given type. */
  public interface VersionExtractor<T> {

    String extract(T t);
  }

}
