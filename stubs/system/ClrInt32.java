// Stand-in for the converted .NET runtime's System.Int32 members, which no registry serves.
package system;

public class ClrInt32
{
    public static boolean Static$$$Equals(int left, int right)
    {
        return left == right;
    }
}
