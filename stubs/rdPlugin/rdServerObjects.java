// Stand-in for the report server's objects that it hands to a plug-in: the current definition, the settings document,
// and the server's token replacement.
package rdPlugin;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import system.Web.HttpContext;
import system.Xml.XmlDocument;

public class rdServerObjects
{
    private static final Pattern token = Pattern.compile("@(\\w+)\\.([^~@\\s]+)~");

    public String CurrentDefinition;

    private final XmlDocument settingsDefinition;

    private final Map<String, String> values;

    // values holds what the server was given under Scope.Name (Request.*, Function.*, ...); Session.* is read from the HttpContext
    public rdServerObjects(String currentDefinition, XmlDocument settingsDefinition, Map<String, String> values)
    {
        this.CurrentDefinition = currentDefinition;
        this.settingsDefinition = settingsDefinition;
        this.values = values;
    }

    public XmlDocument get_SettingsDefinition()
    {
        return settingsDefinition;
    }

    // Replaces every @Scope.Name~ token by its value; a token without one becomes ""
    public String ReplaceTokens(String text, boolean a, Object b, boolean c, boolean d, Object e, boolean f)
    {
        Matcher found = token.matcher(text);
        StringBuilder result = new StringBuilder();
        while (found.find())
        {
            Object value = found.group(1).equals("Session") ? HttpContext.get_Current().get_Session().get_Item(found.group(2)) : values.get(found.group(1) + "." + found.group(2));
            found.appendReplacement(result, Matcher.quoteReplacement(value == null ? "" : value.toString()));
        }
        found.appendTail(result);
        return result.toString();
    }
}
