// Stand-in for the VB.NET runtime's Operators, which no registry serves: string compare and concatenation, Nothing taken as "".
package Microsoft.VisualBasic.CompilerServices;

public class Operators
{
    public static int CompareString(String left, String right, boolean textCompare)
    {
        String a = left == null ? "" : left;
        String b = right == null ? "" : right;
        return Integer.signum(textCompare ? a.compareToIgnoreCase(b) : a.compareTo(b));
    }

    public static Object AddObject(Object left, Object right)
    {
        return ConcatenateObject(left, right);
    }

    public static Object ConcatenateObject(Object left, Object right)
    {
        return (left == null ? "" : left.toString()) + (right == null ? "" : right.toString());
    }
}
