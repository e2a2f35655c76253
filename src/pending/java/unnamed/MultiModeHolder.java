/*
 * Bundles several unrelated roles in one class, with the constructor choosing the role and storing
 * it in mode, and the same generic fields holding different objects in each role. In mode 0 it
 * builds HLS redundant groups from a parsed playlist. ensureVariantGroups must run first: it
 * groups variants by codec key and records which pathway each audio, subtitle and closed-caption
 * group ID belongs to. getRedundantGroups then builds rendition groups against those maps and
 * caches them. Mode 2 drives LAN camera discovery: each discovery task is mapped to a progress
 * counter, startAll resets the counters and submits the tasks to a five-thread pool, and stopAll
 * interrupts them. Mode 1 checks a camera session's use cases and feature groups in its
 * constructor, mode 3 launches an ad overlay, and mode 4 only stores a context, a config source
 * and an intent.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Range;

import com.google.android.gms.ads.internal.client.zzx;
import com.google.android.gms.ads.internal.overlay.AdOverlayInfoParcel;
import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;
import com.google.android.gms.ads.internal.zzl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Implements OverlayHost through getConfig and applyOverlayParams, which read the objects that
 * only the mode 3 constructor stores in these fields.
 */
public final class MultiModeHolder implements OverlayHost {

    // Selects which of the merged roles this instance plays
    public final byte mode;
    /**
     * Mode set by the playlist-grouping constructor; the other constructors use the literals 1 to
     * 4, and toString special-cases only modes 1 and 2.
     */
    public static final int DEFAULT_MODE = 0;

    /**
     * Role-dependent slots that each method casts to the type its mode stored. primary holds the
     * playlist in mode 0, the effects in mode 1, the Context in mode 2, the VersionInfoParcel in
     * mode 3 and a wrapped holder in mode 4.
     */
    public final Object primary;
    public final Object secondary;
    public final Object tertiary;
    public final Object quaternary;

    /**
     * In mode 0 this is true when the playlist has content steering info, which turns on the
     * pathway-consistency checks. In mode 2 it leaves the IP range scanner out of the scanner map.
     * In mode 3 it decides whether volume state is read.
     */
    public boolean enabled;

    /**
     * Mutable slots. In mode 0, items, target and cache lazily hold the type 1, 2 and 3 results of
     * getRedundantGroups, and extra holds the variant groups. In mode 2, target is the ScanMode,
     * read and written under the instance lock, and cache is the task-to-progress map.
     */
    public Object target;
    public Object cache;
    public Object items;
    public Object extra;

    /**
     * Starts with empty caches. The three maps are filled by ensureVariantGroups, and only when
     * content steering is on, with group-ID-to-pathway-ID links taken from each variant's audio,
     * subtitle and closed-caption group IDs.
     */
    public MultiModeHolder(PlaylistData playlist) {
        this.mode = DEFAULT_MODE;
        this.primary = playlist;
        boolean bool = playlist.contentSteeringInfo != null;
        this.enabled = bool;
        this.secondary = new HashMap();
        this.tertiary = new HashMap();
        this.quaternary = new HashMap();
    }

    /**
     * Stores the ad-overlay collaborators. applyOverlayParams reads them back by field: extra is
     * the request params, items the volume state, target the optional target info and cache the
     * event reporter.
     */
    public MultiModeHolder(VersionInfoParcel version, SessionProvider slot, ComponentCallback adWrapper, ActionContext web3View, ComponentParams request, boolean bool, VolumeState ready, TargetInfo t, EventReporter q) {
        this.mode = 3;
        this.primary = version;
        this.secondary = slot;
        this.tertiary = adWrapper;
        this.quaternary = web3View;
        this.extra = request;
        this.enabled = bool;
        this.items = ready;
        this.target = t;
        this.cache = q;
    }

    /**
     * Keeps the context, the config source and the intent, and starts with an empty list in
     * quaternary. The result handler is built with a reference to this holder.
     */
    public MultiModeHolder(Context ready, ConfigSource context, Intent shared) {
        this.mode = 4;
        this.quaternary = new ArrayList();
        this.secondary = ready;
        this.tertiary = context;
        this.extra = shared;
        this.primary = ArgChecks2.wrap(new ByteHolder((byte) 28));
        this.items = new ResultHandler(this, (byte) 2);
    }

