// Stand-in for the converted .NET runtime's System.Reflection.ParameterInfo, which no registry serves.
package system.Reflection;

public class ParameterInfo
{
}
