/*
 * Builds the camera vendor and model catalog from vendors XML. parseVendors walks a pull parser
 * over the <vendors> root and creates one registry per <vendor> and one ModelSettings per <model>.
 * It fills request URLs through parseRequest and localized text through applyPendingComments and
 * pickComment. At document end it resolves basedOn inheritance for vendors and models and drops
 * hidden entries. loadVendors always parses the bundled resource first, then optionally merges a
 * user file opened as a content URI or a file path, after validateVendors and a name-collision
 * check pass.
 */
package unnamed;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Ref;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.text.Html;
import android.util.Log;
import android.util.SparseArray;

import com.dalralix.dvr.R;
import com.dalralix.dvr.core.VendorSettings.ModelSettings;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Declared abstract and holding only static members, so it serves as a namespace and cannot be
 * instantiated directly.
 */
public abstract class VendorCatalog {

    // Request names that carry a min/max/step value range, mapped to their setting id
    public static final Map settingIds = kotlin.collections.MapsKt.mapOf(new kotlin.Pair[]{
            new kotlin.Pair("Brightness", 1),
            new kotlin.Pair("Contrast", 2),
            new kotlin.Pair("Saturation", 4),
            new kotlin.Pair("Sharpness", 3),
            new kotlin.Pair("Exposure", 5),
            new kotlin.Pair("Hue", 6),
            new kotlin.Pair("Shutter", 7),
            new kotlin.Pair("Quality", 8),
            new kotlin.Pair("Compression", 9),
            new kotlin.Pair("FrameRate", 10)
    });

    /**
     * Checks each model of each vendor in the map by building a CameraDevice2 for it and rejecting
     * any whose channel count is zero. The first offending model throws, naming both its model and
     * vendor. loadVendors runs it only on a custom file, before merging, so a failure leaves the
     * built-in catalog untouched.
     */
    public static void validateVendors(LinkedHashMap vendors) throws XmlPullParserException {
        for (Map.Entry vendorEntry : (Set<Map.Entry>) vendors.entrySet()) {
            String vendorName = (String) vendorEntry.getKey();
            LinkedHashMap models = ((VendorModelRegistry) vendorEntry.getValue()).models;
            for (Map.Entry modelEntry : (Set<Map.Entry>) models.entrySet()) {
                String modelName = (String) modelEntry.getKey();
                ModelSettings settings = (ModelSettings) modelEntry.getValue();
                // A model gets a handler class only when its "vendor:model" key matched the table
                // in parseVendors; otherwise this stays null and the factory path below is taken.
                Class cameraClass = settings.handlerClass;
                CameraDevice2 camera;
                if (cameraClass != null) {
                    try {
                        // newInstance needs an accessible no-argument constructor. Any failure,
                        // such as an abstract class or a throwing constructor, is printed and
                        // replaced by the factory-built device, so validation still runs.
                        camera = (CameraDevice2) cameraClass.newInstance();
                    } catch (Exception e) {
                        e.printStackTrace();
                        camera = null;
                    }
                    if (camera == null) {
                        camera = ModelSettingsFactory.create(settings);
                    }
                } else {
                    camera = ModelSettingsFactory.create(settings);
                }
                // A count of zero means the model declared none of the requests that make it
                // usable. The message asks for at least one Snap, Push or RTSP request.
                if (camera.getChannelCount() == 0) {
                    throw new XmlPullParserException("Model \"" + modelName + "\" for vendor \"" + vendorName
                            + "\" has no supported protocols. Add at least one \"Snap\", \"Push\" or \"RTSP\" request");
                }
            }
        }
    }

