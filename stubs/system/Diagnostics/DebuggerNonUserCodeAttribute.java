// Stand-in for .NET's System.Diagnostics.DebuggerNonUserCodeAttribute, which no registry serves.
package system.Diagnostics;

public class DebuggerNonUserCodeAttribute
{
}
