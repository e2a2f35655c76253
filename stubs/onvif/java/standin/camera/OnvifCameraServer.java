package standin.camera;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for an ONVIF camera (Profile S with PTZ and imaging), speaking SOAP 1.2 over HTTP on
 * 127.0.0.1. Every service (device, media, PTZ, imaging) is served on this one port, as its
 * GetCapabilities answer says. It answers by the first element of the SOAP body and records the
 * action named in the Content-Type (SOAP 1.2 action parameter), "" when none.
 * With a user set, a request must carry a WS-Security UsernameToken whose PasswordDigest
 * (Base64(SHA-1(nonce + created + password))) matches, else it gets a NotAuthorized fault (400);
 * GetSystemDateAndTime is open, as ONVIF asks. One profile "main" (video source "vs0"), a PTZ
 * node with two presets, stream and snapshot addresses set by the test, the device, search and
 * replay services (GetServices), a recording search (FindEvents) that finds two motion events
 * of recording "rec0", and a replay service whose GetReplayUri hands out the stream address for
 * "rec0" (NoRecording fault for any other token). Each action received
 * (its last path element) is recorded in order.
 */
public final class OnvifCameraServer implements Closeable {
    private static final Pattern ACTION = Pattern.compile("action=\"?([^\";]+)");
    private static final Pattern BODY_ELEMENT = Pattern.compile("<(?:\\w+:)?Body[^>]*>\\s*<(?:\\w+:)?(\\w+)");
    private final HttpServer server;
    private final String user;
    private final String password;
    private final String streamUri;
    private final List<String> actions = Collections.synchronizedList(new ArrayList<>());
    private final List<String> bodies = Collections.synchronizedList(new ArrayList<>());

