/*
 * Turns a parsed JSON response into a found flag and stores what it found in two holders. From
 * resourceInfos it takes the entry whose deviceSerial matches and whose localIndex equals the
 * target, or else the first entry with a matching serial. It then looks up that entry's resourceId
 * in the VTM object. convert returns true only when a resource entry ends up in resourceHolder.
 */
package unnamed;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ResourceInfoMatcher implements Converter {
    public final String deviceSerial;
    public final int localIndex;
    public final ApiResponse resourceHolder;
    public final ApiResponse vtmHolder;

    public ResourceInfoMatcher(String deviceSerial, int localIndex, ApiResponse resourceHolder, ApiResponse vtmHolder) {
        this.deviceSerial = deviceSerial;
        this.localIndex = localIndex;
        this.resourceHolder = resourceHolder;
        this.vtmHolder = vtmHolder;
    }

    @Override
    public final Object convert(Object response) {
        JSONObject parsed = (JSONObject) response;
        parsed.getClass();
        JSONArray resourceArray = parsed.optJSONArray("resourceInfos");
        if (resourceArray != null) {
            int len = resourceArray.length();
            JSONObject firstMatch = null;
            for (int i = 0; i < len; ++i) {
                JSONObject entry = resourceArray.optJSONObject(i);
                // Entries that are not objects or whose serial differs are skipped and never
                // become the fallback.
                if (entry == null || !java.util.Objects.equals(entry.optString("deviceSerial"), this.deviceSerial)) continue;
                if (firstMatch == null) firstMatch = entry;
                String idx = EzvizJson.getString("localIndex", entry);
                String targetIdx = String.valueOf(this.localIndex);
                // The index is compared as text, so localIndex 2 matches the string "2".
                if (idx.equals(targetIdx)) {
                    this.resourceHolder.value = entry;
                    break;
                }
            }
            // The fallback only fills an empty holder, so a value already stored before convert
            // ran is kept.
            if (this.resourceHolder.value == null) {
                this.resourceHolder.value = firstMatch;
            }
        }
        Object data = this.resourceHolder.value;
        if (data != null) {
            JSONObject vtmResources = parsed.optJSONObject("VTM");
            JSONObject match = vtmResources != null ? vtmResources.optJSONObject(EzvizJson.getString("resourceId", (JSONObject) data)) : null;
            // Set only when a resource was found; it stays null when VTM is absent or has no key
            // for that resourceId.
            this.vtmHolder.value = match;
        }
        return this.resourceHolder.value != null;
    }
}
