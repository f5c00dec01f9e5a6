/*
 * Stand-in for the SOAP client library's request side, which no registry serves: a SOAP 1.1
 * envelope holding one body element with named values, written out or posted over HTTP.
 */
package lib.data.soap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

public class SoapMessage {
    public final String namespace;
    public final String name;
    private final Map<String, Object> properties = new LinkedHashMap<>();

    public SoapMessage(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapMessage addProperty(String name, Object value) {
        properties.put(name, value);
        return this;
    }

    public void writeTo(OutputStream out) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Document document = factory.newDocumentBuilder().newDocument();
        Element envelope = document.createElementNS(SoapResponse.ENVELOPE_NAMESPACE, "soap:Envelope");
        Element body = document.createElementNS(SoapResponse.ENVELOPE_NAMESPACE, "soap:Body");
        Element element = document.createElementNS(namespace, name);
        for (Map.Entry<String, Object> property : properties.entrySet()) {
            Element child = document.createElementNS(namespace, property.getKey());
            child.setTextContent(property.getValue() == null ? "" : String.valueOf(property.getValue()));
            element.appendChild(child);
        }
        document.appendChild(envelope).appendChild(body).appendChild(element);
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(out));
    }

    /** Posts this message as the SOAP action namespace + name and reads the answer. */
    public SoapResponse call(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            connection.setRequestProperty("SOAPAction", "\"" + namespace + name + "\"");
            try (OutputStream out = connection.getOutputStream()) {
                writeTo(out);
            }
            // getInputStream throws an IOException for an HTTP error, a SOAP fault among them.
            try (InputStream in = connection.getInputStream()) {
                return SoapResponse.read(in);
            }
        } finally {
            connection.disconnect();
        }
    }
}
