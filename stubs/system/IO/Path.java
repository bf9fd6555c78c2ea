// Stand-in for .NET's System.IO.Path, which no registry serves.
package system.IO;

public class Path
{
    public static final char DirectorySeparatorChar = java.io.File.separatorChar;

    // The absolute path with its . and .. segments resolved; a trailing separator stays, as in .NET
    public static String GetFullPath(String path)
    {
        String full = java.nio.file.Paths.get(path).toAbsolutePath().normalize().toString();
        return (path.endsWith("/") || path.endsWith(java.io.File.separator)) && !full.endsWith(java.io.File.separator) ? full + java.io.File.separator : full;
    }
}
