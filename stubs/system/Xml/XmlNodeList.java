// Stand-in for .NET's System.Xml.XmlNodeList, which no registry serves: the nodes that a selection found, in document order.
package system.Xml;

import java.util.List;
import system.Collections.IEnumerator;

public class XmlNodeList
{
    private final List<XmlNode> nodes;

    XmlNodeList(List<XmlNode> nodes)
    {
        this.nodes = nodes;
    }

    XmlNode get(int index)
    {
        return nodes.get(index);
    }

    public int get_Count()
    {
        return nodes.size();
    }

    public IEnumerator GetEnumerator()
    {
        return new IEnumerator()
        {
            private int index = -1;

            public boolean MoveNext()
            {
                return ++index < nodes.size();
            }

            public Object get_Current()
            {
                return nodes.get(index);
            }
        };
    }
}
