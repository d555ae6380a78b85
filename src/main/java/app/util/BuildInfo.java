package app.util;

/**
 * Compile-time constants, so code that reads them gets the values inlined when compiled.
 */
public final class BuildInfo {
    /** Whether the app is debuggable. */
    public static final boolean DEBUG = false;

    /** Build type, e.g. debug, release */
    public static final String BUILD_TYPE = "release";

    /** App's version name. */
    public static final String VERSION_NAME = "1.6.12";

    /** App's version code. */
    public static final int VERSION_CODE = 98;

    /** App's application id. */
    public static final String APPLICATION_ID = "com.example.diagnostictool";
}
