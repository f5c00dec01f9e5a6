package core.lib.app.util;

/**
 * Reads a file's extension from its path.
 */
public class PathExtensionParser {
    private final String path;
    private final char separator;
    private final char extensionSeparator;

    public PathExtensionParser(String path, char separator, char extensionSeparator) {
        this.path = path;
        this.separator = separator;
        this.extensionSeparator = extensionSeparator;
    }

    /** The text after the last extension separator of the last path segment, or "" without one. */
    public String getExtension() {
        String name = path.substring(path.lastIndexOf(separator) + 1);
        int dot = name.lastIndexOf(extensionSeparator);
        return dot < 0 ? "" : name.substring(dot + 1);
    }
}
