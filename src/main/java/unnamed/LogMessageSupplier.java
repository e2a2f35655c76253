/*
 * Builds a log message lazily: the constructors store three objects and two longs untyped, and
 * invoke casts them according to kind to format one of four messages. Kind 0 reports a time-zone
 * correction, kind 1 an EZVIZ cloud-recording count, kind 2 a Xiaomi cloud-recording count, and
 * any other kind an RTP envelope header dump. Callers must pass objects of the types the chosen
 * kind casts to, or invoke throws ClassCastException.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;

public final class LogMessageSupplier implements Supplier2 {
    /**
     * Selects the message form in invoke; 0, 1 and 2 have their own cases and every other value
     * falls to the envelope form.
     */
    public final byte kind;
    public final long startTime;
    public final Object subject;
    public final Serializable payload;
    public final long endTime;
    public final Object context;

    /**
     * General form for kinds 0 to 2: obj is the subject, serializable the payload, obj2 the
     * context, j the start time and j2 the end time.
     */
    public LogMessageSupplier(Object obj, Serializable serializable, Object obj2, long j, long j2, byte b) {
        this.kind = b;
        this.subject = obj;
        this.payload = serializable;
        this.context = obj2;
        this.startTime = j;
        this.endTime = j2;
    }

    /**
     * Kind 3 form. The payload holds the second ShortRef and the context holds the packet
     * bytes.
     */
    public LogMessageSupplier(long j, ShortRef offsetHolder, ShortRef offsetHolder2, long j2, byte[] bArr) {
        this.kind = 3;
        this.startTime = j;
        this.subject = offsetHolder;
        this.payload = offsetHolder2;
        this.endTime = j2;
        this.context = bArr;
    }

    @Override
    public final Object invoke() {
        Object obj = this.context;
        long j = this.endTime;
        Serializable serializable = this.payload;
        Object obj2 = this.subject;
        long j2 = this.startTime;
        switch (this.kind) {
            case 0:
                String str = (String) obj2;
                String str2 = (String) serializable;
                String str3 = (String) obj;
                // Milliseconds become whole minutes by integer division, which truncates toward
                // zero: 3,600,000 becomes 60 and -5,430,000 becomes -90.
                long j3 = j2 / 60000;
                long j4 = j / 60000;
                StringBuilder t = new StringBuilder(str).append("Camera ignored time zone '").append(str2).append("' (has '").append(str3);
                t.append("', UTC offset ").append(j3).append(" min). Shifting camera UTC clock by ");
                return t.append(j4).append(" min to show correct local time.").toString();
            case 1:
                EzvizCloudSource ezvizCloudSource = (EzvizCloudSource) obj2;
                ArrayList arrayList = (ArrayList) serializable;
                List list = (List) obj;
                String str4 = ezvizCloudSource.settings.serverUrl;
                int size = arrayList.size();
                int size2 = list.size();
                // Both range bounds are epoch milliseconds and are printed through Date.toString.
                Date date = new Date(j2);
                Date date2 = new Date(j);
                // An empty list gives null here, so the ", latest" suffix is left out; otherwise
                // the suffix shows the start time of the list's last element.
                CloudVideo cloudVideo = (CloudVideo) CollectionUtils.lastOrNull(list);
                String str5 = "";
                if (cloudVideo != null) {
                    str5 = ", latest " + new Date(cloudVideo.startTime);
                }
                // Reports the payload list's size against the context list's size, so 3 payload
                // entries and 10 listed videos read "3 of 10".
                return new StringBuilder("[EZVIZ] [uid ").append(str4).append("] Cloud recordings: ").append(size).append(" of ").append(size2)
                        .append(" in range ").append(date).append(" - ").append(date2).append(str5).toString();
            case 2:
                XiaomiCamera xiaomiCloudSource = (XiaomiCamera) obj2;
                ArrayList arrayList2 = (ArrayList) serializable;
                JSONArray jSONArray = (JSONArray) obj;
                String str6 = xiaomiCloudSource.settings.serverUrl;
                int size3 = arrayList2.size();
                // The total here is the length of the raw JSON array held in the context.
                int length3 = jSONArray.length();
                Date date3 = new Date(j2);
                Date date4 = new Date(j);
                return new StringBuilder("[Xiaomi] [uid ").append(str6).append("] Cloud recordings: ").append(size3).append(" of ").append(length3)
                        .append(" in range ").append(date3).append(" - ").append(date4).toString();
            default:
                ShortRef offsetHolder = (ShortRef) obj2;
                ShortRef offsetHolder2 = (ShortRef) serializable;
                byte[] bArr = (byte[]) obj;
                int i = offsetHolder.value;
                int i2 = offsetHolder2.value;
                Set set = RtpPacketizer.VALID_TYPES;
                // Renders at most 48 bytes starting at the second ShortRef's value, capped at the
                // end of the array: a 100-byte packet with offset 70 yields 30 bytes.
                String bytesToString = CameraNetworkUtils.bytesToString(i2, Math.min(48, bArr.length - i2), bArr);
                StringBuilder sb4 = new StringBuilder("Envelope: metadataFlag=");
                // In the kind 3 form the start time is printed as metadataFlag and the end time as
                // the byte count.
                sb4.append(j2);
                sb4.append(" rtpOffset=");
                // The printed RTP offset is the first ShortRef's value minus the second's, for
                // example 60 - 12 = 48.
                sb4.append(i - i2);
                sb4.append(" bytes=").append(j).append(" header=");
                sb4.append(bytesToString);
                return sb4.toString();
        }
    }
}
