/*
 * Adapts the shared camera command queue to a few vendor-specific behaviours, chosen by the
 * variant byte given at construction. buildUrl rewrites request URLs for variants 2 and 3.
 * executeCommand either sends a command as a raw GET, POST or PUT (variant 0), or fills a
 * motion-detection set command with the camera's current settings before passing it to the
 * superclass (variant 1). Other variants, and paths a variant does not special-case, fall through
 * to the CameraCommandQueue implementation, which works from the same appContext, cameraSettings
 * and modelSettings fields.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.dalralix.dvr.conn.HttpHeader;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.DefaultSettings;
import com.dalralix.dvr.core.VendorSettings.ModelSettings;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

public final class VendorUrlBuilder extends CameraCommandQueue {
    /**
     * Selects the behaviour of buildUrl and executeCommand for the object's lifetime; a value
     * without a case gets the superclass behaviour unchanged.
     */
    public final byte variant;

    public VendorUrlBuilder(Context vpContext, CameraSettings vpCameraSettings, ModelSettings vpModelSettings, int vpChannel, byte variant) {
        super(vpContext, vpCameraSettings, vpModelSettings, vpChannel);
        this.variant = variant;
    }

    @Override
    public final String buildUrl(String url) {
        // Variants 0, 1 and any value without a case use the superclass URL as is.
        byte i = this.variant;
        CameraSettings vpCameraSettings = this.cameraSettings;
        switch (i) {
            case 2:
                Locale locale = Locale.US;
                return MessageTypes.concat("http://", CameraSettings.getHost(this.appContext, vpCameraSettings), ":80", url);
            case 3:
                String result = super.buildUrl(url);
                // Variant 3 replaces every %PASSWORD% marker with the escaped password; when the
                // password is null or empty, the marker stays in the URL.
                if (!TextUtils.isEmpty(vpCameraSettings.password)) {
                    return result.replace("%PASSWORD%", IntParser2.escapeValue(vpCameraSettings.password));
                }
                return result;
            default:
                return super.buildUrl(url);
        }
    }

    @Override
    public final int executeCommand(String command) {
        Context context = this.appContext;
        byte i = this.variant;
        CameraSettings vpCameraSettings = this.cameraSettings;
        switch (i) {
            case 0:
                // The parsed request carries a phase that selects the HTTP method, the target URL
                // in store and, for writes, the body in payload.
                SwitchingProvider3 request = GeometryUtils.parsePostParams(command);
                ModelSettings vpModelSettings = this.modelSettings;
                String userAgent = vpModelSettings.userAgent;
                // Falls back to the shared default user agent when the model defines none.
                if (userAgent == null) {
                    String defaultAgent = HttpConfig.defaultAgent;
                    userAgent = HttpConfig.getUserAgent();
                }
                // These headers are sent only with PUT and POST; the GET path passes the user
                // agent on its own.
                ArrayList headers = new ArrayList();
                headers.add(new HttpHeader("User-Agent", userAgent));
                headers.add(new HttpHeader("Content-Type", "text/plain"));
                headers.add(new HttpHeader("Referer", "/"));
                byte phase = request.phase;
                StreamConnection call;
                // Phase 1 sends a PUT and phase 2 a POST, both on engine 2; any other phase sends
                // a GET on the model's configured engine.
                if (phase != 1) {
                    if (phase != 2) {
                        // Every connection created here receives the cleanupEnabled value from the
                        // default settings.
                        call = GeometryUtils.createConnection(vpModelSettings.httpEngine, DefaultSettings.getInstance(context).cleanupEnabled);
                        String url = (String) request.store;
                        String username = vpCameraSettings.username;
                        String password = vpCameraSettings.password;
                        ArrayList pendingRequests = vpCameraSettings.pendingRequests;
                        short authType = vpCameraSettings.authType;
                        call.get(this.appContext, url, username, password, userAgent, pendingRequests, authType);
                    } else {
                        call = GeometryUtils.createConnection(2, DefaultSettings.getInstance(context).cleanupEnabled);
                        String url = (String) request.store;
                        String username = vpCameraSettings.username;
                        String password = vpCameraSettings.password;
                        String body = (String) request.payload;
                        ArrayList pendingRequests = vpCameraSettings.pendingRequests;
                        short authType = vpCameraSettings.authType;
                        call.post(this.appContext, url, username, password, headers, body, pendingRequests, authType);
                    }
                } else {
                    call = GeometryUtils.createConnection(2, DefaultSettings.getInstance(context).cleanupEnabled);
                    String url = (String) request.store;
                    String username = vpCameraSettings.username;
                    String password = vpCameraSettings.password;
                    String body = (String) request.payload;
                    ArrayList pendingRequests = vpCameraSettings.pendingRequests;
                    short authType = vpCameraSettings.authType;
                    call.put(this.appContext, url, username, password, headers, body, pendingRequests, authType);
                }
                // The status code is read before the connection is closed, and that code is what
                // the caller receives for all three methods.
                int responseCode = call.statusCode;
                call.close();
                return responseCode;
            case 1:
                // Only motion-detection set commands get augmented; every other variant 1 command
                // goes straight to the superclass.
                if (command.contains("setMotionDetectConfig")) {
                    try {
                        // makes the IOException handler below legal for calls that don't declare it
                        if (false) {
                            throw (IOException) null;
                        }
                        // First reads the camera's current motion configuration, with the
                        // credentials URL-encoded into the query. The URL passes through buildUrl,
                        // which for variant 1 returns the superclass form.
                        String response = SocketUtils.requestString(context, vpCameraSettings, buildUrl("/cgi-bin/CGIProxy.fcgi?usr=" + IntParser2.encodeQueryParam(vpCameraSettings.username) + "&pwd=" + IntParser2.encodeQueryParam(vpCameraSettings.password) + "&cmd=getMotionDetectConfig"));
                        int resultCode = IpCameraStream.parseResultCode(response);
                        // Result 0 means the plain config query succeeded. Each field is taken as
                        // the text between its opening tag and the next '<'. All fields are
                        // appended after the caller's own parameters, so the set request also
                        // carries the camera's current linkage, schedule and area values.
                        if (resultCode == 0) {
                            String linkage = IntParser2.extractBetween(response, "linkage>", "<", 0);
                            String snapInterval = IntParser2.extractBetween(response, "snapInterval>", "<", 0);
                            String sensitivity = IntParser2.extractBetween(response, "sensitivity>", "<", 0);
                            String triggerInterval = IntParser2.extractBetween(response, "triggerInterval>", "<", 0);
                            String movAlarmEnable = IntParser2.extractBetween(response, "isMovAlarmEnable>", "<", 0);
                            String pirAlarmEnable = IntParser2.extractBetween(response, "isPirAlarmEnable>", "<", 0);
                            String schedule0 = IntParser2.extractBetween(response, "schedule0>", "<", 0);
                            String schedule1 = IntParser2.extractBetween(response, "schedule1>", "<", 0);
                            String schedule2 = IntParser2.extractBetween(response, "schedule2>", "<", 0);
                            String schedule3 = IntParser2.extractBetween(response, "schedule3>", "<", 0);
                            String schedule4 = IntParser2.extractBetween(response, "schedule4>", "<", 0);
                            String schedule5 = IntParser2.extractBetween(response, "schedule5>", "<", 0);
                            String schedule6 = IntParser2.extractBetween(response, "schedule6>", "<", 0);
                            String area0 = IntParser2.extractBetween(response, "area0>", "<", 0);
                            String area1 = IntParser2.extractBetween(response, "area1>", "<", 0);
                            String area2 = IntParser2.extractBetween(response, "area2>", "<", 0);
                            String area3 = IntParser2.extractBetween(response, "area3>", "<", 0);
                            String area4 = IntParser2.extractBetween(response, "area4>", "<", 0);
                            String area5 = IntParser2.extractBetween(response, "area5>", "<", 0);
                            String area6 = IntParser2.extractBetween(response, "area6>", "<", 0);
                            String area7 = IntParser2.extractBetween(response, "area7>", "<", 0);
                            String area8 = IntParser2.extractBetween(response, "area8>", "<", 0);
                            String area9 = IntParser2.extractBetween(response, "area9>", "<", 0);
                            return super.executeCommand(command + "&linkage=" + linkage + "&snapInterval=" + snapInterval + "&sensitivity=" + sensitivity + "&triggerInterval=" + triggerInterval + "&isMovAlarmEnable=" + movAlarmEnable + "&isPirAlarmEnable=" + pirAlarmEnable + "&schedule0=" + schedule0 + "&schedule1=" + schedule1 + "&schedule2=" + schedule2 + "&schedule3=" + schedule3 + "&schedule4=" + schedule4 + "&schedule5=" + schedule5 + "&schedule6=" + schedule6 + "&area0=" + area0 + "&area1=" + area1 + "&area2=" + area2 + "&area3=" + area3 + "&area4=" + area4 + "&area5=" + area5 + "&area6=" + area6 + "&area7=" + area7 + "&area8=" + area8 + "&area9=" + area9);
                        } else if (resultCode == -3) {
                            // Result -3 triggers a retry with the alternate getMotionDetectConfig1
                            // query. Its reply describes three detection areas by position, size,
                            // threshold, sensitivity and valid flag instead of ten area rows, and
                            // those fields are forwarded the same way.
                            String response2 = SocketUtils.requestString(this.appContext, this.cameraSettings, buildUrl("/cgi-bin/CGIProxy.fcgi?usr=" + IntParser2.encodeQueryParam(vpCameraSettings.username) + "&pwd=" + IntParser2.encodeQueryParam(vpCameraSettings.password) + "&cmd=getMotionDetectConfig1"));
                            int resultCode2 = IpCameraStream.parseResultCode(response2);
                            if (resultCode2 == 0) {
                                String linkage = IntParser2.extractBetween(response2, "linkage>", "<", 0);
                                String snapInterval = IntParser2.extractBetween(response2, "snapInterval>", "<", 0);
                                String sensitivity = IntParser2.extractBetween(response2, "sensitivity>", "<", 0);
                                String triggerInterval = IntParser2.extractBetween(response2, "triggerInterval>", "<", 0);
                                String movAlarmEnable = IntParser2.extractBetween(response2, "isMovAlarmEnable>", "<", 0);
                                String pirAlarmEnable = IntParser2.extractBetween(response2, "isPirAlarmEnable>", "<", 0);
                                String schedule0 = IntParser2.extractBetween(response2, "schedule0>", "<", 0);
                                String schedule1 = IntParser2.extractBetween(response2, "schedule1>", "<", 0);
                                String schedule2 = IntParser2.extractBetween(response2, "schedule2>", "<", 0);
                                String schedule3 = IntParser2.extractBetween(response2, "schedule3>", "<", 0);
                                String schedule4 = IntParser2.extractBetween(response2, "schedule4>", "<", 0);
                                String schedule5 = IntParser2.extractBetween(response2, "schedule5>", "<", 0);
                                String schedule6 = IntParser2.extractBetween(response2, "schedule6>", "<", 0);
                                String x1 = IntParser2.extractBetween(response2, "x1>", "<", 0);
                                String x2 = IntParser2.extractBetween(response2, "x2>", "<", 0);
                                String x3 = IntParser2.extractBetween(response2, "x3>", "<", 0);
                                String y1 = IntParser2.extractBetween(response2, "y1>", "<", 0);
                                String y2 = IntParser2.extractBetween(response2, "y2>", "<", 0);
                                String y3 = IntParser2.extractBetween(response2, "y3>", "<", 0);
                                String width1 = IntParser2.extractBetween(response2, "width1>", "<", 0);
                                String width2 = IntParser2.extractBetween(response2, "width2>", "<", 0);
                                String width3 = IntParser2.extractBetween(response2, "width3>", "<", 0);
                                String height1 = IntParser2.extractBetween(response2, "height1>", "<", 0);
                                String height2 = IntParser2.extractBetween(response2, "height2>", "<", 0);
                                String height3 = IntParser2.extractBetween(response2, "height3>", "<", 0);
                                String threshold1 = IntParser2.extractBetween(response2, "threshold1>", "<", 0);
                                String threshold2 = IntParser2.extractBetween(response2, "threshold2>", "<", 0);
                                String threshold3 = IntParser2.extractBetween(response2, "threshold3>", "<", 0);
                                String sensitivity1 = IntParser2.extractBetween(response2, "sensitivity1>", "<", 0);
                                String sensitivity2 = IntParser2.extractBetween(response2, "sensitivity2>", "<", 0);
                                String sensitivity3 = IntParser2.extractBetween(response2, "sensitivity3>", "<", 0);
                                String valid1 = IntParser2.extractBetween(response2, "valid1>", "<", 0);
                                String valid2 = IntParser2.extractBetween(response2, "valid2>", "<", 0);
                                String valid3 = IntParser2.extractBetween(response2, "valid3>", "<", 0);
                                // Prevents a double rename: setMotionDetectConfig1 already
                                // contains setMotionDetectConfig, so a blind replace would produce
                                // setMotionDetectConfig11.
                                String renamedCommand = command.contains("setMotionDetectConfig1") ? command : command.replace("setMotionDetectConfig", "setMotionDetectConfig1");
                                return super.executeCommand(renamedCommand + "&linkage=" + linkage + "&snapInterval=" + snapInterval + "&sensitivity=" + sensitivity + "&triggerInterval=" + triggerInterval + "&isMovAlarmEnable=" + movAlarmEnable + "&isPirAlarmEnable=" + pirAlarmEnable + "&schedule0=" + schedule0 + "&schedule1=" + schedule1 + "&schedule2=" + schedule2 + "&schedule3=" + schedule3 + "&schedule4=" + schedule4 + "&schedule5=" + schedule5 + "&schedule6=" + schedule6 + "&x1=" + x1 + "&x2=" + x2 + "&x3=" + x3 + "&y1=" + y1 + "&y2=" + y2 + "&y3=" + y3 + "&width1=" + width1 + "&width2=" + width2 + "&width3=" + width3 + "&height1=" + height1 + "&height2=" + height2 + "&height3=" + height3 + "&threshold1=" + threshold1 + "&threshold2=" + threshold2 + "&threshold3=" + threshold3 + "&sensitivity1=" + sensitivity1 + "&sensitivity2=" + sensitivity2 + "&sensitivity3=" + sensitivity3 + "&valid1=" + valid1 + "&valid2=" + valid2 + "&valid3=" + valid3);
                            } else {
                                // If the alternate query fails too, the command goes out
                                // unchanged.
                                return super.executeCommand(command);
                            }
                        }
                        // Any result code other than 0 or -3 leaves the command unchanged.
                        return super.executeCommand(command);
                    } catch (IOException e) {
                        // A failed config read is only logged; the set command is still sent as
                        // given.
                        e.printStackTrace();
                        return super.executeCommand(command);
                    }
                }
                return super.executeCommand(command);
            default:
                return super.executeCommand(command);
        }
    }
}
