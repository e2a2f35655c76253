package unnamed;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A UPnP Internet gateway found by SSDP: reads the device description at the reply's LOCATION and
 * keeps the WAN IP/PPP connection service, whose SOAP actions map and unmap ports.
 */
public final class UpnpGateway {
    public final InetAddress localAddress;
    public String controlUrl;
    public String serviceType;
    public String friendlyName;
    public String modelDescription;

    public UpnpGateway(String ssdpReply, InetAddress localAddress) throws Exception {
        this.localAddress = localAddress;
        String location = MultiHolder.parseResponse(ssdpReply.getBytes(StandardCharsets.US_ASCII)).location;
        if (location == null) {
            throw new Exception("Unsupported Gateway");
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(location).openConnection();
        connection.setConnectTimeout(3000);
        connection.setReadTimeout(3000);
        Document description;
        try (InputStream in = connection.getInputStream()) {
            description = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
        }
        friendlyName = text(description.getDocumentElement(), "friendlyName");
        modelDescription = text(description.getDocumentElement(), "modelDescription");
        NodeList services = description.getElementsByTagName("service");
        for (int i = 0; i < services.getLength(); i++) {
            Element service = (Element) services.item(i);
            String type = text(service, "serviceType");
            if (type != null && (type.contains("WANIPConnection") || type.contains("WANPPPConnection"))) {
                serviceType = type;
                controlUrl = new URL(new URL(location), text(service, "controlURL")).toString();
                break;
            }
        }
        if (controlUrl == null) {
            throw new Exception("Unsupported Gateway");
        }
    }

    private static String text(Element parent, String tag) {
        NodeList nodes = parent.getElementsByTagName(tag);
        return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent().trim();
    }

    /** Sends one SOAP action and returns the response's child elements by name (element -> text). */
    public static Map<String, String> sendSoap(String controlUrl, String serviceType, String action, Map<String, String> arguments) throws Exception {
        StringBuilder body = new StringBuilder("<?xml version=\"1.0\"?>\r\n<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\" SOAP-ENV:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><SOAP-ENV:Body><m:")
                .append(action).append(" xmlns:m=\"").append(serviceType).append("\">");
        if (arguments != null) {
            for (Map.Entry<String, String> e : arguments.entrySet()) {
                body.append('<').append(e.getKey()).append('>').append(e.getValue()).append("</").append(e.getKey()).append('>');
            }
        }
        body.append("</m:").append(action).append("></SOAP-ENV:Body></SOAP-ENV:Envelope>");
        byte[] request = body.toString().getBytes(StandardCharsets.UTF_8);
        HttpURLConnection connection = (HttpURLConnection) new URL(controlUrl).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setConnectTimeout(3000);
        connection.setReadTimeout(3000);
        connection.setRequestProperty("Content-Type", "text/xml");
        connection.setRequestProperty("SOAPAction", "\"" + serviceType + "#" + action + "\"");
        connection.setRequestProperty("Content-Length", Integer.toString(request.length));
        try (OutputStream out = connection.getOutputStream()) {
            out.write(request);
        }
        Document reply;
        try (InputStream in = connection.getInputStream()) {
            reply = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
        }
        HashMap<String, String> result = new HashMap<>();
        NodeList all = reply.getElementsByTagName("*");
        for (int i = 0; i < all.getLength(); i++) {
            Node node = all.item(i);
            if (node.getChildNodes().getLength() == 1 && node.getFirstChild().getNodeType() == Node.TEXT_NODE) {
                String name = node.getNodeName();
                result.put(name.substring(name.indexOf(':') + 1), node.getTextContent());
            }
        }
        return result;
    }

    /** AddPortMapping for one rule; true when the gateway accepted it. */
    public boolean addPortMapping(int externalPort, int internalPort, String internalClient, String protocol, String description) {
        HashMap<String, String> arguments = new java.util.LinkedHashMap<>();
        arguments.put("NewRemoteHost", "");
        arguments.put("NewExternalPort", Integer.toString(externalPort));
        arguments.put("NewProtocol", protocol);
        arguments.put("NewInternalPort", Integer.toString(internalPort));
        arguments.put("NewInternalClient", internalClient);
        arguments.put("NewEnabled", "1");
        arguments.put("NewPortMappingDescription", description);
        arguments.put("NewLeaseDuration", "0");
        try {
            return sendSoap(controlUrl, serviceType, "AddPortMapping", arguments).get("errorCode") == null;
        } catch (Exception e) {
            return false;
        }
    }
}
