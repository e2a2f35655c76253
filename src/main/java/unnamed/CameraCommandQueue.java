/*
 * Turns PTZ, iris, focus, relay, IR, LED, preset, imaging and custom camera controls into HTTP
 * requests and sends them one at a time on a background thread. Each public control method maps
 * its argument to a numeric command type and calls enqueueCommand. enqueueCommand starts the
 * worker if needed, looks up the model's request template, fills its placeholders and appends one
 * QueuedCommand per chained segment to a small bounded queue. run drains that queue through
 * executeCommand and, for camera id 0, posts a message to the main thread when a reply is neither
 * 200 nor 204. release stops the worker and empties the queue, and the next enqueue starts a fresh
 * thread; the query methods only read the model settings and report bit masks or ranges.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dalralix.dvr.R;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.DefaultSettings;
import com.dalralix.dvr.core.VendorSettings.ModelSettings;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class CameraCommandQueue implements AlertSource, Heartbeat, Runnable {

    public final Context appContext;
    public final byte cameraId;
    public final CameraSettings cameraSettings;
    public final ModelSettings modelSettings;

    /**
     * Bound to the main looper so failure messages built on the worker thread are delivered on the
     * main thread.
     */
    public final Handler mainHandler;
    /**
     * Created on demand by enqueueCommand and set to null by release. run exits when the current
     * thread no longer matches this field, so a thread from before a release cannot keep draining
     * the queue.
     */
    public Thread workerThread;
    /**
     * Holds QueuedCommand items in send order and is also the monitor the worker waits on.
     * enqueueCommand trims it so it never holds more than four entries.
     */
    public final LinkedList commandQueue = new LinkedList();
    /**
     * Set by release and cleared when enqueueCommand starts a new worker; both loops in run end
     * once it is true.
     */
    public boolean stopped = false;
    /**
     * Wall-clock milliseconds of the last release, reset to 0 when a new worker starts, and
     * returned by getStoppedAt.
     */
    public long stoppedAt = 0L;

    public CameraCommandQueue(Context context, CameraSettings cameraSettings, ModelSettings modelSettings, int cameraId) {
        this.mainHandler = new Handler(Looper.getMainLooper());
        CoreUtils.assertNotNull(context, null);
        CoreUtils.assertNotNull(cameraSettings, null);
        CoreUtils.assertNotNull(modelSettings, null);
        this.appContext = context;
        this.cameraSettings = cameraSettings;
        this.modelSettings = modelSettings;
        // Narrowed to a byte, so 200, for example, is stored as -56. run posts failure messages
        // only when this is 0.
        this.cameraId = (byte) cameraId;
    }

    @Override
    public final boolean runCustomCommand(int command) {
        // The command number is passed as the index argument, which the custom-request branch of
        // enqueueCommand uses as a position in the model's customRequests values.
        return enqueueCommand(34, command, -1);
    }

    @Override
    public final boolean setRelayState(int command) {
        int type = MessageTypes.ordinalOf(command);
        // Ordinal 0 of the relay state queues type 26; any other ordinal queues 27.
        return enqueueCommand(type != 0 ? 27 : 26, -1, -1);
    }

    @Override
    public final boolean setPreset(int command) {
        // Preset numbers below 1 return false at once, without starting the worker or queueing
        // anything.
        return command >= 1 && enqueueCommand(12, -1, command);
    }

    /**
     * Tele maps to 19, wide to 18 and stop to 20.
     */
    @Override
    public final boolean zoom(PtzZoomCommand command) {
        int type = command.ordinal();
        return enqueueCommand(type != 0 ? type != 1 ? 20 : 18 : 19, -1, -1);
    }

    @Override
    public final boolean setIrMode(int command) {
        int type = MessageTypes.ordinalOf(command);
        // Ordinal 0 queues 28, ordinal 1 queues 29 and any other ordinal queues 30.
        return enqueueCommand(type != 0 ? type != 1 ? 30 : 29 : 28, -1, -1);
    }

    @Override
    public final void describeImagingRanges(TaggedHolder holder) {
        // Reports the range and starting value of each configured parameter request to holder;
        // nothing is posted when the model has no paramRequests.
        ModelSettings settings = modelSettings;
        if (settings.paramRequests != null) {
            for (int i = 0; i < settings.paramRequests.size(); ++i) {
                // Keys 1 to 9 pick a specific type; every other key, including 10, is reported as
                // FRAMERATE.
                int id = settings.paramRequests.keyAt(i);
                ParamRequest request = settings.paramRequests.get(id);
                AnalyticsType type;
                switch (id) {
                    case 1:
                        type = AnalyticsType.BRIGHTNESS;
                        break;
                    case 2:
                        type = AnalyticsType.CONTRAST;
                        break;
                    case 3:
                        type = AnalyticsType.SHARPNESS;
                        break;
                    case 4:
                        type = AnalyticsType.SATURATION;
                        break;
                    case 5:
                        type = AnalyticsType.EXPOSURE;
                        break;
                    case 6:
                        type = AnalyticsType.HUE;
                        break;
                    case 7:
                        type = AnalyticsType.SHUTTER;
                        break;
                    case 8:
                        type = AnalyticsType.QUALITY;
                        break;
                    case 9:
                        type = AnalyticsType.COMPRESSION;
                        break;
                    default:
                        type = AnalyticsType.FRAMERATE;
                        break;
                }

                holder.postRangeEvent(type, request.min, request.max, request.step);
                // The starting value is the midpoint of the range, using integer division: min 0,
                // max 255 posts 127.
                holder.postEvent(type, request.min + (request.max - request.min) / 2);
            }
        }
    }

    @Override
    public final boolean gotoPreset(int command) {
        // Uses the same guard as setPreset, so numbers below 1 are rejected before anything is
        // queued.
        return command >= 1 && enqueueCommand(11, -1, command);
    }

    /**
     * Far and near first queue type 22 unless settings.locked is set, then queue 24 or 23;
     * only the second call's result is returned. Ordinal 2 queues 21 and any other ordinal queues
     * 25. enqueueCommand changes locked for some types, so this branch depends on earlier
     * commands.
     */
    @Override
    public final boolean setFocus(FocusMode command) {
        int type = command.ordinal();
        CameraSettings settings = cameraSettings;
        if (type != 0) {
            if (type != 1) {
                if (type != 2) {
                    return enqueueCommand(25, -1, -1);
                } else {
                    return enqueueCommand(21, -1, -1);
                }
            } else {
                if (!settings.locked) {
                    enqueueCommand(22, -1, -1);
                }
                return enqueueCommand(23, -1, -1);
            }
        } else {
            if (!settings.locked) {
                enqueueCommand(22, -1, -1);
            }
            return enqueueCommand(24, -1, -1);
        }
    }

    @Override
    public final void queryCapabilities(FlagsSink sink) {
        // Each bit records that the model defines the request or requests behind one control; a
        // null model reports 0.
        int result = 0;
        ModelSettings settings = modelSettings;
        if (settings != null) {
            if (settings.requestPtzMoveRelLeft != null) {
                result |= 0x1;
            }
            if (settings.requestPtzMoveRelUp != null) {
                result |= 0x2;
            }
            if (settings.requestPtzMoveRelUpLeft != null) {
                result |= 0x4;
            }
            if (settings.requestPtzMoveStop != null) {
                result |= 0x8;
            }
            // Preset bits accept either the generic request or the numbered preset 1 request,
            // because enqueueCommand falls back to the numbered requests when the generic one is
            // null.
            if (settings.requestPtzGotoPreset != null || settings.requestPtzGotoPreset1 != null) {
                result |= 0x10;
            }
            if (settings.requestPtzSetPreset != null || settings.requestPtzSetPreset1 != null) {
                result |= 0x20;
            }
            // Paired controls set their bit only when both directions are defined, so a model with
            // iris open but no iris close leaves 0x40 clear.
            if (settings.requestPtzIrisOpen != null && settings.requestPtzIrisClose != null) {
                result |= 0x40;
            }
            if (settings.requestPtzIrisStop != null) {
                result |= 0x80;
            }
            if (settings.requestPtzZoomTele != null && settings.requestPtzZoomWide != null) {
                result |= 0x100;
            }
            if (settings.requestPtzIrisAuto != null) {
                result |= 0x200;
            }
            if (settings.requestPtzZoomStop != null) {
                result |= 0x400;
            }
            if (settings.requestPtzFocusNear != null && settings.requestPtzFocusFar != null) {
                result |= 0x800;
            }
            if (settings.requestPtzFocusAuto != null) {
                result |= 0x1000;
            }
            if (settings.requestPtzFocusStop != null) {
                result |= 0x2000;
            }
            if (settings.requestRelayOn != null && settings.requestRelayOff != null) {
                result |= 0x4000;
            }
            if (settings.requestIrOn != null) {
                result |= 0x8000;
            }
            if (settings.requestIrOff != null) {
                result |= 0x10000;
            }
            if (settings.requestIrAuto != null) {
                result |= 0x20000;
            }
            if (settings.requestLedOn != null) {
                result |= 0x40000;
            }
            if (settings.requestLedOff != null) {
                result |= 0x80000;
            }
            if (settings.requestLedAuto != null) {
                result |= 0x100000;
            }
        }

        // Example: a model with only the left move and stop requests reports 0x1 | 0x8 = 0x9.
        sink.accept(result);
    }

    /**
     * Mirrors focus but uses settings.dirty. Open and close first queue 17 unless dirty, then
     * queue 13 or 14. Auto queues 16 and stop queues 15. Only the second call's
     * result is returned.
     */
    @Override
    public final boolean setIris(IrisMode command) {
        int type = command.ordinal();
        CameraSettings settings = cameraSettings;
        if (type != 0) {
            if (type != 1) {
                if (type != 2) {
                    return enqueueCommand(15, -1, -1);
                } else {
                    return enqueueCommand(16, -1, -1);
                }
            } else {
                if (!settings.dirty) {
                    enqueueCommand(17, -1, -1);
                }
                return enqueueCommand(14, -1, -1);
            }
        } else {
            if (!settings.dirty) {
                enqueueCommand(17, -1, -1);
            }
            return enqueueCommand(13, -1, -1);
        }
    }

    @Override
    public final void setLedMode(int command) {
        int type = MessageTypes.ordinalOf(command);
        // Ordinal 0 queues 31, ordinal 1 queues 32 and any other ordinal queues 33. The enqueue
        // result is dropped because this method returns nothing.
        enqueueCommand(type != 0 ? type != 1 ? 33 : 32 : 31, -1, -1);
    }

    /**
     * Left, right, home, up and down map to types 1 to 5, the diagonals to 6 to 9 and stop to 10.
     */
    @Override
    public final boolean sendControl(ControlCommand command) {
        int value;
        switch (command.ordinal()) {
            case 0:
                value = 3;
                break;
            case 1:
                value = 4;
                break;
            case 2:
                value = 5;
                break;
            case 3:
                value = 1;
                break;
            case 4:
                value = 2;
                break;
            case 5:
                value = 6;
                break;
            case 6:
                value = 7;
                break;
            case 7:
                value = 8;
                break;
            case 8:
                value = 9;
                break;
            default:
                value = 10;
                break;
        }
        // Only type 10 is queued as important by enqueueCommand, which protects it from the first
        // trimming rule there.
        return enqueueCommand(value, -1, -1);
    }

    @Override
    public final void release() {
        // stopped is set before the queue is notified, so the woken worker sees it and returns
        // instead of waiting again.
        this.stopped = true;
        this.stoppedAt = System.currentTimeMillis();
        LinkedList linkedlist = this.commandQueue;
        synchronized (linkedlist) {
            // Pending commands are discarded, not sent.
            this.commandQueue.clear();
            this.commandQueue.notify();
        }

        if (this.workerThread != null) {
            // The interrupt breaks a wait or blocking call in progress; run swallows the resulting
            // exception and ends.
            this.workerThread.interrupt();
        }

        // With the field null, the old thread fails run's identity check and the next
        // enqueueCommand creates a new worker.
        this.workerThread = null;
    }

    @Override
    public final boolean setAnalytics(AnalyticsType type, int value) {
        int command;
        // Ordinals 0 to 8 map to types 35 to 43 and any other ordinal maps to 44. value is carried
        // through to fill the %VALUE% placeholder.
        switch (type.ordinal()) {
            case 0:
                command = 35;
                break;
            case 1:
                command = 36;
                break;
            case 2:
                command = 37;
                break;
            case 3:
                command = 38;
                break;
            case 4:
                command = 39;
                break;
            case 5:
                command = 40;
                break;
            case 6:
                command = 41;
                break;
            case 7:
                command = 42;
                break;
            case 8:
                command = 43;
                break;
            default:
                command = 44;
                break;
        }

        return enqueueCommand(command, -1, value);
    }

    @Override
    public final List getCustomCommands() {
        ModelSettings settings = modelSettings;

        // Returns null rather than an empty list when the model has no custom requests.
        if (settings.customRequests == null) {
            return null;
        } else {
            ArrayList list = new ArrayList();

            // Entries are listed in the map's iteration order; runCustomCommand passes a position
            // in that order back as an index.
            for (Map.Entry<String, CustomRequest> entry : settings.customRequests.entrySet()) {
                String key = entry.getKey();
                CustomRequest value = entry.getValue();
                list.add(new CommandEntry(key, value.confirmation));
            }
            return list;
        }
    }

    @Override
    public final long getStoppedAt() {
        // Returns 0 while a worker started after the last release is running.
        return this.stoppedAt;
    }

    @Override
    public final void queryImagingCapabilities(FlagsSink sink) {
        int i;
        ModelSettings settings = modelSettings;
        i = 0;
        // A missing model or parameter table reports no imaging capabilities.
        if (settings == null || settings.paramRequests == null) {
            sink.accept(0);
        } else {
            int k = 0;
            for (i = 0; i < settings.paramRequests.size(); ++i) {
                // Keys outside 1 to 10 are ignored. Key 3 sets 0x8 and key 4 sets 0x4, so keys 1
                // and 3 together report 0x9.
                switch (settings.paramRequests.keyAt(i)) {
                    case 1:
                        k |= 0x1;
                        break;
                    case 2:
                        k |= 0x2;
                        break;
                    case 3:
                        k |= 0x8;
                        break;
                    case 4:
                        k |= 0x4;
                        break;
                    case 5:
                        k |= 0x10;
                        break;
                    case 6:
                        k |= 0x20;
                        break;
                    case 7:
                        k |= 0x40;
                        break;
                    case 8:
                        k |= 0x80;
                        break;
                    case 9:
                        k |= 0x100;
                        break;
                    case 10:
                        k |= 0x200;
                        break;
                    default:
                        break;
                }
            }
            sink.accept(k);
        }
    }

    /**
     * Resolves a command type to the model's request template, expands it and queues one request
     * per segment. index is read only for custom requests, and value fills %VALUE% and the preset
     * placeholders. Returns false when no template is defined for the type and true once every
     * segment is queued. Sending happens later on the worker, so true says nothing about the
     * camera's reply.
     */
    public final boolean enqueueCommand(int type, int index, int value) {
        String url;
        // The worker is started lazily on the first command after construction or release, even if
        // that command then resolves to no URL.
        if (this.workerThread == null) {
            this.workerThread = new Thread(this);
            BitReader2.configureThread(this.workerThread, this.cameraId, 1, this.cameraSettings, "db6");
            this.stopped = false;
            this.stoppedAt = 0;
            this.workerThread.start();
        }
        // The switch runs on MessageTypes.ordinalOf(type), not on type itself, so the case numbers
        // below are not the raw type values passed in.
        switch (MessageTypes.ordinalOf(type)) {
            case 0:
                url = modelSettings.requestPtzMoveRelLeft;
                break;
            case 1:
                url = modelSettings.requestPtzMoveRelRight;
                break;
            case 2:
                url = modelSettings.requestPtzMoveHome;
                break;
            case 3:
                url = modelSettings.requestPtzMoveRelUp;
                break;
            case 4:
                url = modelSettings.requestPtzMoveRelDown;
                break;
            case 5:
                url = modelSettings.requestPtzMoveRelUpLeft;
                break;
            case 6:
                url = modelSettings.requestPtzMoveRelUpRight;
                break;
            case 7:
                url = modelSettings.requestPtzMoveRelDownLeft;
                break;
            case 8:
                url = modelSettings.requestPtzMoveRelDownRight;
                break;
            case 9:
                url = modelSettings.requestPtzMoveStop;
                break;
            case 10:
                url = modelSettings.requestPtzGotoPreset;
                // With no generic goto-preset request, value picks one of eight numbered requests.
                // Values above 8 leave url null, and the method returns false.
                if (url == null) {
                    switch (value) {
                        case 1:
                            url = modelSettings.requestPtzGotoPreset1;
                            break;
                        case 2:
                            url = modelSettings.requestPtzGotoPreset2;
                            break;
                        case 3:
                            url = modelSettings.requestPtzGotoPreset3;
                            break;
                        case 4:
                            url = modelSettings.requestPtzGotoPreset4;
                            break;
                        case 5:
                            url = modelSettings.requestPtzGotoPreset5;
                            break;
                        case 6:
                            url = modelSettings.requestPtzGotoPreset6;
                            break;
                        case 7:
                            url = modelSettings.requestPtzGotoPreset7;
                            break;
                        case 8:
                            url = modelSettings.requestPtzGotoPreset8;
                            break;
                    }
                }
                break;
            case 11:
                url = modelSettings.requestPtzSetPreset;
                if (url == null) {
                    switch (value) {
                        case 1:
                            url = modelSettings.requestPtzSetPreset1;
                            break;
                        case 2:
                            url = modelSettings.requestPtzSetPreset2;
                            break;
                        case 3:
                            url = modelSettings.requestPtzSetPreset3;
                            break;
                        case 4:
                            url = modelSettings.requestPtzSetPreset4;
                            break;
                        case 5:
                            url = modelSettings.requestPtzSetPreset5;
                            break;
                        case 6:
                            url = modelSettings.requestPtzSetPreset6;
                            break;
                        case 7:
                            url = modelSettings.requestPtzSetPreset7;
                            break;
                        case 8:
                            url = modelSettings.requestPtzSetPreset8;
                            break;
                    }
                }
                break;
            case 12:
                url = modelSettings.requestPtzIrisOpen;
                break;
            case 13:
                url = modelSettings.requestPtzIrisClose;
                break;
            case 14:
                url = modelSettings.requestPtzIrisStop;
                break;
            case 15:
                // The iris and focus auto and manual branches also update cameraSettings.dirty and
                // locked. setIris and setFocus read these flags before deciding whether to queue
                // an extra command.
                this.cameraSettings.dirty = false;
                url = modelSettings.requestPtzIrisAuto;
                break;
            case 16:
                this.cameraSettings.dirty = true;
                url = modelSettings.requestPtzIrisManual;
                break;
            case 17:
                url = modelSettings.requestPtzZoomWide;
                break;
            case 18:
                url = modelSettings.requestPtzZoomTele;
                break;
            case 19:
                url = modelSettings.requestPtzZoomStop;
                break;
            case 20:
                this.cameraSettings.locked = false;
                url = modelSettings.requestPtzFocusAuto;
                break;
            case 21:
                this.cameraSettings.locked = true;
                url = modelSettings.requestPtzFocusManual;
                break;
            case 22:
                url = modelSettings.requestPtzFocusNear;
                break;
            case 23:
                url = modelSettings.requestPtzFocusFar;
                break;
            case 24:
                url = modelSettings.requestPtzFocusStop;
                break;
            case 25:
                url = modelSettings.requestRelayOn;
                break;
            case 26:
                url = modelSettings.requestRelayOff;
                break;
            case 27:
                url = modelSettings.requestIrOn;
                break;
            case 28:
                url = modelSettings.requestIrOff;
                break;
            case 29:
                url = modelSettings.requestIrAuto;
                break;
            case 30:
                url = modelSettings.requestLedOn;
                break;
            case 31:
                url = modelSettings.requestLedOff;
                break;
            case 32:
                url = modelSettings.requestLedAuto;
                break;
            case 33:
                // index comes from runCustomCommand and is a position in the values order of
                // customRequests.
                CustomRequest customRequest = (CustomRequest) modelSettings.customRequests.values().toArray()[index];
                url = customRequest.request;
                break;
            case 34:
                // The parameter branches read keys 1 to 10 of paramRequests, the same keys that
                // describeImagingRanges and queryImagingCapabilities report.
                ParamRequest request = modelSettings.paramRequests.get(1);
                url = request.request;
                break;
            case 35:
                request = modelSettings.paramRequests.get(2);
                url = request.request;
                break;
            case 36:
                request = modelSettings.paramRequests.get(3);
                url = request.request;
                break;
            case 37:
                request = modelSettings.paramRequests.get(4);
                url = request.request;
                break;
            case 38:
                request = modelSettings.paramRequests.get(5);
                url = request.request;
                break;
            case 39:
                request = modelSettings.paramRequests.get(6);
                url = request.request;
                break;
            case 40:
                request = modelSettings.paramRequests.get(7);
                url = request.request;
                break;
            case 41:
                request = modelSettings.paramRequests.get(8);
                url = request.request;
                break;
            case 42:
                request = modelSettings.paramRequests.get(9);
                url = request.request;
                break;
            case 43:
                request = modelSettings.paramRequests.get(10);
                url = request.request;
                break;
            default:
                // An ordinal outside the cases never returns normally: if fail does not throw,
                // throw null raises a NullPointerException.
                Assertions2.fail(null);
                throw null;
        }

        // Null and empty templates both mean the model does not support this command.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // several requests may be chained in one setting, separated by " /"
        String[] segments = url.split(" /");
        // Example: "a.cgi?x=1 /b.cgi" splits into "a.cgi?x=1" and "b.cgi", and the loop below
        // restores the leading slash on each.
        int segmentCount = segments.length;

        for (int n = 0; n < segmentCount; ++n) {
            String commandUrl = segments[n];
            if (!commandUrl.startsWith("/")) {
                commandUrl = "/" + commandUrl;
            }

            // Each segment becomes a full URL with scheme, host and port before its placeholders
            // are filled.
            url = this.buildUrl(commandUrl);
            String username = this.cameraSettings.username;
            String exec;
            // A null username or password removes the placeholder instead of leaving it in the
            // URL. The plain forms are URL-encoded, and %PASSWORD_BASE64% gets the Base64 form of
            // the password.
            if (username == null) {
                exec = url.replace("%USERNAME%", "");
            } else {
                exec = url.replace("%USERNAME%", Base64Util.urlEncode(username));
            }

            String password = this.cameraSettings.password;
            if (password == null) {
                exec = exec.replace("%PASSWORD%", "").replace("%PASSWORD_BASE64%", "");
            } else {
                exec = exec.replace("%PASSWORD%", Base64Util.urlEncode(password)).replace("%PASSWORD_BASE64%", Base64Util.encodeBase64(this.cameraSettings.password));
            }

            // %CAMERANO% is filled from cameraSettings.quality and %CAMERANO-1% from quality minus
            // one, so quality 2 gives 2 and 1. replaceAll treats %VALUE% as a regex, which matches
            // literally because it has no special characters.
            exec = exec.replace("%CAMERANO%", Integer.toString(this.cameraSettings.quality)).replace("%CAMERANO-1%", Integer.toString(this.cameraSettings.quality - 1)).replaceAll("%VALUE%", Integer.toString(value));

            switch (MessageTypes.ordinalOf(type)) {
                case 10:
                case 11:
                    // %PRESETNO-1% wins when it is present, so value 3 fills it with 2; otherwise
                    // %PRESETNO% gets 3.
                    if (exec.contains("%PRESETNO-1%")) {
                        exec = exec.replace("%PRESETNO-1%", Integer.valueOf(value - 1).toString());
                    } else {
                        exec = exec.replace("%PRESETNO%", Integer.valueOf(value).toString());
                    }
                    break;
            }

            // Only raw type 10 is flagged important, which shields it from the first trimming step
            // below.
            QueuedCommand commandRequest = new QueuedCommand(exec, type == 10);
            synchronized (this.commandQueue) {
                // drop stale commands so the queue stays short
                if (this.commandQueue.size() >= 2 && !((QueuedCommand) this.commandQueue.getFirst()).important) {
                    this.commandQueue.removeFirst();
                }

                // After the first step, a queue still at four entries loses its head even if that
                // head is important, so the queue holds at most four after the add. Example: four
                // entries with an important head drop to three and the new one makes four; two
                // entries with an ordinary head drop to one and the new one makes two.
                if (this.commandQueue.size() >= 4) {
                    this.commandQueue.removeFirst();
                }

                this.commandQueue.add(commandRequest);
                // Wakes the worker if it is blocked in run's wait.
                this.commandQueue.notify();
            }
        }
        return true;
    }

    @Override
    public final void run() {
        try {
            do {
                // The empty check and the wait hold the same lock that enqueueCommand takes to add
                // and notify, so a notify cannot slip in between the check and the wait.
                synchronized (this.commandQueue) {
                    if (this.commandQueue.isEmpty()) {
                        this.commandQueue.wait();
                    }
                }

                // release notifies after clearing the queue, and this check makes that wake-up end
                // the thread instead of sending anything.
                if (this.stopped) {
                    return;
                }

                do {
                    QueuedCommand command;
                    int responseCode;
                    synchronized (this.commandQueue) {
                        // A thread left over from before a release, or from before a newer worker
                        // was started, exits here.
                        if (Thread.currentThread() != this.workerThread) {
                            return;
                        }
                        if (this.commandQueue.isEmpty()) {
                            // An empty queue returns to the outer loop, which waits again.
                            break;
                        }

                        // The command is taken under the lock but sent outside it, so new commands
                        // can be queued while a request is in flight.
                        command = (QueuedCommand) this.commandQueue.poll();
                    }

                    try {
                        responseCode = this.executeCommand(command.url);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        // A thrown request is logged and counted as 200, so it never produces a
                        // failure message.
                        responseCode = 200;
                    }
                    // 204 also counts as success. Any other code builds a message with the code
                    // and its description.
                    if (responseCode != 200 && responseCode != 204) {
                        String errMsg = String.format(this.appContext.getString(R.string.error_command_failed), responseCode, SocketUtils.describeResponseCode(this.appContext, responseCode));
                        // Only camera id 0 posts the message to the main thread; for other ids,
                        // failures produce no message.
                        if (this.cameraId == 0) {
                            this.mainHandler.post(new DispatchTask(this, errMsg, (byte) 28));
                        }
                    }
                } while (!this.stopped);
            } while (!this.stopped);
        } catch (Exception ex) {
            // the worker thread is interrupted when the queue is stopped
        }
    }

    public String buildUrl(String path) {
        return String.format(Locale.US, "%s://%s:%d%s", (CameraSettings.getProtocol(this.appContext, this.cameraSettings) == 1) ? "https" : "http", CameraSettings.getHost(this.appContext, this.cameraSettings), CameraSettings.getHttpPort(this.appContext, this.cameraSettings), path);
    }

    /**
     * phase 2 (a URL ending in POST) sends a POST and phase 1 (PUT) a PUT, both with payload as a
     * text/plain body; any other phase sends a GET to store. Uses the model's user agent, or a
     * built default when the model has none. Only the status code is kept.
     */
    public int executeCommand(String url) {
        SwitchingProvider3 request = GeometryUtils.parsePostParams(url);
        String ua = this.modelSettings.userAgent;
        // The default agent is built afresh on each call when the model sets none.
        if (ua == null) {
            String defaultHttpConfig = HttpConfig.userAgent;
            ua = HttpConfig.buildUserAgent();
        }

        StreamConnection connection;
        if (request.phase != 2) {
            if (request.phase == 1) {
                connection = GeometryUtils.createConnection(this.modelSettings.httpEngine, DefaultSettings.getInstance(this.appContext).cleanupEnabled);
                connection.put(this.appContext, (String) request.store, "text/plain", this.cameraSettings.username, this.cameraSettings.password, ua, (String) request.payload, this.cameraSettings.pendingRequests, this.cameraSettings.authType);
            } else {
                connection = GeometryUtils.createConnection(this.modelSettings.httpEngine, DefaultSettings.getInstance(this.appContext).cleanupEnabled);
                connection.get(this.appContext, (String) request.store, this.cameraSettings.username, this.cameraSettings.password, ua, this.cameraSettings.pendingRequests, this.cameraSettings.authType);
            }
        } else {
            connection = GeometryUtils.createConnection(this.modelSettings.httpEngine, DefaultSettings.getInstance(this.appContext).cleanupEnabled);
            connection.post(this.appContext, (String) request.store, "text/plain", this.cameraSettings.username, this.cameraSettings.password, ua, (String) request.payload, this.cameraSettings.pendingRequests, this.cameraSettings.authType);
        }

        // The status is read before the connection is closed and is the only thing returned.
        int responseCode = connection.statusCode;
        connection.close();
        return responseCode;
    }
}
