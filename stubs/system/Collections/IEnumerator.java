// Stand-in for .NET's System.Collections.IEnumerator, which no registry serves.
package system.Collections;

public interface IEnumerator
{
    boolean MoveNext();

    java.lang.Object get_Current();
}
