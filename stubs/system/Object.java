// Stand-in for the converted .NET runtime's System.Object, which no registry serves: the base of converted classes.
package system;

import clr.compiler.ITypeable;

public class Object
{
    public Object()
    {
    }

    public Object(ITypeable typeable)
    {
    }
}