    /**
     * Builds a scanner that takes the IP range scanner, hostname params, scan mode and scanner map
     * from previous where they are non-null. This lets a rebuilt holder keep the earlier settings
     * and task objects; the thread pool and the MultiRoleHolder are always new.
     */
    public MultiModeHolder(Context context, CameraRepository repository, MultiModeHolder previous, boolean z) {
        this.mode = 2;
        this.primary = context;
        this.secondary = repository;
        this.enabled = z;
        // Five worker threads run the tasks that startAll submits. The map holds seventeen or
        // eighteen tasks, so the tasks beyond five wait in the pool's queue.
        this.tertiary = Executors.newFixedThreadPool(5);
        // Reuse the previous holder's scanners and state where available
        IpRangeScanner ipRangeScanner;
        if (previous == null || (ipRangeScanner = (IpRangeScanner) previous.quaternary) == null) {
            ipRangeScanner = new IpRangeScanner();
        }
        this.quaternary = ipRangeScanner;
        HostnameScanParams hostname;
        if (previous == null || (hostname = (HostnameScanParams) previous.extra) == null) {
            hostname = new HostnameScanParams();
            // A newly created hostname target defaults to port 80.
            hostname.port = 80;
        }
        this.extra = hostname;
        this.items = new MultiRoleHolder(context, repository);
        ScanMode scanMode;
        if (previous != null) {
            // setScanMode writes target while holding the holder's lock, so this read takes the
            // same lock to see the latest mode.
            synchronized (previous) {
                scanMode = (ScanMode) previous.target;
            }
            if (scanMode == null) {
                scanMode = ScanMode.SCANNER_LAN;
            }
        } else {
            scanMode = ScanMode.SCANNER_LAN;
        }
        this.target = scanMode;
        LinkedHashMap map;
        // A reused map keeps its old task objects and counters. A new map depends on this holder's
        // enabled flag and on quaternary, so this step must stay after both are assigned.
        if (previous == null || (map = (LinkedHashMap) previous.cache) == null) {
            map = createScannerMap();
        }
        this.cache = map;
    }

