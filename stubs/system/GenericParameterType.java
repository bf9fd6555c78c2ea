// Stand-in for the converted .NET runtime's generic parameter metadata, which no registry serves.
package system;

public class GenericParameterType
{
}
