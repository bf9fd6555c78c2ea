// Stand-in for .NET's System.IDisposable, which no registry serves.
package system;

public interface IDisposable
{
    void Dispose();
}
