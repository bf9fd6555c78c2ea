// Stand-in for .NET's System.IO.File, which no registry serves.
package system.IO;

public class File
{
    public static boolean Exists(String path)
    {
        return path != null && new java.io.File(path).isFile();
    }
}
