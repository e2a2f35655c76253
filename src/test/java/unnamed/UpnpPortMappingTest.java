package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalralix.dvr.R;
import com.dalralix.dvr.activity.AppPrefActivity;
import com.dalralix.dvr.core.AppSettings;
import com.dalralix.dvr.database.CamerasDatabase;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** UPnP: the web server settings' "Port forwarding" lists the router's mappings and adds the web server's port. */
@RunWith(RobolectricTestRunner.class)
public class UpnpPortMappingTest {
    private static final String WAN_IP = "urn:schemas-upnp-org:service:WANIPConnection:1";
    private Router router;

    /**
     * A UPnP Internet gateway on the tests' veth pair: answers SSDP searches joined on the phone's side (upnp0),
     * serves its description from the router's side (upnp1) and keeps a port mapping table for the SOAP actions.
     */
    static final class Router implements AutoCloseable {
        final List<Map<String, String>> mappings = new ArrayList<>();
        final List<String> actions = new ArrayList<>();
        final String status;
        final HttpServer http;
        final MulticastSocket ssdp;

        Router(String status) throws Exception {
            this.status = status;
            http = HttpServer.create(new InetSocketAddress("10.213.0.2", 0), 0);
            http.createContext("/rootDesc.xml", x -> reply(x, 200, "<?xml version=\"1.0\"?><root xmlns=\"urn:schemas-upnp-org:device-1-0\">"
                    + "<device><deviceType>urn:schemas-upnp-org:device:InternetGatewayDevice:1</deviceType><friendlyName>Test router</friendlyName>"
                    + "<modelDescription>UPnP IGD</modelDescription><deviceList><device><deviceType>urn:schemas-upnp-org:device:WANDevice:1</deviceType>"
                    + "<serviceList><service><serviceType>urn:schemas-upnp-org:service:WANCommonInterfaceConfig:1</serviceType><controlURL>/ctl/CmnIfCfg</controlURL></service></serviceList>"
                    + "<deviceList><device><deviceType>urn:schemas-upnp-org:device:WANConnectionDevice:1</deviceType>"
                    + "<serviceList><service><serviceType>" + WAN_IP + "</serviceType><controlURL>/ctl/IPConn</controlURL></service></serviceList>"
                    + "</device></deviceList></device></deviceList></device></root>"));
            http.createContext("/ctl/IPConn", this::control);
            http.start();
            ssdp = new MulticastSocket(1900);
            ssdp.joinGroup(new InetSocketAddress("239.255.255.250", 0), NetworkInterface.getByName("upnp0"));
            Thread searches = new Thread(() -> {
                try {
                    while (true) {
                        DatagramPacket p = new DatagramPacket(new byte[1536], 1536);
                        ssdp.receive(p);
                        String search = new String(p.getData(), 0, p.getLength(), StandardCharsets.US_ASCII);
                        if (!search.startsWith("M-SEARCH") || !search.contains("ST: urn:schemas-upnp-org:device:InternetGatewayDevice:1")) continue;
                        byte[] found = ("HTTP/1.1 200 OK\r\nCACHE-CONTROL: max-age=120\r\nEXT:\r\nST: urn:schemas-upnp-org:device:InternetGatewayDevice:1\r\n"
                                + "USN: uuid:0b1d2e3f::urn:schemas-upnp-org:device:InternetGatewayDevice:1\r\n"
                                + "LOCATION: http://10.213.0.2:" + http.getAddress().getPort() + "/rootDesc.xml\r\n\r\n").getBytes(StandardCharsets.US_ASCII);
                        ssdp.send(new DatagramPacket(found, found.length, p.getSocketAddress()));
                    }
                } catch (Exception closed) {
                }
            });
            searches.setDaemon(true);
            searches.start();
        }

        void add(Map<String, String> mapping) {
            synchronized (mappings) {
                mappings.removeIf(m -> m.get("NewExternalPort").equals(mapping.get("NewExternalPort")) && m.get("NewProtocol").equals(mapping.get("NewProtocol")));
                mappings.add(mapping);
            }
        }

