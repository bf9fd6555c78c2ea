// Stand-in for the .NET converter's boxing helper, which no registry serves.
package clr.compiler;

public class Boxer
{
    public static Object Box(boolean value)
    {
        return Boolean.valueOf(value);
    }
}
