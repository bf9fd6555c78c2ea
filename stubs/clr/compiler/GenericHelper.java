// Stand-in for the .NET converter's generic method cache, which no registry serves.
package clr.compiler;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import system.Reflection.MethodInfo;
import system.Type;

public class GenericHelper
{
    private static final Map<Object, MethodInfo> cache = new HashMap<>();

    public static synchronized MethodInfo GetCachedGenericMethod(Type type, int index)
    {
        return cache.get(Arrays.asList(type, index));
    }

    public static synchronized MethodInfo AddMethodToCache(Type type, MethodInfo method, int index)
    {
        cache.put(Arrays.asList(type, index), method);
        return method;
    }

    public static MethodInfo CreateGenericMethod(String name, String[] typeParameters, String[] parameterTypes, Type declaringType, Type[] typeArguments)
    {
        return new MethodInfo();
    }

    public static Type GetResolvableType(String name, Type requester, int index)
    {
        return Type.GetType(name, false);
    }
}
