// Stand-in for the converted .NET runtime's System.Type, which no registry serves: a type known by its name.
package system;

public class Type
{
    private final String name;

    protected Type(String name)
    {
        this.name = name;
    }

    public static Type GetType(String name, boolean throwOnError)
    {
        return new Type(name);
    }

    public boolean IsAssignableFrom(Type type)
    {
        return type != null && java.util.Objects.equals(name, type.name);
    }
}