    /**
     * Checks a session of use cases inside the constructor and throws at the first conflict it
     * finds.
     */
    public MultiModeHolder(ArrayList useCases, List effects) {
        this.mode = 1;
        Range frameRateRange = RangeHolder.unspecifiedRange;
        SettingsHolder settings = SettingsHolder.INSTANCE;
        this.primary = effects;
        this.secondary = frameRateRange;
        this.tertiary = EmptyNameSet.INSTANCE;
        this.quaternary = EmptyFeatureList.INSTANCE;
        this.enabled = true;
        this.extra = settings;
        // Use cases are deduplicated through a linked set, which keeps first-seen order, before
        // they are stored.
        List list = CollectionUtils.toList(CollectionUtils.toLinkedSet(useCases));
        this.items = list;
        this.target = new Sequencer((byte) 6);
        ScheduledExecutorService executor = ExecutorProvider.scheduledExecutor();
        this.cache = executor;
        if (!this.secondary.equals(this.secondary)) {
            for (Object o : list) {
                if (((CameraUseCase) o).config.hasFeature(FeatureConstants.TARGET_FRAME_RATE)) {
                    Failures.fail("Can't set target frame rate on a UseCase (by Preview.Builder.setTargetFrameRate() or VideoCapture.Builder.setTargetFrameRate()) if the frame rate range has already been set in the SessionConfig.");
                    throw null;
                }
            }
        }
        List list2 = (List) this.quaternary;
        Set set = (Set) this.tertiary;
        // The feature-group checks run only when at least one required or preferred feature is
        // present.
        if (!set.isEmpty() || !list2.isEmpty()) {
            ArrayList featureKinds = new ArrayList(CollectionUtils2.sizeOrDefault(set, 10));
            for (Object o : set) {
                AbstractHandler handler = (AbstractHandler) o;
                // Each required feature is mapped to its kind through createState; the kinds are
                // then deduplicated so that each kind is checked once.
                featureKinds.add(handler.createState());
            }
            for (Object featureKind : CollectionUtils.toList(CollectionUtils.toLinkedSet(featureKinds))) {
                FeatureKind kind = (FeatureKind) featureKind;
                ArrayList sameKind = new ArrayList();
                for (Object o : set) {
                    Object element = o;
                    if (((AbstractHandler) element).createState() == kind) {
                        sameKind.add(element);
                    }
                }
                // Two or more required features that report the same kind conflict and fail,
                // naming all of them.
                if (sameKind.size() > 1) {
                    TalkNotifier.throwIllegalArgumentDescribed(sameKind, "requiredFeatures has conflicting feature values: ");
                    throw null;
                }
            }
            // A preferred list that shrinks when passed through a set had a repeat; for example,
            // [A, B, A] becomes size 2 against 3.
            if (CollectionUtils.toList(CollectionUtils.toLinkedSet(list2)).size() != list2.size()) {
                CrashTransportHelper.failIllegalArgumentWithValues("Duplicate values in preferredFeatures(", list2, ")");
                throw null;
            }
            // A feature may be required or preferred but not both; any overlap is reported.
            Set set1 = CollectionUtils.intersect(set, list2);
            if (!set1.isEmpty()) {
                TalkNotifier.throwIllegalArgumentDescribed(set1, "requiredFeatures and preferredFeatures have duplicate values: ");
                throw null;
            }
            Iterator it = list.iterator();
            while (it.hasNext()) {
                Object next = it.next();
                CameraUseCase useCase = (CameraUseCase) next;
                // A use case without a feature-group spec cannot be used with feature groups.
                if (ByteProvider.specFor(useCase) == FeatureGroupSpec.UNDEFINED) {
                    throw new IllegalArgumentException(useCase + " is not supported with feature group");
                }
                // Short type name used only in the error text below. Video capture is detected by
                // a helper instead of instanceof.
                String SUID = useCase instanceof PreviewUseCase ? "Preview" : useCase instanceof ImageCaptureUseCase ? "ImageCapture" : useCase instanceof ImageAnalysisUseCase ? "ImageAnalysis" : CoroutineUtilsKt.isVideoCapture(useCase) ? "VideoCapture" : "UseCase";

                // Find the first feature kind that is already configured directly on the use case
                Iterator iterator = FeatureKind.ALL.iterator();
                FeatureKind kind;
                boolean z;
                // Walks FeatureKind.ALL in its order and stops at the first kind the use case
                // already sets. Only that kind is reported, even when several are set.
                while (true) {
                    if (!iterator.hasNext()) {
                        kind = null;
                        break;
                    }
                    Object next2 = iterator.next();
                    FeatureKind candidate = (FeatureKind) next2;
                    // Ordinals 0 to 4 are tested as dynamic range, target frame rate, video or
                    // preview stabilization, output format and UHD recording. Case 4 counts as set
                    // only when UHD-allowed is explicitly FALSE, because a missing value defaults
                    // to TRUE.
                    switch (candidate.ordinal()) {
                        case 0:
                            z = useCase.config.hasFeature(HdrFeatures.HLG10);
                            break;
                        case 1:
                            z = useCase.config.hasFeature(FeatureConstants.TARGET_FRAME_RATE);
                            break;
                        case 2:
                            z = useCase.config.hasFeature(FeatureConstants.VIDEO_STABILIZATION) || useCase.config.hasFeature(FeatureConstants.PREVIEW_STABILIZATION);
                            break;
                        case 3:
                            z = useCase.config.hasFeature(RecorderFeatures.UHD_RECORDING);
                            break;
                        case 4:
                            z = ObjectEquality.areEqual(useCase.config.getFeature(FeatureConstants.UHD_ALLOWED, Boolean.TRUE), Boolean.FALSE);
                            break;
                        default:
                            ErrorReporter.throwNoBranch();
                            throw null;
                    }
                    if (z) {
                        kind = candidate;
                        break;
                    }
                }
                // A use case that sets a groupable feature directly clashes with feature groups.
                // The message names the builder call to drop and the group constant to use
                // instead.
                if (kind != null) {
                    String kindName = kind.name();
                    String apiName;
                    switch (kind.ordinal()) {
                        case 0:
                            apiName = SUID.concat(".Builder.setDynamicRange");
                            break;
                        case 1:
                            apiName = SUID.concat(".Builder.setTargetFrameRateRange");
                            break;
                        case 2:
                            if (CoroutineUtilsKt.isVideoCapture(useCase)) {
                                apiName = SUID.concat(".Builder.setVideoStabilizationEnabled");
                            } else {
                                apiName = SUID.concat(".Builder.setPreviewStabilizationEnabled");
                            }
                            break;
                        case 3:
                            apiName = SUID.concat(".Builder.setOutputFormat");
                            break;
                        case 4:
                            apiName = "Recorder.Builder.setQualitySelector";
                            break;
                        default:
                            ErrorReporter.throwNoBranch();
                            throw null;
                    }
                    String featureDescription;
                    switch (kind.ordinal()) {
                        case 0:
                            featureDescription = "HDR";
                            break;
                        case 1:
                            featureDescription = "60 FPS";
                            break;
                        case 2:
                            featureDescription = "stabilization";
                            break;
                        case 3:
                            featureDescription = "JPEG_R output format";
                            break;
                        case 4:
                            featureDescription = "UHD recording quality";
                            break;
                        default:
                            ErrorReporter.throwNoBranch();
                            throw null;
                    }
                    String featureConstant;
                    switch (kind.ordinal()) {
                        case 0:
                            featureConstant = "GroupableFeature.HDR_HLG10";
                            break;
                        case 1:
                            featureConstant = "GroupableFeature.FPS_60";
                            break;
                        case 2:
                            featureConstant = "GroupableFeature.PREVIEW_STABILIZATION";
                            break;
                        case 3:
                            featureConstant = "GroupableFeature.IMAGE_ULTRA_HDR";
                            break;
                        case 4:
                            featureConstant = "GroupableFeatures.UHD_RECORDING";
                            break;
                        default:
                            ErrorReporter.throwNoBranch();
                            throw null;
                    }
                    // For kind ordinal 1 on a Preview, the message reads: a value is set to
                    // Preview despite using feature groups; do not use
                    // Preview.Builder.setTargetFrameRateRange; for 60 FPS, set
                    // GroupableFeature.FPS_60 as a required or preferred feature.
                    StringBuilder sb = StringBuilders.of("A ", kindName, " value is set to ", SUID, " despite using feature groups. Do not use APIs like ");
                    ProtocolUtils.appendAll(sb, apiName, " while using feature groups. If, for example, ", featureDescription, " is required, instead set ");
                    Failures.failWith(ProtocolUtils.appendAndBuild(sb, featureConstant, " as either a required or preferred feature."));
                    throw null;
                }
            }
        }
    }

