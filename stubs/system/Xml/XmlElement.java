// Stand-in for .NET's System.Xml.XmlElement, which no registry serves: an element of the JDK's DOM.
package system.Xml;

import org.w3c.dom.Element;

public class XmlElement extends XmlNode
{
    XmlElement(Element element)
    {
        super(element);
    }

    // "" when the attribute is missing
    public String GetAttribute(String name)
    {
        return ((Element)node).getAttribute(name);
    }

    public void SetAttribute(String name, String value)
    {
        ((Element)node).setAttribute(name, value);
    }

    public boolean HasAttribute(String name)
    {
        return ((Element)node).hasAttribute(name);
    }
}
