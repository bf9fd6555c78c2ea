// Stand-in for the .NET converter's reflection metadata, which no registry serves: a method's description.
package clr.compiler;

public class MethodData
{
}