    /**
     * Links a media group ID to a pathway. Seeing the same group again is allowed only with the
     * same pathway ID: group a1 on P1 and then a1 on P2 throws, while a1 on P1 twice just re-puts.
     */
    public static void putGroupId(String groupId, String pathwayId, HashMap map) throws PlaylistParseException {
        if (map.containsKey(groupId) && !pathwayId.equals(map.get(groupId))) {
            throw PlaylistParseException.b("The group ID " + groupId + " is associated with more than one pathway from variants", null);
        }
        map.put(groupId, pathwayId);
    }

    /**
     * Groups rendition entries by a key built from the entry's codecs, resolution and frame rate.
     * Its index maps are fresh on each call, so generated dot IDs restart for each list. With
     * content steering it depends on ensureVariantGroups having filled the group maps and extra.
     */
    public final VariantGroups collectPathways(List variantEntries, HashMap pathwayIdsByGroup) throws PlaylistParseException {
        boolean contentSteeringEnabled = this.enabled;
        ArrayList allPathways = new ArrayList();
        HashMap pathwayIndicesByKey = new HashMap();
        HashMap nextPathwayIndexForUndefinedIds = new HashMap();

        for (int entryIdx = 0; entryIdx < variantEntries.size(); entryIdx++) {
            String pathwayId = null;
            VariantEntry entry = (VariantEntry) variantEntries.get(entryIdx);
            Uri playlistUrl = entry.uri;
            PathwayKey pathwayKey = new PathwayKey(entry.codecs, entry.resolution, entry.frameRate);
            // With content steering, entries whose group has no known pathway are skipped
            if (!contentSteeringEnabled || (pathwayId = (String) pathwayIdsByGroup.get(entry.groupKey)) != null) {
                // Without content steering pathwayId stays null, so addPathway generates dot IDs
                // for these entries.
                addPathway(entry.uri, pathwayId, entryIdx, allPathways, pathwayKey, pathwayIndicesByKey, nextPathwayIndexForUndefinedIds);
            }
        }

        if (contentSteeringEnabled) {
            // Every rendition group must offer exactly the pathway IDs of variant group 0.
            // ensureVariantGroups has already required all variant groups to match, so comparing
            // with one group is enough.
            PathwayIdSet expectedIds = ((Pathway) ((VariantGroups) this.extra).get(0)).getIds();

            for (int i = 0; i < allPathways.size(); i++) {
                Pathway varGroup = (Pathway) allPathways.get(i);
                if (!varGroup.getIds().equals(expectedIds)) {
                    throw PlaylistParseException.b(
                            "The set of available pathway IDs of a rendition redundant group is inconsistent with variant redundant groups",
                            null);
                }
            }
        }

        return VariantGroups.copyOf(allPathways);
    }

