// Stand-in for the converted .NET runtime's by-reference argument, which no registry serves.
package system;

public class ObjectRefWrapper
{
    private final java.lang.Object value;

    public ObjectRefWrapper(java.lang.Object value)
    {
        this.value = value;
    }

    public java.lang.Object getValue()
    {
        return value;
    }
}