        private void control(HttpExchange x) throws java.io.IOException {
            String action = x.getRequestHeaders().getFirst("SOAPAction").replace("\"", "");
            action = action.substring(action.indexOf('#') + 1);
            Map<String, String> args = new LinkedHashMap<>();
            try (InputStream in = x.getRequestBody()) {
                NodeList all = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("*");
                for (int i = 0; i < all.getLength(); i++) {
                    if (!all.item(i).getNodeName().endsWith(":" + action)) continue;
                    for (Node n = all.item(i).getFirstChild(); n != null; n = n.getNextSibling()) {
                        if (n instanceof Element) args.put(n.getNodeName(), n.getTextContent());
                    }
                }
            } catch (Exception e) {
                reply(x, 500, fault(402, "Invalid Args"));
                return;
            }
            synchronized (mappings) {
                actions.add(action);
                Map<String, String> out = new LinkedHashMap<>();
                switch (action) {
                    case "GetStatusInfo":
                        out.put("NewConnectionStatus", status);
                        out.put("NewLastConnectionError", "ERROR_NONE");
                        break;
                    case "GetExternalIPAddress":
                        out.put("NewExternalIPAddress", "203.0.113.7");
                        break;
                    case "GetGenericPortMappingEntry":
                        int index = Integer.parseInt(args.get("NewPortMappingIndex"));
                        if (index >= mappings.size()) {
                            reply(x, 500, fault(713, "SpecifiedArrayIndexInvalid"));
                            return;
                        }
                        out.putAll(mappings.get(index));
                        break;
                    case "AddPortMapping":
                        add(args);
                        break;
                    case "DeletePortMapping":
                        if (!mappings.removeIf(m -> m.get("NewExternalPort").equals(args.get("NewExternalPort")) && m.get("NewProtocol").equals(args.get("NewProtocol")))) {
                            reply(x, 500, fault(714, "NoSuchEntryInArray"));
                            return;
                        }
                        break;
                    default:
                        reply(x, 500, fault(401, "Invalid Action"));
                        return;
                }
                StringBuilder body = new StringBuilder("<?xml version=\"1.0\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\" "
                        + "s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body><u:" + action + "Response xmlns:u=\"" + WAN_IP + "\">");
                for (Map.Entry<String, String> e : out.entrySet()) {
                    if (!e.getKey().equals("NewRemoteHost")) body.append('<').append(e.getKey()).append('>').append(e.getValue()).append("</").append(e.getKey()).append('>');
                }
                reply(x, 200, body.append("</u:").append(action).append("Response></s:Body></s:Envelope>").toString());
            }
        }

        private static String fault(int code, String description) {
            return "<?xml version=\"1.0\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><s:Fault><faultcode>s:Client</faultcode>"
                    + "<faultstring>UPnPError</faultstring><detail><UPnPError xmlns=\"urn:schemas-upnp-org:control-1-0\"><errorCode>" + code
                    + "</errorCode><errorDescription>" + description + "</errorDescription></UPnPError></detail></s:Fault></s:Body></s:Envelope>";
        }

        private static void reply(HttpExchange x, int code, String xml) throws java.io.IOException {
            byte[] body = xml.getBytes(StandardCharsets.UTF_8);
            x.getResponseHeaders().set("Content-Type", "text/xml; charset=\"utf-8\"");
            x.sendResponseHeaders(code, body.length);
            try (OutputStream out = x.getResponseBody()) {
                out.write(body);
            }
        }

        @Override
        public void close() {
            ssdp.close();
            http.stop(0);
        }
    }

    @After
    public void tearDown() {
        if (router != null) router.close();
        CamerasDatabase.instance = null;
    }