    /**
     * Type 1 groups playlist.variantItems against the map filled from audioGroupId, type 2 groups
     * audioItems against the subtitleGroupId map, and type 3 groups subtitleItems against the
     * closedCaptionGroupId map. Each result is built on the first call and then returned from its
     * cache field.
     */
    public final VariantGroups getRedundantGroups(int type) throws PlaylistParseException {
        PlaylistData playlist = (PlaylistData) this.primary;
        // Must come first, because collectPathways reads the group maps and extra that this call
        // fills.
        ensureVariantGroups();

        if (type != 1) {
            if (type != 2) {
                if (type == 3) {
                    VariantGroups groups = (VariantGroups) this.cache;
                    if (groups == null) {
                        groups = this.collectPathways(playlist.subtitleItems, (HashMap) this.quaternary);
                        this.cache = groups;
                    }
                    return groups;
                }
                // Any type other than 1, 2 or 3 is reported as invalid.
                Failures.fail("Invalid type for creating rendition redundant group list");
                return null;
            }

            VariantGroups groups = (VariantGroups) this.target;
            if (groups == null) {
                groups = this.collectPathways(playlist.audioItems, (HashMap) this.tertiary);
                this.target = groups;
            }
            return groups;
        }

        VariantGroups groups = (VariantGroups) this.items;
        if (groups == null) {
            groups = this.collectPathways(playlist.variantItems, (HashMap) this.secondary);
            this.items = groups;
        }
        return groups;
    }

    /**
     * Builds the variant groups once, keyed by codecs and frame rate, using each variant's
     * declared pathway ID or a generated dot ID. If a throw happens inside the loop, extra stays
     * null while the group maps may already hold some entries.
     */
    public final void ensureVariantGroups() throws PlaylistParseException {
        boolean contentSteeringEnabled = this.enabled;
        PlaylistData playlist = (PlaylistData) this.primary;
        if ((VariantGroups) this.extra == null) {
            ArrayList allPathways = new ArrayList();
            HashMap pathwayIndicesByKey = new HashMap();
            HashMap nextPathwayIndexForUndefinedIds = new HashMap();

            for (int i = 0; i < playlist.variantGroups.size(); i++) {
                VariantGroupEntry variant = (VariantGroupEntry) playlist.variantGroups.get(i);
                PathwayKey pathwayKey = new PathwayKey(variant.codecs, variant.frameRate, null);
                String pathwayId = this.addPathway(variant.uri, variant.pathwayId, i, allPathways, pathwayKey, pathwayIndicesByKey, nextPathwayIndexForUndefinedIds);

                // Group IDs are tied to the ID that addPathway returned, which may be a generated
                // dot ID rather than a declared one.
                if (contentSteeringEnabled) {
                    if (variant.audioGroupId != null) {
                        putGroupId(variant.audioGroupId, pathwayId, (HashMap) this.secondary);
                    }
                    if (variant.subtitleGroupId != null) {
                        putGroupId(variant.subtitleGroupId, pathwayId, (HashMap) this.tertiary);
                    }
                    if (variant.closedCaptionGroupId != null) {
                        putGroupId(variant.closedCaptionGroupId, pathwayId, (HashMap) this.quaternary);
                    }
                }
            }

            VariantGroups groups = VariantGroups.copyOf(allPathways);
            this.extra = groups;

            // Every variant group must offer the same pathway IDs as group 0. This check runs
            // after extra has been assigned.
            if (contentSteeringEnabled) {
                PathwayIdSet ids = ((Pathway) groups.get(0)).getIds();

                for (int i = 1; i < ((VariantGroups) this.extra).size(); i++) {
                    Pathway pathway = (Pathway) ((VariantGroups) this.extra).get(i);
                    if (!pathway.getIds().equals(ids)) {
                        throw PlaylistParseException.b(
                                "The set of available pathway IDs is inconsistent among variant redundant groups",
                                null);
                    }
                }
            }
        }

    }


    @Override
    public final ComponentCallback getConfig() {
        return (ComponentCallback) tertiary;
    }

