// Stand-in for .NET's System.Xml.XmlDocument, which no registry serves: a document of the JDK's DOM.
package system.Xml;

import java.io.File;
import java.io.StringReader;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class XmlDocument extends XmlNode
{
    public XmlDocument()
    {
        super(parse(null));
    }

    XmlDocument(Document document)
    {
        super(document);
    }

    public void LoadXml(String xml)
    {
        node = parse(new InputSource(new StringReader(xml)));
    }

    public void Load(String path)
    {
        node = parse(new InputSource(new File(path).toURI().toString()));
    }

    public XmlElement get_DocumentElement()
    {
        return (XmlElement)wrap(((Document)node).getDocumentElement());
    }

    public XmlNode ImportNode(XmlNode node, boolean deep)
    {
        return wrap(((Document)this.node).importNode(node.node, deep));
    }

    public XmlElement CreateElement(String name)
    {
        return (XmlElement)wrap(((Document)node).createElement(name));
    }

    // An empty document for no source; white space between elements is dropped, as .NET does when it loads
    private static Document parse(InputSource source)
    {
        try
        {
            // This factory is not namespace-aware by default, so prefixed names stay plain names,
            // unlike .NET's XmlDocument, which resolves namespaces.
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            Document document = source == null ? factory.newDocumentBuilder().newDocument() : factory.newDocumentBuilder().parse(source);
            dropWhitespace(document);
            return document;
        }
        catch (Exception e)
        {
            // Parse and file errors come out as IllegalArgumentException, where .NET throws
            // XmlException or an IOException.
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    private static void dropWhitespace(Node parent)
    {
        for (Node child = parent.getFirstChild(); child != null; )
        {
            Node next = child.getNextSibling();
            if (child.getNodeType() == Node.TEXT_NODE && child.getNodeValue().isBlank())
            {
                parent.removeChild(child);
            }
            else
            {
                dropWhitespace(child);
            }
            child = next;
        }
    }
}
