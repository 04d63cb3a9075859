package libversion;

/**
 * A library's name and version, as registered for the user-agent string. Firebase's own
 * platforminfo.LibraryVersion plays this part but cannot be extended outside its package, so the
 * entries here have this base.
 */
public abstract class VersionEntry {

    public abstract String getLibraryName();

    public abstract String getVersion();
}
