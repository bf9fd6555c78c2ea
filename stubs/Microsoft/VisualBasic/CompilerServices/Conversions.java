// Stand-in for the VB.NET runtime's Conversions, which no registry serves: the conversions that MeldaTra calls.
package Microsoft.VisualBasic.CompilerServices;

public class Conversions
{
    public static String ToString(char value)
    {
        return String.valueOf(value);
    }

    // Nothing stays Nothing, as CStr(Nothing) does
    public static String ToString(Object value)
    {
        return value == null ? null : value.toString();
    }
}
