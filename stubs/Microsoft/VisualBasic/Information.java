// Stand-in for the VB.NET runtime's Information, which no registry serves.
package Microsoft.VisualBasic;

public class Information
{
    public static boolean IsNothing(Object expression)
    {
        return expression == null;
    }
}
