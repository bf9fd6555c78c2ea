// Stand-in for the converted .NET runtime's System.Reflection.MethodInfo, which no registry serves.
package system.Reflection;

public class MethodInfo
{
}
