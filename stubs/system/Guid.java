// Stand-in for .NET's System.Guid, which no registry serves, on java.util.UUID.
package system;

import java.util.UUID;

public class Guid
{
    private final UUID value;

    public Guid()
    {
        this(new UUID(0, 0));
    }

    private Guid(UUID value)
    {
        this.value = value;
    }

    public static Guid NewGuid()
    {
        return new Guid(UUID.randomUUID());
    }

    @Override
    public String toString()
    {
        return value.toString();
    }
}
