// Stands in for the report server: reads a definition and the settings, loads the plug-in class MeldaTra.MeldaTra by name,
// calls the named method with the server objects, and prints the definition that it leaves.
// java -cp target/classes example/PluginHost.java <method> <definition.lgx> <settings.lgx> [Scope.Name=value ...]
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import rdPlugin.rdServerObjects;
import system.ObjectRefWrapper;
import system.Web.HttpContext;
import system.Xml.XmlDocument;

public class PluginHost
{
    public static void main(String[] args) throws Exception
    {
        XmlDocument settings = new XmlDocument();
        settings.Load(args[2]);
        Map<String, String> values = new HashMap<>();
        for (int i = 3; i < args.length; i++)
        {
            String name = args[i].substring(0, args[i].indexOf('='));
            String value = args[i].substring(name.length() + 1);
            if (name.startsWith("Session."))
            {
                HttpContext.get_Current().get_Session().set_Item(name.substring(8), value);
            }
            else if (name.startsWith("Application."))
            {
                HttpContext.get_Current().get_Application().set_Item(name.substring(12), value);
            }
            else
            {
                values.put(name, value);
            }
        }
        rdServerObjects objects = new rdServerObjects(Files.readString(Path.of(args[1])), settings, values);
        Object plugin = Class.forName("MeldaTra.MeldaTra").getConstructor().newInstance();
        try
        {
            plugin.getClass().getMethod(args[0], ObjectRefWrapper.class).invoke(plugin, new ObjectRefWrapper(objects));
        }
        catch (InvocationTargetException e)
        {
            System.err.println(args[0] + " failed: " + e.getCause().getMessage());
            System.exit(1);
        }
        System.out.println(objects.CurrentDefinition);
    }
}
