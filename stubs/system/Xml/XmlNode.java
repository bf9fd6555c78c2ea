// Stand-in for .NET's System.Xml.XmlNode, which no registry serves: a node of the JDK's DOM, with XPath from javax.xml.xpath.
package system.Xml;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlNode
{
    protected Node node;

    XmlNode(Node node)
    {
        this.node = node;
    }

    // Wraps a DOM node by its kind; no node is null
    static XmlNode wrap(Node node)
    {
        if (node == null)
        {
            return null;
        }
        // Each call makes a new wrapper, so two wrappers of one node are not ==, unlike .NET,
        // where each node is a single object.
        if (node instanceof Document)
        {
            return new XmlDocument((Document)node);
        }
        if (node instanceof Element)
        {
            return new XmlElement((Element)node);
        }
        if (node instanceof Attr)
        {
            return new XmlAttribute((Attr)node);
        }
        return new XmlNode(node);
    }

    public XmlNode SelectSingleNode(String xpath)
    {
        XmlNodeList nodes = SelectNodes(xpath);
        return nodes.get_Count() == 0 ? null : nodes.get(0);
    }

    public XmlNodeList SelectNodes(String xpath)
    {
        try
        {
            NodeList found = (NodeList)XPathFactory.newInstance().newXPath().evaluate(xpath, node, XPathConstants.NODESET);
            List<XmlNode> nodes = new ArrayList<>();
            for (int i = 0; i < found.getLength(); i++)
            {
                nodes.add(wrap(found.item(i)));
            }
            return new XmlNodeList(nodes);
        }
        catch (Exception e)
        {
            // A bad XPath gives IllegalArgumentException here, where .NET throws XPathException.
            throw new IllegalArgumentException("XPath " + xpath + ": " + e.getMessage(), e);
        }
    }

    public XmlNode get_ParentNode()
    {
        return wrap(node.getParentNode());
    }

    public XmlNode get_NextSibling()
    {
        return wrap(node.getNextSibling());
    }

    public XmlDocument get_OwnerDocument()
    {
        return (XmlDocument)wrap(node.getOwnerDocument());
    }

    public XmlNode AppendChild(XmlNode newChild)
    {
        return wrap(node.appendChild(newChild.node));
    }

    public XmlNode InsertBefore(XmlNode newChild, XmlNode refChild)
    {
        return wrap(node.insertBefore(newChild.node, refChild == null ? null : refChild.node));
    }

    public XmlNode RemoveChild(XmlNode oldChild)
    {
        return wrap(node.removeChild(oldChild.node));
    }

    public XmlNode CloneNode(boolean deep)
    {
        return wrap(node.cloneNode(deep));
    }

    public XmlNamedNodeMap get_Attributes()
    {
        return node.getAttributes() == null ? null : new XmlNamedNodeMap(node.getAttributes());
    }

    // The node's markup, without an XML declaration
    public String get_OuterXml()
    {
        try
        {
            // The JDK serializer writes an empty element as <Body/>, where .NET's OuterXml writes
            // <Body />.
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter text = new StringWriter();
            transformer.transform(new DOMSource(node), new StreamResult(text));
            return text.toString();
        }
        catch (Exception e)
        {
            throw new IllegalStateException(e);
        }
    }
}