    /**
     * Builds a new map of seventeen discovery tasks, each paired with its own progress counter
     * starting at zero. The result is a LinkedHashMap that startAll walks in iteration order.
     */
    public final LinkedHashMap createScannerMap() {
        // Create "strategy -> AtomicInteger(0)" pairs for each scanning strategy
        ObjectPair[] pairs = new ObjectPair[17];

        CameraDiscovery discovery4 = new CameraDiscovery((byte) 4);
        AtomicInteger progress0 = new AtomicInteger();
        ObjectPair pair0 = new ObjectPair(discovery4, progress0);

        FoscamDiscoverer foscam1 = new FoscamDiscoverer((byte) 1);
        AtomicInteger progress1 = new AtomicInteger();
        ObjectPair pair1 = new ObjectPair(foscam1, progress1);

        CameraDiscoveryThread discoveryThread1 = new CameraDiscoveryThread((byte) 1);
        AtomicInteger progress2 = new AtomicInteger();
        ObjectPair pair2 = new ObjectPair(discoveryThread1, progress2);

        FoscamDiscoverer foscam0 = new FoscamDiscoverer((byte) 0);
        AtomicInteger progress3 = new AtomicInteger();
        ObjectPair pair3 = new ObjectPair(foscam0, progress3);

        CameraDiscoveryThread discoveryThread0 = new CameraDiscoveryThread((byte) 0);
        AtomicInteger progress4 = new AtomicInteger();
        ObjectPair pair4 = new ObjectPair(discoveryThread0, progress4);

        CameraDiscovery discovery1 = new CameraDiscovery((byte) 1);
        AtomicInteger progress5 = new AtomicInteger();
        ObjectPair pair5 = new ObjectPair(discovery1, progress5);

        CameraBroadcastScanner broadcastScanner = new CameraBroadcastScanner();
        AtomicInteger progress6 = new AtomicInteger();
        ObjectPair pair6 = new ObjectPair(broadcastScanner, progress6);

        ReolinkDiscovery reolink = new ReolinkDiscovery();
        AtomicInteger progress7 = new AtomicInteger();
        ObjectPair pair7 = new ObjectPair(reolink, progress7);

        TapoDiscoverer tapo = new TapoDiscoverer();
        AtomicInteger progress8 = new AtomicInteger();
        ObjectPair pair8 = new ObjectPair(tapo, progress8);

        EscamDiscoverer escam1 = new EscamDiscoverer((byte) 1);
        AtomicInteger progress9 = new AtomicInteger();
        ObjectPair pair9 = new ObjectPair(escam1, progress9);

        CameraDiscovery discovery3 = new CameraDiscovery((byte) 3);
        AtomicInteger progress10 = new AtomicInteger();
        ObjectPair pair10 = new ObjectPair(discovery3, progress10);

        CameraDiscovery discovery2 = new CameraDiscovery((byte) 2);
        AtomicInteger progress11 = new AtomicInteger();
        ObjectPair pair11 = new ObjectPair(discovery2, progress11);

        TutkDeviceDiscovery tutk = new TutkDeviceDiscovery();
        AtomicInteger progress12 = new AtomicInteger();
        ObjectPair pair12 = new ObjectPair(tutk, progress12);

        LanScanner lanScanner = new LanScanner();
        AtomicInteger progress13 = new AtomicInteger();
        ObjectPair pair13 = new ObjectPair(lanScanner, progress13);

        CameraDiscovery discovery0 = new CameraDiscovery((byte) 0);
        AtomicInteger progress14 = new AtomicInteger();
        ObjectPair pair14 = new ObjectPair(discovery0, progress14);

        XiongmaiDiscoveryTask xiongmai = new XiongmaiDiscoveryTask();
        AtomicInteger progress15 = new AtomicInteger();
        ObjectPair pair15 = new ObjectPair(xiongmai, progress15);

        EscamDiscoverer escam0 = new EscamDiscoverer((byte) 0);
        AtomicInteger progress16 = new AtomicInteger();
        ObjectPair pair16 = new ObjectPair(escam0, progress16);

        pairs[0] = pair0;
        pairs[1] = pair1;
        pairs[2] = pair2;
        pairs[3] = pair3;
        pairs[4] = pair4;
        pairs[5] = pair5;
        pairs[6] = pair6;
        pairs[7] = pair7;
        pairs[8] = pair8;
        pairs[9] = pair9;
        pairs[10] = pair10;
        pairs[11] = pair11;
        pairs[12] = pair12;
        pairs[13] = pair13;
        pairs[14] = pair14;
        pairs[15] = pair15;
        pairs[16] = pair16;

        LinkedHashMap result = CollectionUtilsKt.linkedMapOf(pairs);

        // Unless enabled, the IP range scanner is added as a further strategy
        if (!this.enabled) {
            // Reads quaternary, so it must be assigned before this method runs; the mode 2
            // constructor does so before calling it.
            result.put((IpRangeScanner) this.quaternary, new AtomicInteger());
        }

        return result;
    }

