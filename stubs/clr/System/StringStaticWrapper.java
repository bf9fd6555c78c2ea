// Stand-in for the converted .NET runtime's static String members, which no registry serves.
package clr.System;

public class StringStaticWrapper
{
    public static String Concat(String... values)
    {
        StringBuilder text = new StringBuilder();
        for (String value : values)
        {
            if (value != null)
            {
                text.append(value);
            }
        }
        return text.toString();
    }

    // Replaces {0}, {1}, ... by the arguments, leaving every other character as it is
    public static String Format(String format, Object... args)
    {
        String text = format;
        for (int i = 0; i < args.length; i++)
        {
            text = text.replace("{" + i + "}", args[i] == null ? "" : args[i].toString());
        }
        return text;
    }

    public static String Replace(String text, String oldValue, String newValue)
    {
        return text.replace(oldValue, newValue == null ? "" : newValue);
    }

    public static boolean IsNullOrEmpty(String value)
    {
        return value == null || value.isEmpty();
    }
}
