// Stand-in for .NET's System.Xml.XmlNamedNodeMap, which no registry serves: an element's attributes in the JDK's DOM.
package system.Xml;

import java.util.ArrayList;
import java.util.List;
import org.w3c.dom.NamedNodeMap;
import system.Collections.IEnumerator;

public class XmlNamedNodeMap
{
    private final NamedNodeMap attributes;

    XmlNamedNodeMap(NamedNodeMap attributes)
    {
        this.attributes = attributes;
    }

    public IEnumerator GetEnumerator()
    {
        List<XmlNode> nodes = new ArrayList<>();
        for (int i = 0; i < attributes.getLength(); i++)
        {
            nodes.add(XmlNode.wrap(attributes.item(i)));
        }
        return new XmlNodeList(nodes).GetEnumerator();
    }
}
