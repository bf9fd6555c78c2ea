// Stand-in for the .NET converter's reflection metadata, which no registry serves: the type data that a converted class
// describes itself with. Plain: it lets the class load and run, and no job reads the data back.
package clr.compiler;

import system.GenericParameterType;
import system.Reflection.ParameterInfo;
import system.Type;

public abstract class TypeInfo extends Type
{
    protected TypeInfo()
    {
        super(null);
    }

    protected void addTypeData(String fullName, String name, int attributes, Object a, Object b, Object c)
    {
    }

    protected void addBaseType(String name)
    {
    }

    protected void addConstructorData(String name, int attributes, int index, String attributesMethod, Object a, ParameterInfo[] parameters, Object b)
    {
    }

    protected void addFieldData(String name, String javaName, String typeName, int attributes, Object a)
    {
    }

    protected void InitReflectionCache(int methods, int constructors)
    {
    }

    protected MethodData CreateMethodData(String name, String javaName, int attributes, int a, Object b, Object c, String d, ParameterInfo[] parameters, GenericParameterType[] genericTypes, int e, int f, int index)
    {
        return new MethodData();
    }

    protected ParameterInfo createParameterInfo(String name, String typeName, int position, int attributes, GenericParameterType[] genericTypes)
    {
        return new ParameterInfo();
    }

    protected abstract String[] GetPrivateMethodsNames();

    protected abstract String[] GetNonPrivateMethodsNames();

    protected abstract MethodData[] createMethodData(String methodName);
}