    public OnvifCameraServer(String user, String password, String streamUri) throws IOException {
        this.user = user;
        this.password = password;
        this.streamUri = streamUri;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The actions received, by name (GetProfiles, ContinuousMove...). */
    public List<String> getActions() {
        synchronized (actions) {
            return new ArrayList<>(actions);
        }
    }

    /** The request bodies received, in the same order as getActions. */
    public List<String> getBodies() {
        synchronized (bodies) {
            return new ArrayList<>(bodies);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Matcher m = BODY_ELEMENT.matcher(request);
        String action = m.find() ? m.group(1) : "";
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Matcher a = ACTION.matcher(type == null ? "" : type);
        actions.add(a.find() ? a.group(1).substring(a.group(1).lastIndexOf('/') + 1) : "");
        bodies.add(request);
        String base = "http://127.0.0.1:" + getPort();
        String body;
        int status = 200;
        if (!action.equals("GetSystemDateAndTime") && !authorized(request)) {
            status = 400;
            body = "<s:Fault><s:Code><s:Value>s:Sender</s:Value><s:Subcode><s:Value>ter:NotAuthorized</s:Value></s:Subcode></s:Code></s:Fault>";
        } else {
            body = answer(action, base, request);
        }
        byte[] out = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><s:Envelope xmlns:s=\"http://www.w3.org/2003/05/soap-envelope\""
                + " xmlns:tt=\"http://www.onvif.org/ver10/schema\" xmlns:tds=\"http://www.onvif.org/ver10/device/wsdl\""
                + " xmlns:trt=\"http://www.onvif.org/ver10/media/wsdl\" xmlns:tptz=\"http://www.onvif.org/ver20/ptz/wsdl\""
                + " xmlns:timg=\"http://www.onvif.org/ver20/imaging/wsdl\" xmlns:ter=\"http://www.onvif.org/ver10/error\""
                + " xmlns:tse=\"http://www.onvif.org/ver10/search/wsdl\" xmlns:trp=\"http://www.onvif.org/ver10/replay/wsdl\" xmlns:wsnt=\"http://docs.oasis-open.org/wsn/b-2\">"
                + "<s:Body>" + body + "</s:Body></s:Envelope>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/soap+xml; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private boolean authorized(String request) {
        if (user == null) return true;
        String name = tag(request, "Username");
        String digest = tag(request, "Password");
        String nonce = tag(request, "Nonce");
        String created = tag(request, "Created");
        if (!user.equals(name) || digest == null || nonce == null || created == null) return false;
        try {
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            sha1.update(Base64.getDecoder().decode(nonce));
            sha1.update(created.getBytes(StandardCharsets.UTF_8));
            sha1.update(password.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(sha1.digest()).equals(digest);
        } catch (Exception e) {
            return false;
        }
    }

    private static String tag(String xml, String name) {
        Matcher m = Pattern.compile("<(?:\\w+:)?" + name + "(?:\\s[^>]*)?>([^<]*)</").matcher(xml);
        return m.find() ? m.group(1) : null;
    }

    /** One motion event of recording "rec0" (Profile G event search result). */
    private static String event(String time, String state) {
        return "<tt:Result><tt:RecordingToken>rec0</tt:RecordingToken><tt:TrackToken>video0</tt:TrackToken><tt:Time>" + time + "</tt:Time>"
                + "<tt:Event><wsnt:Topic Dialect=\"http://www.onvif.org/ver10/tev/topicExpression/ConcreteSet\">tns1:VideoSource/MotionAlarm</wsnt:Topic>"
                + "<wsnt:Message><tt:Message UtcTime=\"" + time + "\"><tt:Source><tt:SimpleItem Name=\"Source\" Value=\"vs0\"/></tt:Source>"
                + "<tt:Data><tt:SimpleItem Name=\"State\" Value=\"" + state + "\"/></tt:Data></tt:Message></wsnt:Message></tt:Event>"
                + "<tt:StartStateEvent>false</tt:StartStateEvent></tt:Result>";
    }

    /** One entry of GetServices: the service's namespace and address. */
    private static String service(String namespace, String address) {
        return "<tds:Service><tds:Namespace>" + namespace + "</tds:Namespace><tds:XAddr>" + address
                + "</tds:XAddr><tds:Version><tt:Major>2</tt:Major><tt:Minor>0</tt:Minor></tds:Version></tds:Service>";
    }

    private String answer(String action, String base, String request) {
        switch (action) {
            case "GetSystemDateAndTime":
                java.time.ZonedDateTime now = java.time.ZonedDateTime.now(java.time.ZoneOffset.UTC);
                return "<tds:GetSystemDateAndTimeResponse><tds:SystemDateAndTime><tt:UTCDateTime><tt:Time><tt:Hour>" + now.getHour()
                        + "</tt:Hour><tt:Minute>" + now.getMinute() + "</tt:Minute><tt:Second>" + now.getSecond()
                        + "</tt:Second></tt:Time><tt:Date><tt:Year>" + now.getYear() + "</tt:Year><tt:Month>" + now.getMonthValue()
                        + "</tt:Month><tt:Day>" + now.getDayOfMonth() + "</tt:Day></tt:Date></tt:UTCDateTime></tds:SystemDateAndTime></tds:GetSystemDateAndTimeResponse>";
            case "GetCapabilities":
                return "<tds:GetCapabilitiesResponse><tds:Capabilities>"
                        + "<tt:Device><tt:XAddr>" + base + "/onvif/device_service</tt:XAddr></tt:Device>"
                        + "<tt:Imaging><tt:XAddr>" + base + "/onvif/imaging_service</tt:XAddr></tt:Imaging>"
                        + "<tt:Media><tt:XAddr>" + base + "/onvif/media_service</tt:XAddr><tt:StreamingCapabilities>"
                        + "<tt:RTPMulticast>false</tt:RTPMulticast><tt:RTP_TCP>true</tt:RTP_TCP><tt:RTP_RTSP_TCP>true</tt:RTP_RTSP_TCP>"
                        + "</tt:StreamingCapabilities></tt:Media>"
                        + "<tt:PTZ><tt:XAddr>" + base + "/onvif/ptz_service</tt:XAddr></tt:PTZ>"
                        + "</tds:Capabilities></tds:GetCapabilitiesResponse>";
            case "GetServices":
                return "<tds:GetServicesResponse>" + service("http://www.onvif.org/ver10/device/wsdl", base + "/onvif/device_service")
                        + service("http://www.onvif.org/ver10/search/wsdl", base + "/onvif/search_service")
                        + service("http://www.onvif.org/ver10/replay/wsdl", base + "/onvif/replay_service") + "</tds:GetServicesResponse>";
            case "GetDeviceInformation":
                return "<tds:GetDeviceInformationResponse><tds:Manufacturer>Standin</tds:Manufacturer><tds:Model>ONVIF-1</tds:Model>"
                        + "<tds:FirmwareVersion>1.0</tds:FirmwareVersion><tds:SerialNumber>0001</tds:SerialNumber>"
                        + "<tds:HardwareId>1</tds:HardwareId></tds:GetDeviceInformationResponse>";
            case "GetProfiles":
                return "<trt:GetProfilesResponse><trt:Profiles token=\"main\" fixed=\"true\"><tt:Name>main</tt:Name>"
                        + "<tt:VideoSourceConfiguration token=\"vsc0\"><tt:Name>vsc0</tt:Name><tt:SourceToken>vs0</tt:SourceToken></tt:VideoSourceConfiguration>"
                        + "<tt:VideoEncoderConfiguration token=\"vec0\"><tt:Encoding>H264</tt:Encoding><tt:Resolution><tt:Width>640</tt:Width>"
                        + "<tt:Height>480</tt:Height></tt:Resolution></tt:VideoEncoderConfiguration>"
                        + "<tt:PTZConfiguration token=\"ptz0\"><tt:Name>ptz0</tt:Name><tt:NodeToken>node0</tt:NodeToken>"
                        + "<tt:DefaultContinuousPanTiltVelocitySpace>http://www.onvif.org/ver10/tptz/PanTiltSpaces/VelocityGenericSpace</tt:DefaultContinuousPanTiltVelocitySpace>"
                        + "<tt:DefaultContinuousZoomVelocitySpace>http://www.onvif.org/ver10/tptz/ZoomSpaces/VelocityGenericSpace</tt:DefaultContinuousZoomVelocitySpace>"
                        + "</tt:PTZConfiguration></trt:Profiles></trt:GetProfilesResponse>";
            case "GetStreamUri":
                return "<trt:GetStreamUriResponse><trt:MediaUri><tt:Uri>" + streamUri + "</tt:Uri><tt:InvalidAfterConnect>false</tt:InvalidAfterConnect>"
                        + "<tt:InvalidAfterReboot>false</tt:InvalidAfterReboot><tt:Timeout>PT0S</tt:Timeout></trt:MediaUri></trt:GetStreamUriResponse>";
            case "GetSnapshotUri":
                return "<trt:GetSnapshotUriResponse><trt:MediaUri><tt:Uri>" + base + "/snapshot.jpg</tt:Uri></trt:MediaUri></trt:GetSnapshotUriResponse>";
            case "GetNode":
                return "<tptz:GetNodeResponse><tptz:PTZNode token=\"node0\"><tt:Name>node0</tt:Name><tt:SupportedPTZSpaces>"
                        + "<tt:ContinuousPanTiltVelocitySpace><tt:URI>http://www.onvif.org/ver10/tptz/PanTiltSpaces/VelocityGenericSpace</tt:URI>"
                        + "<tt:XRange><tt:Min>-1</tt:Min><tt:Max>1</tt:Max></tt:XRange><tt:YRange><tt:Min>-1</tt:Min><tt:Max>1</tt:Max></tt:YRange>"
                        + "</tt:ContinuousPanTiltVelocitySpace><tt:ContinuousZoomVelocitySpace><tt:URI>http://www.onvif.org/ver10/tptz/ZoomSpaces/VelocityGenericSpace</tt:URI>"
                        + "<tt:XRange><tt:Min>-1</tt:Min><tt:Max>1</tt:Max></tt:XRange></tt:ContinuousZoomVelocitySpace>"
                        + "</tt:SupportedPTZSpaces><tt:MaximumNumberOfPresets>8</tt:MaximumNumberOfPresets><tt:HomeSupported>true</tt:HomeSupported>"
                        + "</tptz:PTZNode></tptz:GetNodeResponse>";
            case "GetPresets":
                return "<tptz:GetPresetsResponse><tptz:Preset token=\"1\"><tt:Name>Door</tt:Name></tptz:Preset>"
                        + "<tptz:Preset token=\"2\"><tt:Name>Yard</tt:Name></tptz:Preset></tptz:GetPresetsResponse>";
            case "GetOptions":
                return "<timg:GetOptionsResponse><timg:ImagingOptions><tt:Brightness><tt:Min>0</tt:Min><tt:Max>100</tt:Max></tt:Brightness>"
                        + "<tt:Contrast><tt:Min>0</tt:Min><tt:Max>100</tt:Max></tt:Contrast></timg:ImagingOptions></timg:GetOptionsResponse>";
            case "GetImagingSettings":
                return "<timg:GetImagingSettingsResponse><timg:ImagingSettings><tt:Brightness>50</tt:Brightness><tt:Contrast>50</tt:Contrast>"
                        + "</timg:ImagingSettings></timg:GetImagingSettingsResponse>";
            case "FindEvents":
                return "<tse:FindEventsResponse><tse:SearchToken>search1</tse:SearchToken></tse:FindEventsResponse>";
            case "GetEventSearchResults":
                return "<tse:GetEventSearchResultsResponse><tse:ResultList><tt:SearchState>Completed</tt:SearchState>"
                        + event("2026-12-01T10:00:00Z", "true") + event("2026-12-01T10:00:30Z", "false")
                        + "</tse:ResultList></tse:GetEventSearchResultsResponse>";
            case "EndSearch":
                return "<tse:EndSearchResponse><tse:Endpoint>2026-12-01T11:00:00Z</tse:Endpoint></tse:EndSearchResponse>";
            case "GetReplayUri":
                if (!"rec0".equals(tag(request, "RecordingToken"))) {
                    return "<s:Fault><s:Code><s:Value>s:Sender</s:Value><s:Subcode><s:Value>ter:InvalidArgVal</s:Value><s:Subcode>"
                            + "<s:Value>ter:NoRecording</s:Value></s:Subcode></s:Subcode></s:Code></s:Fault>";
                }
                return "<trp:GetReplayUriResponse><trp:Uri>" + streamUri + "</trp:Uri></trp:GetReplayUriResponse>";
            case "ContinuousMove":
                return "<tptz:ContinuousMoveResponse/>";
            case "Stop":
                return "<tptz:StopResponse/>";
            case "GotoPreset":
                return "<tptz:GotoPresetResponse/>";
            default:
                return "<s:Fault><s:Code><s:Value>s:Receiver</s:Value><s:Subcode><s:Value>ter:ActionNotSupported</s:Value></s:Subcode></s:Code></s:Fault>";
        }
    }
}