    private static Map<String, String> mapping(String external, String internal, String client, String protocol, String description) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("NewRemoteHost", "");
        m.put("NewExternalPort", external);
        m.put("NewProtocol", protocol);
        m.put("NewInternalPort", internal);
        m.put("NewInternalClient", client);
        m.put("NewEnabled", "1");
        m.put("NewPortMappingDescription", description);
        m.put("NewLeaseDuration", "0");
        return m;
    }

    /** Opens "Port forwarding" on the web server settings (locked: pro features, so its row's own click) and waits until the mapper has asked the router. */
    private static View openPortForwarding(Context app) throws Exception {
        AppPrefActivity prefs = Robolectric.buildActivity(AppPrefActivity.class,
                new Intent(app, AppPrefActivity.class).putExtra("com.dalralix.dvr.intent.extra.WEB_SERVER", true)).setup().visible().get();
        ShadowLooper.idleMainLooper();
        PreferenceScreen screen = ((PreferenceFragmentCompat) prefs.getSupportFragmentManager().findFragmentById(R.id.container)).getPreferenceScreen();
        for (int i = 0; i < screen.getPreferenceCount(); i++) {
            Preference p = screen.getPreference(i);
            if (app.getString(R.string.port_forwarding_title).equals(String.valueOf(p.getTitle()))) p.getOnPreferenceClickListener().onPreferenceClick(p);
        }
        ShadowLooper.idleMainLooper();
        View mapper = prefs.getSupportFragmentManager().findFragmentById(R.id.container).requireView();
        waitLoaded(mapper);
        return mapper;
    }

    private static void waitLoaded(View mapper) throws Exception {
        SwipeRefreshLayout swipe = mapper.findViewById(R.id.swipe_container);
        for (int i = 0; i < 2000 && swipe.isRefreshing(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertFalse(swipe.isRefreshing());
    }

    private static List<String> rows(View mapper) {
        RecyclerView list = mapper.findViewById(android.R.id.list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView external = row.findViewById(R.id.externalPort);
            TextView ip = row.findViewById(android.R.id.text1);
            if (external != null) rows.add(external.getText() + " " + ((TextView) row.findViewById(R.id.internalPort)).getText() + " "
                    + ((TextView) row.findViewById(R.id.mappedTo)).getText() + " " + ((TextView) row.findViewById(R.id.protocol)).getText());
            else if (ip != null) rows.add(ip.getText().toString());
        }
        return rows;
    }

    @Test
    public void routerMappingsAreListedAndWebServerPortAdded() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        router = new Router("Connected");
        router.add(mapping("8554", "554", "10.213.0.9", "TCP", "NVR"));

        View mapper = openPortForwarding(app);
        List<String> shown = rows(mapper);
        assertEquals("8554 554 10.213.0.9 TCP", shown.get(0));
        assertTrue(shown.get(1), shown.get(1).endsWith("\nPublic IP: 203.0.113.7"));
        String phone = shown.get(1).substring("Local IP: ".length(), shown.get(1).indexOf('\n'));
        assertTrue(phone, phone.startsWith("10.213.0."));

        // The add button offers the web server's own port, mapped to this phone.
        mapper.findViewById(R.id.fab_main).performClick();
        mapper.findViewById(R.id.fab_add_mapping).performClick();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        int port = AppSettings.getInstance(app).serverPort;
        for (int i = 0; i < 2000 && rows(mapper).size() < 3; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        waitLoaded(mapper);

        assertEquals(mapping(Integer.toString(port), Integer.toString(port), phone, "TCP", "DVR web server"), router.mappings.get(1));
        assertEquals(port + " " + port + " " + phone + " TCP", rows(mapper).get(1));
    }

    /** A router whose WAN is not Connected is no gateway to the mapper: nothing is asked of it, the list stays empty. */
    @Test
    public void disconnectedRouterShowsNoMappings() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        router = new Router("Disconnected");
        router.add(mapping("8554", "554", "10.213.0.9", "TCP", "NVR"));

        View mapper = openPortForwarding(app);
        assertEquals(0, rows(mapper).size());
        TextView empty = mapper.findViewById(android.R.id.text1);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("No port mappings on the router", empty.getText().toString());
        assertEquals(List.of("GetStatusInfo"), router.actions);
    }
}
