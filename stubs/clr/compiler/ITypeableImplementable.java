// Stand-in for the .NET converter's reflection metadata, which no registry serves: a class that tells its .NET type.
package clr.compiler;

import system.Type;

public interface ITypeableImplementable
{
    Type _GetType() throws ClassNotFoundException;
}