    /**
     * Adds one playlist URL to the redundant group for key, creating the group the first time the
     * key is seen, and returns the pathway ID used. map gives each key's index in list. map2
     * counts undefined pathways per key, starting at 1 if an undefined pathway created the group
     * and 0 otherwise.
     */
    public final String addPathway(Uri uri, String str, int i, ArrayList list, PathwayKey key, HashMap map, HashMap map2) throws PlaylistParseException {
        Integer num = (Integer) map.get(key);

        // No pathway exists with the given key
        if (num == null) {
            if (str == null) {
                // Assign default pathway ID "."
                map2.put(key, 1);
                str = ".";
            } else {
                map2.put(key, 0);
            }

            Pathway pathway = new Pathway(key, str, uri, i);
            // The index is recorded before the add, so it equals the new element's position.
            map.put(key, list.size());
            list.add(pathway);
            return str;
        }

        // Pathway with the given key exists
        if (str == null) {
            // Example: a group created with pathway P1 stores count 0, the next undefined URL gets
            // count 1 and ID ".", and the one after gets count 2 and "..". With content steering,
            // any undefined URL arriving when the stored count is 1 or more throws instead.
            Integer num2 = (Integer) map2.get(key);
            int intValue = num2;

            if (this.enabled && intValue >= 1) {
                throw PlaylistParseException.b(
                        "At most one playlist URL within an HlsRedundantGroup can have an undefined pathway when Content Steering is enabled",
                        null);
            }

            int count = intValue + 1;

            // Each further undefined pathway gets an ID of one more dot
            String repeated;
            if (count > 1) {
                // Builds count dots by replacing the NUL characters of a new char array.
                repeated = new String(new char[count]).replace('\0', '.');
            } else {
                Checks.checkArgument(count, "invalid count: %s", count >= 0);
                repeated = count == 0 ? "" : ".";
            }

            map2.put(key, count);
            str = repeated;
        }
        String totalPathwayIndex = str;


        Pathway variantGroup = (Pathway) list.get(num);

        // Within one group a pathway ID may repeat only with the same URL; a matching URL is
        // simply put again.
        Uri existingUri = (Uri) variantGroup.playlistUrls.get(totalPathwayIndex);


        if (existingUri != null && !uri.equals(existingUri)) {
            throw PlaylistParseException.b(
                    "Different playlist URLs are found for pathway ID " + totalPathwayIndex + " within the HlsRedundantGroup",
                    null);
        }


        variantGroup.playlistUrls.put(totalPathwayIndex, uri);
        // An index of -1 stores the URL without recording a variant index.
        if (i != -1) {
            variantGroup.variantIndexes.add(Integer.valueOf(i));
        }

        return totalPathwayIndex;
    }

    /**
     * Synchronized to match the locked reads in the constructor and toString. LAN mode rebuilds
     * the full discovery map, while any other mode scans only the hostname params with a single
     * counter. This method does not stop the tasks in the old map.
     */
    public final synchronized void setScanMode(ScanMode scanMode) {
        this.target = scanMode;
        LinkedHashMap map;
        if (scanMode == ScanMode.SCANNER_LAN) {
            map = createScannerMap();
        } else {
            ObjectPair[] pairs = new ObjectPair[1];
            HostnameScanParams hostname = (HostnameScanParams) this.extra;
            AtomicInteger progress = new AtomicInteger();
            pairs[0] = new ObjectPair(hostname, progress);
            map = CollectionUtilsKt.linkedMapOf(pairs);
        }
        this.cache = map;
    }