    /**
     * Parses a vendors XML file from a plain filesystem path. loadVendors uses it as the fallback
     * when the same string cannot be opened as a content URI. The reader is closed on success and
     * on failure alike.
     */
    public static VendorsDatabase loadVendorsFromFile(String fileName) throws IOException, XmlPullParserException {
        // A missing or unreadable path throws FileNotFoundException here. No parser has been
        // created yet, and loadVendors reports the exception as "does not exist".
        FileReader reader = new FileReader(fileName);
        VendorsDatabase config;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            // Namespace awareness matches the setup in loadVendorsFromUri, so both sources are
            // parsed the same way.
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(reader);
            config = parseVendors(parser);
        } catch (Throwable t) {
            try {
                throw t;
            } finally {
                kotlin.io.CloseableKt.closeFinally(reader, t);
            }
        }
        // Reached only when parsing succeeded; the failure path has already closed the reader and
        // rethrown.
        reader.close();
        return config;
    }

    /**
     * Opens the given string through the content resolver and parses it. It throws
     * FileNotFoundException when nothing can be opened, and loadVendors treats that case as "try a
     * file path instead".
     */
    public static VendorsDatabase loadVendorsFromUri(Context context, String fileName)
            throws IOException, XmlPullParserException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser parser = factory.newPullParser();
        InputStream inputStream = context.getContentResolver().openInputStream(Uri.parse(fileName));
        // openInputStream can return null as well as throw. Mapping null to FileNotFoundException
        // lets both cases take the same file-path fallback in loadVendors.
        if (inputStream == null) {
            throw new FileNotFoundException(fileName);
        }
        VendorsDatabase config;
        try {
            // A null encoding tells the pull parser to detect the encoding from the byte stream
            // and the XML declaration.
            parser.setInput(inputStream, null);
            config = parseVendors(parser);
        } catch (Throwable t) {
            try {
                throw t;
            } finally {
                // Same close-and-rethrow pattern as the file loader: the stream is closed even
                // when parsing fails, and the parse exception keeps precedence.
                kotlin.io.CloseableKt.closeFinally(inputStream, t);
            }
        }
        inputStream.close();
        return config;
    }

    /**
     * Chooses one text from a language-to-comment map. The device language code is tried first,
     * then "en". For a German device with only "en" and "fr" entries, the "en" text is returned. A
     * map holding neither throws, which makes an English comment mandatory whenever another
     * language is given.
     */
    public static String pickComment(LinkedHashMap comments) throws XmlPullParserException {
        String currentLanguage = Locale.getDefault().getLanguage();
        String result = (String) comments.get(currentLanguage);
        if (result != null) {
            return result;
        } else {
            String defaultLanguage = "en";
            result = (String) comments.get(defaultLanguage);

            if (result != null) {
                return result;
            } else {
                throw new XmlPullParserException("Default comment not found");
            }
        }
    }

    /**
     * Parses a required decimal attribute and turns both absence and bad text into
     * XmlPullParserException naming the attribute and vendor. The caller therefore never sees null
     * or NumberFormatException.
     */
    public static int parseRequiredInt(String attributeValue, String requestName, String vendorName)
            throws XmlPullParserException {
        if (attributeValue == null) {
            throw new XmlPullParserException("Not found int value for \"" + requestName + "\" for vendor \""
                    + vendorName + "\"");
        }
        // toIntOrNull returns null for non-digits and for values outside the int range. For
        // example, "8080" gives 8080, while "80a" and "99999999999" both reach the "Failed"
        // branch.
        Integer value = StringsKt.toIntOrNull(attributeValue, 10);
        if (value == null) {
            throw new XmlPullParserException("Failed to int value for \"" + requestName + "\" for vendor \""
                    + vendorName + "\"");
        }
        return value;
    }

    /**
     * Returns the full catalog: the bundled XML resource, plus vendors from an optional user file
     * when one is configured and loads cleanly. Errors in the bundled resource go to
     * ErrorUtils.fail. Errors in the custom file are shown in a dialog, and the built-in catalog
     * is returned unchanged.
     */
    public static final VendorsDatabase loadVendors(Context context, String vendorsXmlUri) {
        // The bundled resource is parsed first and unconditionally. Custom vendors are checked
        // against its names, so it must exist before any custom file is read.
        XmlResourceParser parser = context.getResources().getXml(R.xml.vendors);
        VendorsDatabase config;
        try {
            config = parseVendors(parser);
        } catch (IOException e) {
            ErrorUtils.fail("An IO error occurred while loading the camera vendors: " + e);
            throw null;
        } catch (XmlPullParserException e) {
            ErrorUtils.fail("An error occurred while loading the camera vendors: " + e);
            throw null;
        } finally {
            // Closing in finally releases the resource parser on success and on both error paths.
            parser.close();
        }

        // Custom vendors are added into this same map, so they become part of the returned config.
        // Because the map is a LinkedHashMap, they follow the built-ins in iteration order.
        LinkedHashMap vendors = (LinkedHashMap) config.vendors;

        // A null or empty setting means no custom file, and the built-in catalog is returned as
        // parsed.
        if (vendorsXmlUri != null && vendorsXmlUri.length() != 0) {
            try {
                VendorsDatabase customConfig;
                try {
                    // The string is first treated as a content URI. Only FileNotFoundException
                    // triggers the retry as a plain path below. Other IO or parse errors from the
                    // URI go straight to the outer handlers.
                    customConfig = loadVendorsFromUri(context, vendorsXmlUri);
                } catch (FileNotFoundException e) {
                    // Not resolvable as a content URI, try it as a plain file path
                    customConfig = loadVendorsFromFile(vendorsXmlUri);
                }

                // Only the vendor map of the custom file is merged; its substitute map is not read
                // here.
                LinkedHashMap customVendors = (LinkedHashMap) customConfig.vendors;
                // Validation and the collision check both run before putAll. Any error therefore
                // leaves the built-in map without any custom vendor, so a file is merged
                // completely or not at all.
                validateVendors(customVendors);
                for (Object key : customVendors.keySet()) {
                    String vendorName = (String) key;
                    // A custom vendor may not reuse a built-in name. Allowing it would let putAll
                    // silently replace the built-in vendor's models.
                    if (vendors.containsKey(vendorName)) {
                        throw new XmlPullParserException("Vendor name \"" + vendorName
                                + "\" already exists. Use another unique name");
                    }
                }
                vendors.putAll(customVendors);
                return config;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                showLoadError(context, vendorsXmlUri, "File \"" + vendorsXmlUri + "\" does not exist.");
                return config;
            } catch (XmlPullParserException e) {
                e.printStackTrace();
                String errMessage = e.getMessage() + ". Custom vendors xml file was not loaded.";
                showLoadError(context, vendorsXmlUri, errMessage);
            } catch (IOException e) {
                e.printStackTrace();
                showLoadError(context, vendorsXmlUri, e.getMessage() + ". Custom vendors xml file was not loaded.");
                return config;
            } catch (SecurityException e) {
                e.printStackTrace();
                showLoadError(context, vendorsXmlUri,
                        "No permission to read file. Select it again in developer settings. Custom vendors xml file was not loaded.");
                return config;
            }
        }

        return config;
    }

    /**
     * Reads a whole vendors document in one pass and returns its vendors and its old-to-new model
     * name substitutes. Tags are handled as their start events arrive, and state is carried in
     * four Ref holders. All cross-references (basedOn), comment fallbacks and hidden filtering are
     * resolved only after the end of the document, when every vendor and model is known.
     */
    public static VendorsDatabase parseVendors(XmlPullParser parser) throws IOException, XmlPullParserException {
        LinkedHashMap vendors = new LinkedHashMap<>();
        HashMap substitutes = new HashMap<>();

        // Skips the prolog, comments and whitespace up to the first START_TAG (2). Reaching
        // END_DOCUMENT (1) first means the input has no element at all.
        while (true) {
            int eventType = parser.next();
            if (eventType == 2) {
                break;
            }
            if (eventType == 1) {
                throw new XmlPullParserException("No start tag found");
            }
        }

        // The root must be <vendors>; any other root element aborts the parse before anything is
        // built.
        if (!"vendors".equals(parser.getName())) {
            throw new XmlPullParserException("Unexpected start tag: found " + parser.getName() + ", expected vendors");
        }

        // Maps a "vendor:model" key, as formed from the name attributes of <vendor> and <model>,
        // to the class assigned as that model's handler. For example, <vendor name="Axis"> with
        // <model name="2401"> looks up "Axis:2401". Names not in this table leave the handler
        // class null.
        HashMap modelCodes = new HashMap<>();
        modelCodes.put("(ONVIF):Profile S", OnvifRecordingSource.OnvifRecordingSourceImpl.class);
        modelCodes.put("(P2P):TUTK", DelegatingPlayer2.VariantA.class);
        modelCodes.put("(P2P):HiChip/CamHi", DelegatingPlayer.class);
        modelCodes.put("Brobot:WY-BRO100", DelegatingPlayer2.VariantB.class);
        modelCodes.put("Android:tinyCam Monitor PRO", TinyCamWebServerSource.class);
        modelCodes.put("Android:IP Webcam", SensorPollingSource.class);
        modelCodes.put("Android:Internal Camera", LazyDelegatingSource.class);
        modelCodes.put("iSpyConnect:Agent DVR", AgentDvrEvents.Default.class);
        modelCodes.put("Blue Iris:v4", BlueIrisAlertCamera.V4.class);
        modelCodes.put("Blue Iris:v5", BlueIrisAlertCamera.V5.class);
        modelCodes.put("Blue Iris:v6", BlueIrisAlertCamera.V6.class);
        modelCodes.put("Digicom:300W", BaseMediaHeader.FirstVariant.class);
        modelCodes.put("Digicom:300HD", BaseMediaHeader.SecondVariant.class);
        modelCodes.put("ESCAM:QF001", ShapeBase.UnlabeledShape.class);
        modelCodes.put("ESCAM:QF100", ShapeBase.LargeShape.class);
        modelCodes.put("ESCAM:QF605", ShapeBase.LazyShape.class);
        modelCodes.put("ESCAM:QF900", ShapeBase.MediumShape.class);
        modelCodes.put("ESCAM:QD320", ShapeBase.SmallShape.class);
        modelCodes.put("EZVIZ:Camera", CameraHandle.Impl.class);
        modelCodes.put("Frigate:NVR", FrigateEventSource.Variant.class);
        modelCodes.put("FOSCAM:FI8602W", StageHost.Kind1.class);
        modelCodes.put("FOSCAM:FI8608W", StageHost.Kind2.class);
        modelCodes.put("FOSCAM:FI8620", StageHost.Kind3.class);
        modelCodes.put("FOSCAM:FI9820W", StageHost.Kind4.class);
        modelCodes.put("FOSCAM:FI9821W/FI9821P", AbstractCameraSource.ModeAlpha.class);
        modelCodes.put("FOSCAM:FI9826W/FI9826P", AbstractCameraSource.ModeBeta.class);
        modelCodes.put("FOSCAM:FI9828W/FI9828E", AbstractCameraSource.ModeGamma.class);
        modelCodes.put("FOSCAM:FI9804W", AbstractCameraSource.ModeDelta.class);
        modelCodes.put("FOSCAM:FI9803P/FI9803EP", AbstractCameraSource.ModeEpsilon.class);
        modelCodes.put("Scrypted:NVR", ScryptedEventsSource.ScryptedEventsStub.class);
        modelCodes.put("Swann:DVR8-3200", BufferedPlugin.DefaultPlugin.class);
        modelCodes.put("Synology:Surveillance Station API", VendorStreamSource.SynologyVendor.class);
        modelCodes.put("Synology:Surveillance Station 7", VendorStreamSource.GenericVendor.class);
        modelCodes.put("Gadspot:Generic", FixedSizeSource.FallbackSource.class);
        modelCodes.put("Gadspot:GS9603", FixedSizeSource.SentinelSource.class);
        modelCodes.put("IQinVision:Generic", FixedValuesConfig.class);
        modelCodes.put("Q-See:DVR Media Port", ProxyRenderer.Default.class);
        modelCodes.put("Q-See:QT426", ProxyDecoder.DefaultVariant.class);
        modelCodes.put("Keekoon:KK005", FixedLimits.class);
        modelCodes.put("Linksys:PVC2300", Operation.BatchOperation.class);
        modelCodes.put("Linksys:WVC54GC", Operation.FlushOperation.class);
        modelCodes.put("Linksys:WVC200", Operation.ShortOperation.class);
        modelCodes.put("Planet:ICA-108W", AudioCodec.BasicCodec.class);
        modelCodes.put("Planet:ICA-HM101W", AudioCodec.GsmCodec.class);
        modelCodes.put("Planet:ICA-HM220W", AudioCodec.RawCodec.class);
        modelCodes.put("Pyle:PIPCam8", BaseSetting.Impl.class);
        modelCodes.put("Maginon:IPC-100 AC", DefaultStubOptions.class);
        modelCodes.put("Maygion:IP V3", AudioStreamBase.Default.class);
        modelCodes.put("Mobotix:Generic", CameraBase.Standard.class);
        modelCodes.put("Snooperscope:V1", BaseKeyParams.Concrete.class);
        modelCodes.put("Tenvis:JPT3815W 2014", AbstractStreamFragment.DefaultStreamFragment.class);
        modelCodes.put("Arlo:Camera", ArloCloudProvider.Impl.class);
        modelCodes.put("Axis:Generic", AudioMimeCodec.Default.class);
        modelCodes.put("Axis:2401", AudioMimeCodec.Alternate.class);
        modelCodes.put("Axis:P14 Series", AudioMimeCodec.Wideband.class);
        modelCodes.put("AVTech:RTSP", FrameSizeSpec.SmallFrameSpec.class);
        modelCodes.put("AVTech:AVH304A", FrameSizeSpec.LargeFrameSpec.class);
        modelCodes.put("Blink:Camera", BlinkCloudService.BlinkCloudServiceImpl.class);
        modelCodes.put("D-Link:DCS-825L", AbstractImageLayout.BaseLayoutView.class);
        modelCodes.put("D-Link:DCS-900", AbstractImageLayout.DispatchingLayout.class);
        modelCodes.put("D-Link:DCS-930L", AbstractImageLayout.IndexedLayoutBorder.class);
        modelCodes.put("D-Link:DCS-932L", AbstractImageLayout.IndexedLayoutLookup.class);
        modelCodes.put("D-Link:DCS-935L", AbstractImageLayout.EmptyLayoutBorderless.class);
        modelCodes.put("D-Link:DCS-942L", AbstractImageLayout.FramedLayoutTab.class);
        modelCodes.put("D-Link:DCS-960L", AbstractImageLayout.IndexedLayoutRing.class);
        modelCodes.put("D-Link:DCS-2102", AbstractImageLayout.IndexedLayoutRow.class);
        modelCodes.put("D-Link:DCS-2103", AbstractImageLayout.IndexedLayoutSticky.class);
        modelCodes.put("D-Link:DCS-2121", AbstractImageLayout.PlainLayoutCompact.class);
        modelCodes.put("D-Link:DCS-2130", AbstractImageLayout.PlainLayoutEdge.class);
        modelCodes.put("D-Link:DCS-2132L", AbstractImageLayout.PlainLayoutFramed.class);
        modelCodes.put("D-Link:DCS-2210L", AbstractImageLayout.PlainLayoutGrid.class);
        modelCodes.put("D-Link:DCS-2230", AbstractImageLayout.PlainLayoutInset.class);
        modelCodes.put("D-Link:DCS-2530L", AbstractImageLayout.PlainLayoutOutlined.class);
        modelCodes.put("D-Link:DCS-2630L", AbstractImageLayout.PlainLayoutPadded.class);
        modelCodes.put("D-Link:DCS-5020L", AbstractImageLayout.PlainLayoutRound.class);
        modelCodes.put("D-Link:DCS-5025L", AbstractImageLayout.PlainLayoutShadow.class);
        modelCodes.put("D-Link:DCS-5222L", AbstractImageLayout.PlainLayoutSplit.class);
        modelCodes.put("D-Link:DCS-6815B1", AbstractImageLayout.PlainLayoutStacked.class);
        modelCodes.put("D-Link:DCS-6915", AbstractImageLayout.PlainLayoutTab.class);
        modelCodes.put("D-Link:DCS-7010L", AbstractImageLayout.PlainLayoutWide.class);
        modelCodes.put("Hikvision:RTSP", CameraStreamBase2.ModeThree.class);
        modelCodes.put("Hikvision:RTSP PTZ", CameraStreamBase2.ModeFour.class);
        modelCodes.put("Hikvision:RTSP DVR", CameraStreamBase2.ModeFive.class);
        modelCodes.put("Hikvision:DS-2CD2085FWD-I", CameraStreamBase2.ModeTypeOne.class);
        modelCodes.put("Hikvision:DS-2CD2385FWD-I", CameraStreamBase2.ModeTypeTwo.class);
        modelCodes.put("Eufy:Camera", EufyCloudSource.Standard.class);
        modelCodes.put("Nest:Nest Cam", NestCamera.Impl.class);
        modelCodes.put("Panasonic:KX series", MimeCodecResolver.BaseMimeCodecResolverA.class);
        modelCodes.put("Panasonic:BL-C131A", MimeCodecResolver.BaseMimeCodecResolverB.class);
        modelCodes.put("Panasonic:WV/WJ series", MimeCodecResolver.G726MimeCodecResolver.class);
        modelCodes.put("Reolink:Camera", ReolinkCloudCamera.ReolinkCloudVariantA.class);
        modelCodes.put("Reolink:NVR", ReolinkCloudCamera.ReolinkCloudVariantB.class);
        modelCodes.put("Ring:Camera", RingCloudSource.RingCloudStub.class);
        modelCodes.put("Mac:RemoteSight", FixedConfigBase.FifteenConfig.class);
        modelCodes.put("Mac:SecuritySpy", FixedConfigBase.ThreeConfig.class);
        modelCodes.put("Tapo:Camera", TapoCareVendor.TapoCareVariant.class);
        modelCodes.put("TP-LINK:Generic", StreamProfile.CameraStream.class);
        modelCodes.put("TP-LINK:TL-SC3430N", StreamProfile.PlainStream.class);
        modelCodes.put("TP-LINK:TL-SC3000", StreamProfile.LegacyStream.class);
        modelCodes.put("TP-LINK:NC200", StreamProfile.ModernStream.class);
        modelCodes.put("TP-LINK:NC210", StreamProfile.RawStream.class);
        modelCodes.put("TP-LINK:NC220", StreamProfile.JpegStream.class);
        modelCodes.put("TP-LINK:NC250", StreamProfile.FlacStream.class);
        modelCodes.put("TP-LINK:NC450", StreamProfile.DualPortStream.class);
        modelCodes.put("Tuya:Camera", CloudTuyaProvider.Default.class);
        modelCodes.put("Vimtag:VT-361", PlaybackRenderer.DefaultPlaybackRenderer.class);
        modelCodes.put("Vivotek:IP8133", CameraModeBase.CameraModeDefault.class);
        modelCodes.put("Xiaomi:MISS", XiaomiCloudCamera.XiaomiCameraSubtype2.class);
        modelCodes.put("Xiaomi:Ants Xiaoyi Smart Camera", XiaomiCloudCamera.LegacyXiaomiCamera.class);
        modelCodes.put("Xiaomi:XiaoFang", XiaomiCloudCamera.AltXiaomiCamera.class);
        modelCodes.put("Xiaomi:Dafang", XiaomiCloudCamera.DefaultXiaomiCamera.class);
        modelCodes.put("Zmodo:Cloud (Smartz Eaze)", ZmodoCloudProvider.DefaultZmodoCloudProvider.class);
        modelCodes.put("ZoneMinder:Generic (obsolete)", ZmCameraBase.ZmCameraVariantA.class);
        modelCodes.put("ZoneMinder:1.32+", ZmCameraBase.ZmCameraVariantB.class);
        modelCodes.put("Wyze Labs:Wyze Cam", WyzeCloudProvider.Default.class);
        modelCodes.put("Wyze Labs:Wyze Cam Pan", WyzeCloudProvider.Alternate.class);
        // The plain HTTP CGI model of res/xml/vendors.xml (not a first-commit entry): the code's
        // device class for cameras whose HTTP audio is G.711 (audio/basic), so listen and talk work.
        modelCodes.put("(Generic):HTTP CGI", AudioMimeCodec.Default.class);
        // Ref holders let applyPendingComments read and reset the same current vendor, model and
        // pending-comment maps that this loop updates.
        Ref.ObjectRef currentVendor = new Ref.ObjectRef();
        Ref.ObjectRef currentModel = new Ref.ObjectRef();
        Ref.ObjectRef currentModelComments = new Ref.ObjectRef();
        Ref.ObjectRef currentVendorComments = new Ref.ObjectRef();

        // Main event loop. Only START_TAG events are dispatched by tag name; END_DOCUMENT triggers
        // the final resolution and return; every other event is skipped.
        while (true) {
            int eventType = parser.next();
            if (eventType != 2) {
                if (eventType == 1) {
                    // Flushes comments collected for the last vendor and model, which no following
                    // <vendor> tag would otherwise apply.
                    applyPendingComments(currentModel, currentModelComments, currentVendorComments, currentVendor);

                    // Vendors declared with basedOn share the base vendor's models
                    for (Object value : vendors.values()) {
                        VendorModelRegistry vendor = (VendorModelRegistry) value;
                        String baseVendorName = vendor.brand;
                        if (baseVendorName != null && baseVendorName.length() != 0) {
                            VendorModelRegistry baseVendor = (VendorModelRegistry) vendors.get(baseVendorName);
                            if (baseVendor == null) {
                                throw new XmlPullParserException("Based on vendor '" + baseVendorName
                                        + "' not found in vendors.xml");
                            }
                            // The derived vendor receives the base vendor's map and list objects
                            // themselves, not copies. Later inheritance steps and removal of
                            // hidden models on the base are therefore seen through the derived
                            // vendor as well.
                            vendor.defaultModel = baseVendor.defaultModel;
                            vendor.models = baseVendor.models;
                            vendor.aliases = baseVendor.aliases;
                            vendor.modelOrder = baseVendor.modelOrder;
                            // Clearing brand marks the vendor as resolved and leaves no basedOn
                            // reference in the returned catalog.
                            vendor.brand = null;
                        }
                    }

                    // Models declared with basedOn inherit the requests of the base model ("vendor:model" or "model")
                    for (Object value : vendors.values()) {
                        VendorModelRegistry vendor = (VendorModelRegistry) value;
                        LinkedHashMap models = vendor.models;
                        for (ModelSettings mCfg : (Collection<ModelSettings>) models.values()) {
                            String basedOn = mCfg.basedOn;
                            if (basedOn != null && basedOn.length() != 0) {
                                ModelSettings mBase;
                                // A colon splits at its first occurrence. "Axis:Generic" looks up
                                // vendor "Axis" and then its model "Generic" through findModel. A
                                // name without a colon is looked up among the current vendor's own
                                // models.
                                if (StringsKt.contains(basedOn, ":", false)) {
                                    int separator = StringsKt.indexOf(basedOn, ':', 0, false);
                                    String baseVendorName = basedOn.substring(0, separator);
                                    String baseModelName = basedOn.substring(separator + 1);
                                    VendorModelRegistry basedOnVendor = (VendorModelRegistry) vendors.get(baseVendorName);
                                    if (basedOnVendor == null) {
                                        throw new XmlPullParserException("Vendor \"" + baseVendorName + "\" referred by \""
                                                + basedOn + "\" not found in vendors.xml");
                                    }
                                    mBase = basedOnVendor.findModel(baseModelName);
                                } else {
                                    mBase = (ModelSettings) models.get(basedOn);
                                }

                                if (mBase == null) {
                                    throw new XmlPullParserException("Based on model \"" + basedOn
                                            + "\" not found in vendors.xml");
                                }

                                // Only one level of basedOn is accepted: a base model that still
                                // has basedOn set is rejected rather than resolved through a
                                // chain.
                                if (mBase.basedOn != null) {
                                    throw new XmlPullParserException("Nested dependence for \"" + vendor.defaultModel
                                            + "\" detected. One model depends on \"" + basedOn
                                            + "\" which in turns depends on \"" + mBase.basedOn
                                            + "\". vendors.xml should be redesigned.");
                                }

                                // Copies the base model's settings into this one through
                                // inheritFrom; clearing basedOn afterwards records that the
                                // inheritance is done.
                                mCfg.inheritFrom(mBase);
                                mCfg.basedOn = null;
                            }
                        }
                    }

                    // Hidden vendors are removed only after inheritance has run, so a hidden
                    // vendor can still serve as basedOn for a visible one; its model map survives
                    // through the shared reference.
                    Iterator vendorIterator = vendors.values().iterator();
                    while (vendorIterator.hasNext()) {
                        VendorModelRegistry vendor = (VendorModelRegistry) vendorIterator.next();
                        if (vendor.isCustom) {
                            vendorIterator.remove();
                        }
                    }

                    // Hidden models are likewise dropped after model inheritance, so they can act
                    // as bases without appearing in the catalog.
                    for (Object value : vendors.values()) {
                        Iterator modelIterator = ((VendorModelRegistry) value).models.values().iterator();
                        while (modelIterator.hasNext()) {
                            if (((ModelSettings) modelIterator.next()).hidden) {
                                modelIterator.remove();
                            }
                        }
                    }

                    return new VendorsDatabase(vendors, substitutes);
                }
                // End tags, text and other events outside the tags handled below carry nothing at
                // this level and are ignored.
                continue;
            }

            String tagName = parser.getName();
            // A new <vendor> closes the previous one. Its pending comments are applied first, and
            // the current model is cleared so that <comments> before the first <model> attach to
            // this vendor.
            if ("vendor".equals(tagName)) {
                applyPendingComments(currentModel, currentModelComments, currentVendorComments, currentVendor);
                currentModel.element = null;
                int attrCount = parser.getAttributeCount();
                String vendorName = null;
                String basedOn = null;
                String hiddenAttr = null;
                for (int i = 0; i < attrCount; i++) {
                    String attrName = parser.getAttributeName(i);
                    if (attrName != null) {
                        switch (attrName) {
                            case "name":
                                vendorName = parser.getAttributeValue(i);
                                break;
                            case "basedOn":
                                basedOn = parser.getAttributeValue(i);
                                break;
                            case "hidden":
                                hiddenAttr = parser.getAttributeValue(i);
                                break;
                            default:
                                break;
                        }
                    }
                }

                if (vendorName == null) {
                    throw new XmlPullParserException("\"name\" parameter for <vendor> tag missed");
                }

                // Starts with empty model, alias and OUI collections. defaultModel ends up holding
                // the vendor name, which later error messages and the handler-class key rely on.
                VendorModelRegistry vendor = new VendorModelRegistry();
                vendor.brand = null;
                vendor.defaultModel = "(ONVIF)";
                vendor.models = new LinkedHashMap<>();
                vendor.aliases = new LinkedHashMap<>();
                vendor.modelOrder = new ArrayList<>();
                vendor.isCustom = false;
                vendor.defaultModel = vendorName;
                // A repeated vendor name replaces the earlier registry in the map, which keeps its
                // original position in iteration order.
                vendors.put(vendorName, vendor);
                currentVendor.element = vendor;
                // The basedOn vendor name is stored in brand and resolved at document end, since
                // the base vendor may not have been parsed yet.
                if (basedOn != null) {
                    vendor.brand = basedOn;
                }
                // Boolean.parseBoolean yields true only for "true" in any letter case. Any other
                // value, such as "yes", leaves the vendor visible.
                if (hiddenAttr != null) {
                    vendor.isCustom = Boolean.parseBoolean(hiddenAttr);
                }
                continue;
            }

            // <mac> tags outside a vendor are ignored. Inside one, the oui attribute is required.
            if ("mac".equals(tagName) && currentVendor.element != null) {
                // The OUI is upper-cased with Locale.US so the result does not depend on device
                // locale case rules; "00:1a:2b" is stored as "00:1A:2B".
                String oui = parser.getAttributeValue(null, "oui");
                if (oui == null) {
                    throw new XmlPullParserException("\"oui\" parameter for <mac> tag missed. Vendor \""
                            + ((VendorModelRegistry) currentVendor.element).defaultModel + "\"");
                }
                ((VendorModelRegistry) currentVendor.element).modelOrder.add(oui.toUpperCase(Locale.US));
                continue;
            }

            // Records a rename from an old "vendor:model" name to a new one. Both sides must
            // contain a colon. A repeated oldName keeps only the last newName.
            if ("substitute".equals(tagName)) {
                String newName = parser.getAttributeValue(null, "newName");
                String oldName = parser.getAttributeValue(null, "oldName");
                if (newName == null || oldName == null) {
                    throw new XmlPullParserException("One of required parameters for <substitute oldName=\"vendor:cam1\" newName=\"vendor:cam2\"/> missed");
                }
                if (!StringsKt.contains(newName, ":", false) || !StringsKt.contains(oldName, ":", false)) {
                    throw new XmlPullParserException("Attributes for <substitute> tag should have \":\"");
                }
                substitutes.put(oldName, newName);
                continue;
            }

            // <model> tags before any <vendor> are ignored. Attributes are gathered first because
            // the ModelSettings is built only after the required name is known.
            if ("model".equals(tagName) && currentVendor.element != null) {
                int attrCount = parser.getAttributeCount();
                String userAgent = null;
                String modelName = null;
                String basedOn = null;
                String httpEngine = null;
                String defaultPort = null;
                String defaultCustomPort = null;
                String hiddenAttr = null;
                for (int i = 0; i < attrCount; i++) {
                    String attrName = parser.getAttributeName(i);
                    if (attrName != null) {
                        switch (attrName) {
                            case "defaultCustomPort":
                                defaultCustomPort = parser.getAttributeValue(i);
                                break;
                            case "hidden":
                                hiddenAttr = parser.getAttributeValue(i);
                                break;
                            case "defaultPort":
                                defaultPort = parser.getAttributeValue(i);
                                break;
                            case "basedOn":
                                basedOn = parser.getAttributeValue(i);
                                break;
                            case "name":
                                modelName = parser.getAttributeValue(i);
                                break;
                            case "userAgent":
                                userAgent = parser.getAttributeValue(i);
                                break;
                            case "httpEngine":
                                httpEngine = parser.getAttributeValue(i);
                                break;
                            // The obsolete attribute feeds the same field as defaultCustomPort. If
                            // both appear, whichever comes later among the tag's attributes wins.
                            case "defaultRtspPort":
                                Log.w("Parser", "defaultRtspPort is obsolete. Use defaultCustomPort instead.");
                                defaultCustomPort = parser.getAttributeValue(i);
                                break;
                            default:
                                break;
                        }
                    }
                }

                if (modelName == null) {
                    throw new XmlPullParserException("\"name\" parameter for <model> tag missed. Vendor \""
                            + ((VendorModelRegistry) currentVendor.element).defaultModel + "\"");
                }

                // Comments collected so far belong to the previous model
                LinkedHashMap modelComments = (LinkedHashMap) currentModelComments.element;
                // <comments> seen since the previous <model> belong to that model, so they are
                // resolved with pickComment before the current model switches.
                Object previousModel = currentModel.element;
                if (previousModel != null && modelComments != null) {
                    ((ModelSettings) previousModel).comment = pickComment(modelComments);
                }

                currentModelComments.element = null;
                // Each model starts with no requests, default ports 80 and 554, httpEngine 2, and
                // visible. The attributes parsed above are applied over these defaults after the
                // model is registered.
                ModelSettings settings = new ModelSettings();
                settings.defaultPort = 80;
                settings.defaultCustomPort = 554;
                settings.requestLogin = null;
                settings.requestSnap = null;
                settings.requestSnap2 = null;
                settings.requestPush = null;
                settings.requestPush2 = null;
                settings.requestRtsp = null;
                settings.requestRtsp2 = null;
                settings.requestAudioReceive = null;
                settings.requestAudioSend = null;
                settings.requestMotionDetection = null;
                settings.requestPtzMoveHome = null;
                settings.requestPtzMoveRelLeft = null;
                settings.requestPtzMoveRelRight = null;
                settings.requestPtzMoveRelUp = null;
                settings.requestPtzMoveRelDown = null;
                settings.requestPtzMoveRelUpLeft = null;
                settings.requestPtzMoveRelUpRight = null;
                settings.requestPtzMoveRelDownLeft = null;
                settings.requestPtzMoveRelDownRight = null;
                settings.requestPtzMoveStop = null;
                settings.requestPtzZoomTele = null;
                settings.requestPtzZoomWide = null;
                settings.requestPtzZoomStop = null;
                settings.requestPtzFocusAuto = null;
                settings.requestPtzFocusManual = null;
                settings.requestPtzFocusFar = null;
                settings.requestPtzFocusNear = null;
                settings.requestPtzFocusStop = null;
                settings.requestPtzIrisAuto = null;
                settings.requestPtzIrisManual = null;
                settings.requestPtzIrisOpen = null;
                settings.requestPtzIrisClose = null;
                settings.requestPtzIrisStop = null;
                settings.requestRelayOn = null;
                settings.requestRelayOff = null;
                settings.requestLedOn = null;
                settings.requestLedOff = null;
                settings.requestLedAuto = null;
                settings.requestIrOn = null;
                settings.requestIrOff = null;
                settings.requestIrAuto = null;
                settings.hidden = false;
                settings.paramRequests = null;
                settings.requestPtzGotoPreset = null;
                settings.requestPtzGotoPreset1 = null;
                settings.requestPtzGotoPreset2 = null;
                settings.requestPtzGotoPreset3 = null;
                settings.requestPtzGotoPreset4 = null;
                settings.requestPtzGotoPreset5 = null;
                settings.requestPtzGotoPreset6 = null;
                settings.requestPtzGotoPreset7 = null;
                settings.requestPtzGotoPreset8 = null;
                settings.requestPtzSetPreset = null;
                settings.requestPtzSetPreset1 = null;
                settings.requestPtzSetPreset2 = null;
                settings.requestPtzSetPreset3 = null;
                settings.requestPtzSetPreset4 = null;
                settings.requestPtzSetPreset5 = null;
                settings.requestPtzSetPreset6 = null;
                settings.requestPtzSetPreset7 = null;
                settings.requestPtzSetPreset8 = null;
                settings.customRequests = null;
                settings.comment = null;
                settings.httpEngine = 2;
                settings.basedOn = null;
                settings.customPortDefined = false;
                settings.handlerClass = null;
                settings.userAgent = null;
                ((VendorModelRegistry) currentVendor.element).models.put(modelName, settings);
                // From here on, <comments> and <request> tags attach to this model until the next
                // <model> or <vendor>.
                currentModel.element = settings;
                String vendorName = ((VendorModelRegistry) currentVendor.element).defaultModel;
                // The key joins the vendor name and model name with a colon. For example, vendor
                // "Blue Iris" and model "v5" look up "Blue Iris:v5" in the handler table.
                settings.handlerClass = (Class) modelCodes.get(vendorName + ":" + modelName);
                if (basedOn != null) {
                    settings.basedOn = basedOn;
                }
                if (httpEngine != null) {
                    // Only the exact value "urlconn" selects engine 0; any other value, including
                    // a misspelling, keeps the default 2.
                    settings.httpEngine = httpEngine.equals("urlconn") ? (short) 0 : (short) 2;
                }
                if (userAgent != null) {
                    settings.userAgent = userAgent;
                }
                if (defaultPort != null) {
                    // A non-numeric port raises XmlPullParserException.
                    settings.defaultPort = parseRequiredInt(defaultPort, "defaultPort", vendorName);
                }
                // customPortDefined records that the port came from the XML, as distinct from the
                // built-in 554 default.
                if (defaultCustomPort != null) {
                    settings.defaultCustomPort = parseRequiredInt(defaultCustomPort, "defaultCustomPort", vendorName);
                    settings.customPortDefined = true;
                }
                // Same parseBoolean rule as for vendors: only "true", ignoring case, hides the
                // model.
                if (hiddenAttr != null) {
                    settings.hidden = Boolean.parseBoolean(hiddenAttr);
                }
                continue;
            }

            // Each <comments> element supplies the text for one language. It consumes everything
            // up to its own end tag, so nested tags such as <br> are never dispatched by the main
            // loop.
            if ("comments".equals(tagName) && currentVendor.element != null) {
                // Comments after a <model> belong to that model, otherwise to the vendor
                AbstractMap comments;
                // Once any <model> has been seen in the current vendor, later comments go to that
                // model's pending map; before that they go to the vendor's map.
                if (currentModel.element != null) {
                    comments = (LinkedHashMap) currentModelComments.element;
                    if (comments == null) {
                        comments = new LinkedHashMap<>(1);
                        currentModelComments.element = comments;
                    }
                } else {
                    comments = (LinkedHashMap) currentVendorComments.element;
                    if (comments == null) {
                        comments = new LinkedHashMap<>(1);
                        currentVendorComments.element = comments;
                    }
                }

                int attrCount = parser.getAttributeCount();
                // Without a lang attribute the text is filed under "en", the language pickComment
                // falls back to.
                String localeName = "en";
                for (int i = 0; i < attrCount; i++) {
                    if ("lang".equals(parser.getAttributeName(i))) {
                        localeName = parser.getAttributeValue(i);
                    }
                }

                // Collect the text up to the matching </comments>, turning <br> tags into line breaks
                StringBuilder text = new StringBuilder();
                // depth counts open elements inside <comments>, starting at 1 for <comments>
                // itself. Nested start tags raise it and end tags lower it, so the loop stops
                // exactly at the matching </comments>.
                int depth = 1;
                while (depth > 0) {
                    int event = parser.next();
                    if (event == 1) {
                        throw new XmlPullParserException("Unexpected end of document inside <comments>");
                    }
                    if (event != 2) {
                        if (event == 3) {
                            depth--;
                        } else if (event == 4) {
                            text.append(parser.getText());
                        }
                    } else {
                        depth++;
                        // A <br> (any case) becomes "<br/>" for Html.fromHtml. Other nested tags
                        // contribute only their text.
                        if ("br".equalsIgnoreCase(parser.getName())) {
                            text.append("<br/>");
                        }
                    }
                }

                // A literal backslash-n in the text also becomes "<br/>". Html.fromHtml then turns
                // the markup into plain text with line breaks, and every remaining backslash is
                // removed. For example, "Line1\nLine2" with a literal backslash becomes two lines.
                String comment = Html.fromHtml(StringsKt.replace(text.toString(), "\\n", "<br/>", false)).toString()
                        .replaceAll("\\\\", "");
                // put returns the previous value, so a second block in the same language for the
                // same vendor or model is rejected.
                if (comments.put(localeName, comment) != null) {
                    throw new XmlPullParserException("Language \"" + localeName + "\" for vendor \""
                            + ((VendorModelRegistry) currentVendor.element).defaultModel + "\" is duplicated");
                }
            } else if ("request".equals(tagName)) {
                // A <request> is accepted only after a <model>; requests placed directly under a
                // vendor are ignored.
                Object model = currentModel.element;
                if (model != null) {
                    Object vendor = currentVendor.element;
                    if (vendor != null) {
                        parseRequest(parser, (VendorModelRegistry) vendor, (ModelSettings) model, tagName);
                    }
                }
            }
        }
    }

    /**
     * Reads one <request> element and stores its URL on the model. Names listed in settingIds
     * become ranged ParamRequests keyed by setting id, and other known names fill the matching
     * request field. Without a name, the custom attribute adds an entry to customRequests. An
     * unknown name or a request with neither attribute throws.
     */
    public static void parseRequest(XmlPullParser parser, VendorModelRegistry vCfg, ModelSettings mCfg, String tagName)
            throws IOException, XmlPullParserException {
        int attrCount = parser.getAttributeCount();
        String requestName = null;
        boolean confirmationRequired = false;
        String method = null;
        String customName = null;
        String confirmation = null;
        String minValue = null;
        String maxValue = null;
        String stepValue = null;

        // Attributes are collected before reading the element's text. Which of them are required
        // depends on whether the name is a ranged setting, a fixed request or absent.
        for (int i = 0; i < attrCount; i++) {
            String attrName = parser.getAttributeName(i);
            if (attrName != null) {
                switch (attrName) {
                    case "custom":
                        customName = parser.getAttributeValue(i);
                        break;
                    case "method":
                        method = parser.getAttributeValue(i);
                        break;
                    case "max":
                        maxValue = parser.getAttributeValue(i);
                        break;
                    case "min":
                        minValue = parser.getAttributeValue(i);
                        break;
                    case "name":
                        requestName = parser.getAttributeValue(i);
                        break;
                    case "step":
                        stepValue = parser.getAttributeValue(i);
                        break;
                    case "confirmation":
                        confirmation = parser.getAttributeValue(i);
                        break;
                    default:
                        break;
                }
            }
        }

        String request;
        // Takes the first TEXT event as the request, or "" when the end tag comes first, as in an
        // empty <request/>.
        while (true) {
            int event = parser.next();
            if (event == 3) {
                request = "";
                break;
            }
            if (event == 4) {
                request = parser.getText();
                break;
            }
        }

        // An empty request is allowed only on a model that has basedOn, and it is stored as "".
        // Elsewhere every request needs a path.
        if (mCfg.basedOn == null && request.length() == 0) {
            throw new XmlPullParserException("Request \"" + requestName + "\" for vendor \"" + vCfg.defaultModel
                    + "\" is empty");
        }

        // Requests are paths relative to the camera, so they must begin with "/"; for example,
        // "snap.cgi" is rejected while "/snap.cgi" passes.
        if (request.length() > 0 && request.charAt(0) != '/') {
            throw new XmlPullParserException("Request \"" + requestName + "\"=\"" + request + "\" for vendor \""
                    + vCfg.defaultModel + "\" should be started from \"/");
        }

        // The HTTP method is kept as a suffix of the request
        if ("POST".equals(method)) {
            // For example, "/cgi/ptz" with method="POST" is stored as "/cgi/ptzPOST". Any other
            // method value, or none, leaves the request unchanged.
            request = request.concat("POST");
        } else if ("PUT".equals(method)) {
            request = request.concat("PUT");
        }

        // The pull parser has already decoded entities once, so this turns a doubly escaped
        // "&amp;amp;" in the source into "&". Backslashes are percent-encoded, so "/a\b" becomes
        // "/a%5Cb".
        String url = StringsKt.replace(StringsKt.replace(request, "&amp;", "&", false), "\\", "%5C", false);
        // Ranged settings step by 1 unless a step attribute is given; min and max have no defaults
        // and are required.
        int step = 1;
        if (requestName != null) {
            // For example, name="Brightness" min="0" max="255" maps to setting id 1 and stores a
            // ParamRequest with range 0..255 and step 1. The custom attribute is not consulted for
            // such names.
            Integer settingId = (Integer) settingIds.get(requestName);
            if (settingId != null) {
                int min = parseRequiredInt(minValue, requestName, vCfg.defaultModel);
                int max = parseRequiredInt(maxValue, requestName, vCfg.defaultModel);
                if (stepValue != null) {
                    step = parseRequiredInt(stepValue, requestName, vCfg.defaultModel);
                }

                // The SparseArray is created lazily, so models without ranged settings keep
                // paramRequests null.
                SparseArray paramRequests = mCfg.paramRequests;
                if (paramRequests == null) {
                    paramRequests = new SparseArray<>();
                    mCfg.paramRequests = paramRequests;
                }

                ParamRequest paramRequest = new ParamRequest();
                paramRequest.request = url;
                paramRequest.min = min;
                paramRequest.max = max;
                paramRequest.step = step;
                // SparseArray.append falls back to a keyed put when the id is not larger than
                // every existing key. A second request with the same name therefore replaces the
                // first.
                paramRequests.append(settingId, paramRequest);
                return;
            }

            // Each fixed request name fills exactly one field. A repeated name overwrites the
            // earlier URL, and matching is case-sensitive, so "snap" does not match "Snap".
            switch (requestName) {
                case "AudioSend":
                    mCfg.requestAudioSend = url;
                    return;
                case "IrAuto":
                    mCfg.requestIrAuto = url;
                    return;
                case "LedOff":
                    mCfg.requestLedOff = url;
                    return;
                case "PtzIrisManual":
                    mCfg.requestPtzIrisManual = url;
                    return;
                case "PtzGotoPreset":
                    mCfg.requestPtzGotoPreset = url;
                    return;
                case "RelayOn":
                    mCfg.requestRelayOn = url;
                    return;
                case "PtzMoveRelUpRight":
                    mCfg.requestPtzMoveRelUpRight = url;
                    return;
                case "PtzIrisAuto":
                    mCfg.requestPtzIrisAuto = url;
                    return;
                case "PtzIrisOpen":
                    mCfg.requestPtzIrisOpen = url;
                    return;
                case "PtzIrisStop":
                    mCfg.requestPtzIrisStop = url;
                    return;
                case "PtzMoveRelDownRight":
                    mCfg.requestPtzMoveRelDownRight = url;
                    return;
                case "PtzMoveHome":
                    mCfg.requestPtzMoveHome = url;
                    return;
                case "PtzMoveStop":
                    mCfg.requestPtzMoveStop = url;
                    return;
                case "PtzSetPreset":
                    mCfg.requestPtzSetPreset = url;
                    return;
                case "RelayOff":
                    mCfg.requestRelayOff = url;
                    return;
                case "PtzFocusFar":
                    mCfg.requestPtzFocusFar = url;
                    return;
                case "AudioReceive":
                    mCfg.requestAudioReceive = url;
                    return;
                case "PtzMoveRelRight":
                    mCfg.requestPtzMoveRelRight = url;
                    return;
                case "PtzMoveRelDown":
                    mCfg.requestPtzMoveRelDown = url;
                    return;
                case "PtzMoveRelLeft":
                    mCfg.requestPtzMoveRelLeft = url;
                    return;
                case "MD":
                    mCfg.requestMotionDetection = url;
                    return;
                case "IrOn":
                    mCfg.requestIrOn = url;
                    return;
                case "Push":
                    mCfg.requestPush = url;
                    return;
                case "RTSP":
                    mCfg.requestRtsp = url;
                    return;
                case "Snap":
                    mCfg.requestSnap = url;
                    return;
                case "PtzMoveRelUp":
                    mCfg.requestPtzMoveRelUp = url;
                    return;
                case "IrOff":
                    mCfg.requestIrOff = url;
                    return;
                case "LedOn":
                    mCfg.requestLedOn = url;
                    return;
                case "Login":
                    mCfg.requestLogin = url;
                    return;
                case "Push2":
                    mCfg.requestPush2 = url;
                    return;
                case "RTSP2":
                    mCfg.requestRtsp2 = url;
                    return;
                case "Snap2":
                    mCfg.requestSnap2 = url;
                    return;
                case "PtzFocusManual":
                    mCfg.requestPtzFocusManual = url;
                    return;
                case "PtzZoomStop":
                    mCfg.requestPtzZoomStop = url;
                    return;
                case "PtzZoomTele":
                    mCfg.requestPtzZoomTele = url;
                    return;
                case "PtzZoomWide":
                    mCfg.requestPtzZoomWide = url;
                    return;
                case "PtzFocusAuto":
                    mCfg.requestPtzFocusAuto = url;
                    return;
                case "PtzFocusNear":
                    mCfg.requestPtzFocusNear = url;
                    return;
                case "PtzFocusStop":
                    mCfg.requestPtzFocusStop = url;
                    return;
                case "PtzIrisClose":
                    mCfg.requestPtzIrisClose = url;
                    return;
                case "PtzMoveRelUpLeft":
                    mCfg.requestPtzMoveRelUpLeft = url;
                    return;
                case "PtzMoveRelDownLeft":
                    mCfg.requestPtzMoveRelDownLeft = url;
                    return;
                case "LedAuto":
                    mCfg.requestLedAuto = url;
                    return;
                case "PtzSetPreset1":
                    mCfg.requestPtzSetPreset1 = url;
                    return;
                case "PtzSetPreset2":
                    mCfg.requestPtzSetPreset2 = url;
                    return;
                case "PtzSetPreset3":
                    mCfg.requestPtzSetPreset3 = url;
                    return;
                case "PtzSetPreset4":
                    mCfg.requestPtzSetPreset4 = url;
                    return;
                case "PtzSetPreset5":
                    mCfg.requestPtzSetPreset5 = url;
                    return;
                case "PtzSetPreset6":
                    mCfg.requestPtzSetPreset6 = url;
                    return;
                case "PtzSetPreset7":
                    mCfg.requestPtzSetPreset7 = url;
                    return;
                case "PtzSetPreset8":
                    mCfg.requestPtzSetPreset8 = url;
                    return;
                case "PtzGotoPreset1":
                    mCfg.requestPtzGotoPreset1 = url;
                    return;
                case "PtzGotoPreset2":
                    mCfg.requestPtzGotoPreset2 = url;
                    return;
                case "PtzGotoPreset3":
                    mCfg.requestPtzGotoPreset3 = url;
                    return;
                case "PtzGotoPreset4":
                    mCfg.requestPtzGotoPreset4 = url;
                    return;
                case "PtzGotoPreset5":
                    mCfg.requestPtzGotoPreset5 = url;
                    return;
                case "PtzGotoPreset6":
                    mCfg.requestPtzGotoPreset6 = url;
                    return;
                case "PtzGotoPreset7":
                    mCfg.requestPtzGotoPreset7 = url;
                    return;
                case "PtzGotoPreset8":
                    mCfg.requestPtzGotoPreset8 = url;
                    return;
                default:
                    break;
            }

            // A name that is neither a ranged setting nor a fixed request aborts the whole parse
            // rather than being skipped.
            throw new XmlPullParserException("Unknown request name \"" + requestName + "\" for vendor \""
                    + vCfg.defaultModel + "\"");
        }

        // Without a name the request must be custom; the tag name is used in the message because
        // there is no request name to report.
        if (customName == null) {
            throw new XmlPullParserException("Request \"" + tagName + "\" for vendor \"" + vCfg.defaultModel
                    + "\" should have name or custom attribute");
        }

        // Only a confirmation value of "true", ignoring case, marks the custom request as needing
        // confirmation; anything else leaves it false.
        if (confirmation != null && Boolean.parseBoolean(confirmation)) {
            confirmationRequired = true;
        }

        // Created lazily like paramRequests. The LinkedHashMap keeps custom requests in document
        // order, and a repeated custom name replaces the earlier entry.
        LinkedHashMap map = mCfg.customRequests;
        if (map == null) {
            map = new LinkedHashMap<>(2);
            mCfg.customRequests = map;
        }

        CustomRequest customRequest = new CustomRequest();
        customRequest.request = url;
        customRequest.confirmation = confirmationRequired;
        map.put(customName, customRequest);
    }

    /**
     * Resolves pending comment maps into single strings. The current model's own comment is set
     * first, then the vendor comment is copied to every model of the current vendor that still has
     * none, so a model's own text always wins. It is called at each <vendor> start and at document
     * end, which makes a vendor comment reach all of its models wherever the comment appears.
     */
    public static final void applyPendingComments(Ref.ObjectRef currentModel, Ref.ObjectRef currentModelComments, Ref.ObjectRef currentVendorComments,
            Ref.ObjectRef currentVendor) throws XmlPullParserException {

        // Model comments are applied only while a model is current; the pending map is cleared
        // either way so it cannot leak into the next vendor.
        Object modelValue = currentModel.element;
        if (modelValue != null) {
            Object modelCommentsValue = currentModelComments.element;
            if (modelCommentsValue != null) {
                ModelSettings modelSettings = (ModelSettings) modelValue;
                LinkedHashMap commentsMap = (LinkedHashMap) modelCommentsValue;
                String selectedComment = pickComment(commentsMap);
                modelSettings.comment = selectedComment;
            }
        }
        currentModelComments.element = null;

        // Vendor comment is the fallback for models without their own comment
        LinkedHashMap vendorComments = (LinkedHashMap) currentVendorComments.element;
        // A vendor map exists only after a <comments> tag inside a vendor, so the current vendor
        // is set whenever this branch runs.
        if (vendorComments != null) {
            String vendorCommentValue = pickComment(vendorComments);
            VendorModelRegistry vendor = (VendorModelRegistry) currentVendor.element;
            Collection modelsCollection = vendor.models.values();
            Iterator iterator = modelsCollection.iterator();

            // Covers every model of the vendor, including ones whose comment was set earlier by
            // the <model> handler; only those still null receive the vendor text.
            while (iterator.hasNext()) {
                ModelSettings modelSettings = (ModelSettings) iterator.next();
                if (modelSettings.comment == null) {
                    modelSettings.comment = vendorCommentValue;
                }
            }
        }
        // Cleared so the next vendor starts without the previous vendor's comments.
        currentVendorComments.element = null;
    }

    /**
     * Reports a custom-file load error in a dialog whose title names the file. Any throwable from
     * showing the dialog is printed and swallowed, so loadVendors still returns the built-in
     * catalog.
     */
    public static void showLoadError(Context context, String filePath, String message) {
        try {
            String title = "Error loading \"" + filePath + "\"";
            IntParser2.showDialog(context, title, message);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
