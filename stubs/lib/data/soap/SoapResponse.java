/*
 * Stand-in for the SOAP client library's response object, which no registry serves: it reads a
 * SOAP 1.1 envelope and keeps the child elements of the body's first element by name.
 */
package lib.data.soap;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

public class SoapResponse {
    public static final String ENVELOPE_NAMESPACE = "http://schemas.xmlsoap.org/soap/envelope/";

    private final Map<String, String> properties = new HashMap<>();

    /** Reads an envelope such as {@code <Body><MethodResponse><MethodResult>..}. */
    public static SoapResponse read(InputStream in) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Element envelope = factory.newDocumentBuilder().parse(in).getDocumentElement();
        Element body = firstElement(envelope.getElementsByTagNameNS(ENVELOPE_NAMESPACE, "Body").item(0));
        SoapResponse response = new SoapResponse();
        for (Element child = firstElement(body); child != null; child = nextElement(child)) {
            response.properties.put(child.getLocalName(), child.getTextContent());
        }
        return response;
    }

    /** The text of the named element, or null when the body has no such element. */
    public Object getProperty(String name) {
        return properties.get(name);
    }

    private static Element firstElement(Node parent) {
        return parent == null ? null : elementFrom(parent.getFirstChild());
    }

    private static Element nextElement(Node node) {
        return elementFrom(node.getNextSibling());
    }

    private static Element elementFrom(Node node) {
        while (node != null && node.getNodeType() != Node.ELEMENT_NODE) {
            node = node.getNextSibling();
        }
        return (Element) node;
    }
}
