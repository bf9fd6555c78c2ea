// Stand-in for .NET's System.Xml.XmlAttribute, which no registry serves: an attribute of the JDK's DOM.
package system.Xml;

import org.w3c.dom.Attr;

public class XmlAttribute extends XmlNode
{
    XmlAttribute(Attr attribute)
    {
        super(attribute);
    }

    public String get_Name()
    {
        return node.getNodeName();
    }

    public String get_Value()
    {
        return node.getNodeValue();
    }
}
