// Stand-in for the converted .NET runtime's static Array members, which no registry serves.
package clr.System;

import system.Reflection.MethodInfo;

public class ArrayStaticWrapper
{
    // Array.IndexOf<T>: the index of the value, else -1
    public static <T> int IndexOf_1(T[] array, T value, MethodInfo method)
    {
        for (int i = 0; i < array.length; i++)
        {
            if (java.util.Objects.equals(array[i], value))
            {
                return i;
            }
        }
        return -1;
    }
}
