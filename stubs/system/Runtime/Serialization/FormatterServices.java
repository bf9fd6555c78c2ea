// Stand-in for the converted .NET runtime's serialization events, which no registry serves: no handler is registered here.
package system.Runtime.Serialization;

import java.io.ObjectOutputStream;

public class FormatterServices
{
    public static void EndSerializationEvent(java.lang.Object instance, ObjectOutputStream stream, Class<?> type)
    {
    }
}
