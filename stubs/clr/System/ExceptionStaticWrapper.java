// Stand-in for the converted .NET runtime's Exception members, which no registry serves.
package clr.System;

public class ExceptionStaticWrapper
{
    public static Exception ExceptionCtor(String message)
    {
        return new Exception(message);
    }

    public static <T extends Throwable> T SetThrowed(T exception)
    {
        return exception;
    }
}
