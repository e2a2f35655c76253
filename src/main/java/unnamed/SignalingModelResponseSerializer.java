package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import kotlin.Unit;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.json.JsonArray;
import kotlinx.serialization.json.JsonDecoder;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.JsonEncoder;
import kotlinx.serialization.json.JsonNull;
import kotlinx.serialization.json.JsonObject;

/**
 * The JSON form of the Wyze signaling answer (SignalingModelResponse): code, status, details, link and
 * results {authToken, signalingUrl, iceServers [{url, username, credential}]}, read by property name.
 * A field that is absent leaves its bit clear in the seen mask, and the response's constructor reports it.
 */
public final class SignalingModelResponseSerializer implements KSerializer<SignalingModelResponse> {
    public static final SignalingModelResponseSerializer INSTANCE = new SignalingModelResponseSerializer();

    private final SerialDescriptor descriptor = SerialDescriptorsKt.buildClassSerialDescriptor(
            "unnamed.SignalingModelResponse", new SerialDescriptor[0], builder -> Unit.INSTANCE);

    @Override
    public final SerialDescriptor getDescriptor() {
        return this.descriptor;
    }

    private static String text(JsonElement element) {
        return element == null || element instanceof JsonNull ? null : JsonElementKt.getJsonPrimitive(element).getContent();
    }

    @Override
    public final SignalingModelResponse deserialize(Decoder decoder) {
        JsonObject root = JsonElementKt.getJsonObject(((JsonDecoder) decoder).decodeJsonElement());
        int seen = 0;
        int code = 0;
        int status = 0;
        String details = null;
        String link = null;
        SignalingResults results = null;
        if (root.containsKey("code")) {
            code = JsonElementKt.getInt(JsonElementKt.getJsonPrimitive(root.get("code")));
            seen |= 1;
        }
        if (root.containsKey("status")) {
            status = JsonElementKt.getInt(JsonElementKt.getJsonPrimitive(root.get("status")));
            seen |= 2;
        }
        if (root.containsKey("details")) {
            details = text(root.get("details"));
            seen |= 4;
        }
        if (root.containsKey("link")) {
            link = text(root.get("link"));
            seen |= 8;
        }
        if (root.containsKey("results")) {
            JsonObject res = JsonElementKt.getJsonObject(root.get("results"));
            ArrayList servers = new ArrayList();
            JsonElement list = res.get("iceServers");
            if (list instanceof JsonArray) {
                for (JsonElement item : (JsonArray) list) {
                    JsonObject server = JsonElementKt.getJsonObject(item);
                    servers.add(new IceServerInfo(text(server.get("url")), text(server.get("username")), text(server.get("credential"))));
                }
            }
            results = new SignalingResults(text(res.get("authToken")), text(res.get("signalingUrl")), servers);
            seen |= 16;
        }
        return new SignalingModelResponse(seen, code, status, details, link, results);
    }

    @Override
    public final void serialize(Encoder encoder, SignalingModelResponse value) {
        LinkedHashMap<String, JsonElement> root = new LinkedHashMap<>();
        root.put("code", JsonElementKt.JsonPrimitive(value.code));
        root.put("status", JsonElementKt.JsonPrimitive(value.status));
        root.put("details", JsonElementKt.JsonPrimitive(value.details));
        root.put("link", JsonElementKt.JsonPrimitive(value.link));
        JsonElement results = JsonNull.INSTANCE;
        if (value.results != null) {
            ArrayList<JsonElement> servers = new ArrayList<>();
            for (Object item : value.results.iceServers) {
                IceServerInfo server = (IceServerInfo) item;
                LinkedHashMap<String, JsonElement> entry = new LinkedHashMap<>();
                entry.put("url", JsonElementKt.JsonPrimitive(server.url));
                entry.put("username", JsonElementKt.JsonPrimitive(server.username));
                entry.put("credential", JsonElementKt.JsonPrimitive(server.credential));
                servers.add(new JsonObject(entry));
            }
            LinkedHashMap<String, JsonElement> res = new LinkedHashMap<>();
            res.put("authToken", JsonElementKt.JsonPrimitive(value.results.authToken));
            res.put("signalingUrl", JsonElementKt.JsonPrimitive(value.results.signalingUrl));
            res.put("iceServers", new JsonArray(servers));
            results = new JsonObject(res);
        }
        root.put("results", results);
        ((JsonEncoder) encoder).encodeJsonElement(new JsonObject(root));
    }
}
