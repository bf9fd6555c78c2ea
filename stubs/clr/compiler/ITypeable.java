// Stand-in for the .NET converter's reflection metadata, which no registry serves: a marker handed to converted constructors.
package clr.compiler;

public interface ITypeable
{
}
