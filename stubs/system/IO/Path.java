// Stand-in for .NET's System.IO.Path, which no registry serves.
package system.IO;

public class Path
{
    public static final char DirectorySeparatorChar = java.io.File.separatorChar;
}
