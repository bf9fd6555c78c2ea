// Stand-in for the web server's System.Web.HttpContext, which the report server hands in: the one context of this process,
// with its session's and its application's items.
package system.Web;

import java.util.HashMap;
import java.util.Map;

public class HttpContext
{
    private static final HttpContext current = new HttpContext();

    private final Items session = new Items();

    private final Items application = new Items();

    public static HttpContext get_Current()
    {
        return current;
    }

    public Items get_Session()
    {
        return session;
    }

    public Items get_Application()
    {
        return application;
    }

    public static class Items
    {
        private final Map<String, Object> items = new HashMap<>();

        // null when missing
        public synchronized Object get_Item(String name)
        {
            return items.get(name);
        }

        public synchronized void set_Item(String name, Object value)
        {
            items.put(name, value);
        }
    }
}