    /**
     * Clears the repository, resets every counter to zero, then goes through the tasks in map
     * order: each is given the Context and one shared listener and then submitted to the pool. An
     * exception stops the remaining submissions and is only printed.
     */
    public final void startAll(boolean z, boolean z1) {
        DiscoveryListener listener = new DiscoveryListener(this, z, z1);
        ((CameraRepository) this.secondary).reset();
        Iterable iterable = ((LinkedHashMap) this.cache).values();
        for (Object next : iterable) {
            ((AtomicInteger) next).set(0);
        }
        try {
            for (Object next2 : ((LinkedHashMap) this.cache).keySet()) {
                ((ConnectTask) next2).connect((Context) this.primary, listener);
                ((ExecutorService) this.tertiary).execute((ConnectTask) next2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void stopAll() {
        ((ExecutorService) this.tertiary).shutdownNow();
        for (Map.Entry entry : (Set<Map.Entry>) ((LinkedHashMap) this.cache).entrySet()) {
            ConnectTask task = (ConnectTask) entry.getKey();
            AtomicInteger progress = (AtomicInteger) entry.getValue();
            task.interrupt();
            progress.set(100);
        }
        ((ExecutorService) ((MultiRoleHolder) this.items).quinary).shutdownNow();
    }

    /**
     * Wraps the runnable together with this holder and posts it to the Handler that primary's
     * supplier returns.
     */
    public final void postToMainThread(Runnable runnable) {
        ((Handler) ((ValueSupplier3) this.primary).getValue()).post(new ReferrerCallbackTask(this, runnable, (byte) 5));
    }

    @Override
    public final String toString() {
        // Mode 1 prints the session fields with viewPort fixed to null. Mode 2 prints the IP range
        // scanner in LAN mode and otherwise the hostname. Other modes fall back to
        // Object.toString.
        switch (this.mode) {
            case 1: {
                String hexString = Integer.toHexString(System.identityHashCode(this));
                List useCases = (List) this.items;
                Range range = (Range) this.secondary;
                Set required = (Set) this.tertiary;
                List preferred = (List) this.quaternary;
                List effects = (List) this.primary;
                return "SessionConfig@" + hexString + " {useCases=" + useCases + ", frameRateRange=" + range + ", requiredFeatureGroup=" + required + ", preferredFeatureGroup=" + preferred + ", effects=" + effects + ", viewPort=" + ((Object) null) + "}";
            }
            case 2: {
                ScanMode scanMode;
                boolean isLanScanner;

                // Same lock that setScanMode uses, so the mode read here is current.
                synchronized (this) {
                    scanMode = (ScanMode) this.target;
                }

                if (scanMode == ScanMode.SCANNER_LAN) {
                    isLanScanner = true;
                } else {
                    isLanScanner = false;
                }

                if (isLanScanner) {
                    return ((IpRangeScanner) this.quaternary).toString();
                } else {
                    return String.valueOf(((HostnameScanParams) this.extra).hostname);
                }
            }
            default:
                return super.toString();
        }
    }

    @Override
    public final void applyOverlayParams(boolean z, Context context, OverlayCallback overlayCallback) {
        // Builds an AdOverlayInfoParcel from the mode 3 fields and launches it, locking the action
        // context first. When enabled, the allowed flag, ready state and volume come from the
        // volume state; otherwise they default to allowed, not ready and volume 0.
        ComponentParams params = (ComponentParams) this.extra;
        VolumeState volumeState = (VolumeState) this.items;
        AdSession session = (AdSession) ArgChecks.resolve((SessionProvider) secondary);
        ActionContext actionContext = (ActionContext) this.quaternary;

        actionContext.setLocked(true);

        boolean checkAllowed;
        boolean useVolume = this.enabled;
        if (useVolume) {
            checkAllowed = volumeState.checkAllowed(true);
        } else {
            checkAllowed = true;
        }
        boolean ready;
        if (useVolume) {
            // The ready state and the volume are read under the volume state's lock.
            synchronized (volumeState) {
                ready = volumeState.ready;
            }
        } else {
            ready = false;
        }
        float f = 0.0f;
        if (useVolume) {
            synchronized (volumeState) {
                f = volumeState.volume;
            }
        }

        ComponentCallback callback = (ComponentCallback) this.tertiary;
        zzl overlayFlags = new zzl(checkAllowed, true, ready, f, z, callback.opaque, false);
        // overlayCallback may be null. It is notified before the launch and is also passed into
        // the parcel.
        if (overlayCallback != null) {
            overlayCallback.onOverlayStarting();
        }

        OverlayLauncher launcher = ServiceConstants.CONSTANTS.launcher;
        Object creator = AdOverlayInfoParcel.CREATOR;
        DelegatingListener listener = (DelegatingListener) session.presenter.current();
        int i2 = callback.orientation;
        // An orientation of -1 is unset: targeting X of 1 gives 7 and 2 gives 6. Any other value,
        // or missing targeting, logs a warning and keeps -1.
        if (i2 == -1) {
            zzx targeting = params.targeting;
            if (targeting != null) {
                int i3 = targeting.X;
                if (i3 == 1) {
                    i2 = 7;
                } else if (i3 == 2) {
                    i2 = 6;
                } else {
                    AdLog.warn("Error setting app open orientation; no targeting orientation available.");
                }
            } else {
                AdLog.warn("Error setting app open orientation; no targeting orientation available.");
            }
        }
        VersionInfoParcel version = (VersionInfoParcel) this.primary;
        String str2 = callback.title;
        ResourceInfo resource = callback.resource;
        String str3 = resource.baseUrl;
        String str4 = resource.apiKey;
        // Target info is passed only when the callback reports that it uses one.
        TargetInfo targetInfo = callback.usesTarget() ? (TargetInfo) this.target : null;
        String str5 = params.packageName;
        String str6 = actionContext.getUrl();

        AdOverlayInfoParcel overlayInfo = new AdOverlayInfoParcel(listener, actionContext, i2, version, str2, overlayFlags, str3, str4, str5, overlayCallback, targetInfo, str6);
        OverlayLauncher.launch(context, overlayInfo, true, (EventReporter) this.cache);
    }
}
