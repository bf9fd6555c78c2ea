// Stand-in for the converted .NET runtime's static Object members, which no registry serves.
package clr.System;

public class ObjectStaticWrapper
{
    public static String toString(Object value)
    {
        return value.toString();
    }
}
