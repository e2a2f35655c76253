/*
 * Holds the per-variant constants and the lazily built status handler for a family of camera
 * stream layouts. The outer class defaults getChannelCount to 3 and getRecordCount to 40, and
 * builds its AlertSource on first request from the appContext, cameraSettings and modelSettings it
 * inherits. The nested classes pin channel count, record count and fallback codec to literals. The
 * indexed ones also map any non-null codec string to 4 and null to -1, while the rest leave
 * configureLayout empty. DispatchingLayout alone alters control flow, routing listeners to a fresh
 * secondary stream when the stream format is 9.
 */
package unnamed;

import com.selsavo.ui.widget.ImageLayout;

/**
 * Subclasses fix the constants returned by getChannelCount, getRecordCount and getFallbackCodec.
 * Nested classes override them with their own fixed values.
 */
abstract class AbstractImageLayout extends CameraStreamBase
{
    public AbstractImageLayout() {}

    /**
     * Default used when a class does not override it; the shown variants that also report 3
     * channels are IndexedLayoutRing, IndexedLayoutRow, IndexedLayoutSticky and PlainLayoutTab.
     */
    @Override
    public int getChannelCount() {
        return 3;
    }

    /**
     * Returns the cached handler when one exists. Otherwise it builds a VendorUrlBuilder from
     * appContext, cameraSettings, modelSettings and getFlags(), stores it in handler and returns
     * it, so later calls reuse that instance while handler stays set. Being final, no subclass can
     * bypass this caching.
     */
    @Override
    public final AlertSource getStatus() {
        AlertSource alertSource = this.handler;
        if (alertSource != null) {
            return alertSource;
        } else {
            // The message is assembled before the check so it can name the camera: with
            // cameraSettings present it ends in " for " plus manufacturer and profile, otherwise
            // only the base text is used.
            String message = "init() should be run before".concat(this.cameraSettings != null ? " for " + this.cameraSettings.manufacturer + " " + this.cameraSettings.profile : "");
            // appContext must already be set when the handler is first needed; the message frames
            // a missing context as a call made before init().
            CoreUtils.assertNotNull(this.appContext, message);
            alertSource = new VendorUrlBuilder(this.appContext, this.cameraSettings, this.modelSettings, getFlags(), (byte) 0);
            // Storing before returning is what sends the next call down the early-return branch.
            this.handler = alertSource;
            return alertSource;
        }
    }

    /**
     * Default record count; the nested variants return 40, 41, 45 or 47.
     */
    @Override
    public int getRecordCount()
    {
        return 40;
    }

    /**
     * Unlike its siblings this class is not final, so FramedLayoutTab can inherit its final
     * channel count 43, fallback codec 0 and empty configureLayout while changing only the record
     * count.
     */
    public static class BaseLayoutView extends StandardLayoutBase
    {
        @Override
        public final int getChannelCount() {
            return 43;
        }

        @Override
        public final short getFallbackCodec() {
            return 0;
        }

        @Override
        public final void configureLayout(ImageLayout layout) {
        }

        /**
         * Left overridable, unlike the other methods here, so FramedLayoutTab can replace 41 with
         * 45.
         */
        @Override
        public int getRecordCount()
        {
            return 41;
        }
    }

    /**
     * The only variant that changes control flow rather than just constants; its channel count of
     * 515 is also the largest in this file.
     */
    public static final class DispatchingLayout extends IndexedLayoutBase {
        @Override
        public final int getChannelCount() {
            return 515;
        }

        /**
         * Protocol 9 creates a new SecondaryStream on every call, replacing the one in
         * secondaryStream. Every other protocol uses the inherited addListener.
         */
        @Override
        public final void addListener(VideoDecoderListener log) {
            // protocol 9 is handled by a separate stream
            if (this.cameraSettings.streamFormat != 9) {
                super.addListener(log);
            } else {
                // The new stream gets this layout plus the same context, settings and flags, and
                // is stored before use because the next line reads it back through
                // getSecondaryStream.
                setSecondaryStream(new SecondaryStream(this, this.appContext, this.cameraSettings, this.modelSettings, getFlags()));
                getSecondaryStream().addListener(log);
            }
        }

        /**
         * Fallback codec 4, matching what resolveCodec returns for any non-null string.
         */
        @Override
        public final short getFallbackCodec() {
            return 4;
        }

        /**
         * Null gives -1. Every non-null string gives 4, the same as getFallbackCodec, so the
         * string's content is never examined.
         */
        @Override
        public final short resolveCodec(String str) {
            if (str == null) {
                return -1;
            }
            return 4;
        }

        @Override
        public final int getRecordCount()
        {
            return 40;
        }
    }

    /**
     * Matches IndexedLayoutRing, IndexedLayoutRow and IndexedLayoutSticky in codec 4 and record
     * count 40, but reports 43 channels instead of 3.
     */
    public static final class IndexedLayoutBorder extends IndexedLayoutBase {
        @Override
        public final int getChannelCount() {
            return 43;
        }

        @Override
        public final short getFallbackCodec() {
            return 4;
        }

        /**
         * Same contract as getFallbackCodec: -1 only for null, otherwise 4.
         */
        @Override
        public final short resolveCodec(String str) {
            if (str == null) {
                return -1;
            }
            return 4;
        }

        @Override
        public final int getRecordCount(){
            return 40;
        }
    }

    /**
     * Built on IndexedLookupBase rather than IndexedLayoutBase, and the only indexed variant with
     * record count 41; its other values match IndexedLayoutBorder.
     */
    public static final class IndexedLayoutLookup extends IndexedLookupBase {
        @Override
        public final int getChannelCount(){
            return 43;
        }


        @Override
        public final short getFallbackCodec() {
            return 4;
        }


        /**
         * Only null is special-cased: an empty or unrecognised string still resolves to 4.
         */
        @Override
        public final short resolveCodec(String str) {
            if (str == null) {
                return -1;
            }
            return 4;
        }

        @Override
        public final int getRecordCount()
        {
            return 41;
        }
    }

    /**
     * Same values as BaseLayoutView (43 channels, codec 0, record count 41, empty
     * configureLayout), but built on PlainLayoutBase and final.
     */
    public static final class EmptyLayoutBorderless extends PlainLayoutBase
    {
        @Override
        public final int getChannelCount() {
            return 43;
        }

        @Override
        public final short getFallbackCodec() {
            return 0;
        }

        /**
         * Empty override: the passed ImageLayout is left untouched.
         */
        @Override
        public final void configureLayout(ImageLayout layout) {
        }


        @Override
        public final int getRecordCount()
        {
            return 41;
        }
    }


    /**
     * Overrides only the record count, raising it to 45; the channel count, fallback codec and
     * configureLayout come from BaseLayoutView, where they are final.
     */
    public static final class FramedLayoutTab extends BaseLayoutView
    {
        @Override
        public final int getRecordCount()
        {
            return 45;
        }
    }


    /**
     * IndexedLayoutRing, IndexedLayoutRow and IndexedLayoutSticky return identical values from
     * every method (3 channels, codec 4, record count 40, null to -1), so only the class itself
     * tells them apart.
     */
    public static final class IndexedLayoutRing extends IndexedLayoutBase {

        @Override
        public final int getChannelCount() {
            return 3;
        }

        @Override
        public final short getFallbackCodec() {
            return 4;
        }

        @Override
        public final short resolveCodec(String str) {
            if (str == null) {
                return -1;
            }
            return 4;
        }

        @Override
        public final int getRecordCount()
        {
            return 40;
        }
    }

    public static final class IndexedLayoutRow extends IndexedLayoutBase
    {


        @Override
        public final int getChannelCount()
        {
            return 3;
        }

        @Override
        public final short getFallbackCodec()
        {
            return 4;
        }


        @Override
        public final short resolveCodec(String str)
        {
            if (str == null)
            {
                return -1;
            }
            return 4;
        }

        @Override
        public final int getRecordCount()
        {
            return 40;
        }
    }

    public static final class IndexedLayoutSticky extends IndexedLayoutBase
    {
        @Override
        public final int getChannelCount()
        {
            return 3;
        }


        @Override
        public final short getFallbackCodec()
        {
            return 4;
        }

        /**
         * The explicit else changes nothing: the result matches the other indexed resolveCodec
         * methods.
         */
        @Override
        public final short resolveCodec(String str)
        {
            if (str == null)
            {
                return -1;
            }
            else
            {
                return 4;
            }
        }

        @Override
        public final int getRecordCount()
        {
            return 40;
        }
    }

    /**
     * The PlainLayoutBase variants all use codec 0 and an empty configureLayout, and vary only in
     * channel count (41, 42 or 43) and record count (41 or 45).
     */
    public static final class PlainLayoutCompact extends PlainLayoutBase
    {

        @Override
        public final int getChannelCount()
        {
            return 43;
        }

        @Override
        public final short getFallbackCodec() {
            return 0;
        }

        @Override
        public final void configureLayout(ImageLayout layout)
        {
        }


        @Override
        public final int getRecordCount()
        {
            return 45;
        }
    }

    public static final class PlainLayoutEdge extends PlainLayoutBase
    {

        @Override
        public final int getChannelCount()
        {
            return 43;
        }

        @Override
        public final short getFallbackCodec()
        {
            return 0;
        }

        @Override
        public final void configureLayout(ImageLayout layout)
        {
        }


        @Override
        public final int getRecordCount()
        {
            return 45;
        }
    }

    /**
     * Same values as PlainLayoutGrid and EmptyLayoutBorderless: 43 channels and record count 41.
     */
    public static final class PlainLayoutFramed extends PlainLayoutBase
    {
        @Override
        public final int getChannelCount()
        {
            return 43;
        }

        @Override
        public final short getFallbackCodec()
        {
            return 0;
        }

        @Override
        public final void configureLayout(ImageLayout layout) {
        }


        @Override
        public final int getRecordCount()
        {
            return 41;
        }
    }

    public static final class PlainLayoutGrid extends PlainLayoutBase
    {
        @Override
        public final int getChannelCount()
        {
            return 43;
        }

        @Override
        public final short getFallbackCodec()
        {
            return 0;
        }

        @Override
        public final void configureLayout(ImageLayout layout)
        {
        }

        @Override
        public final int getRecordCount()
        {
            return 41;
        }
    }

    /**
     * The only variant whose channel count is 41, equal to its record count.
     */
    public static final class PlainLayoutInset extends PlainLayoutBase
    {

        @Override
        public final int getChannelCount()
        {
            return 41;
        }

        @Override
        public final short getFallbackCodec() {
            return 0;
        }

        @Override
        public final void configureLayout(ImageLayout layout)
        {
        }


        @Override
        public final int getRecordCount()
        {
            return 41;
        }
    }

    /**
     * StandardLayoutBase variant like BaseLayoutView, but with record count 45 instead of 41.
     */
    public static final class PlainLayoutOutlined extends StandardLayoutBase
    {


        @Override
        public final int getChannelCount()
        {
            return 43;
        }

        @Override
        public final short getFallbackCodec()
        {
            return 0;
        }

        @Override
        public final void configureLayout(ImageLayout layout)
        {
        }


        @Override
        public final int getRecordCount()
        {
            return 45;
        }
    }

    /**
     * Record count 47 is the highest in this file; every other value matches PlainLayoutOutlined.
     */
    public static final class PlainLayoutPadded extends StandardLayoutBase
    {
        @Override
        public final int getChannelCount()
        {
            return 43;
        }

        @Override
        public final short getFallbackCodec() {
            return 0;
        }

        @Override
        public final void configureLayout(ImageLayout layout)
        {

        }

        @Override
        public final int getRecordCount()
        {
            return 47;
        }
    }

    public static final class PlainLayoutRound extends PlainLayoutBase
    {

        @Override
        public final int getChannelCount()
        {
            return 43;
        }

        @Override
        public final short getFallbackCodec() {
            return 0;
        }

        @Override
        public final void configureLayout(ImageLayout layout)
        {
        }

        @Override
        public final int getRecordCount()
        {
            return 45;
        }
    }

    public static final class PlainLayoutShadow extends PlainLayoutBase
    {


        @Override
        public final int getChannelCount()
        {
            return 43;
        }

        @Override
        public final short getFallbackCodec() {
            return 0;
        }

        @Override
        public final void configureLayout(ImageLayout layout)
        {
        }


        @Override
        public final int getRecordCount()
        {
            return 45;
        }
    }

    public static final class PlainLayoutSplit extends PlainLayoutBase
    {

        @Override
        public final int getChannelCount()
        {
            return 43;
        }

        @Override
        public final short getFallbackCodec() {
            return 0;
        }


        @Override
        public final void configureLayout(ImageLayout layout)
        {
        }

        @Override
        public final int getRecordCount()
        {
            return 45;
        }
    }

    /**
     * The only variant reporting 42 channels.
     */
    public static final class PlainLayoutStacked extends PlainLayoutBase
    {
        @Override
        public final int getChannelCount()
        {
            return 42;
        }

        @Override
        public final short getFallbackCodec()
        {
            return 0;
        }

        @Override
        public final void configureLayout(ImageLayout layout)
        {
        }

        @Override
        public final int getRecordCount()
        {
            return 45;
        }
    }

    /**
     * StandardLayoutBase variant that keeps the outer default of 3 channels rather than 43, with
     * record count 45.
     */
    public static final class PlainLayoutTab extends StandardLayoutBase
    {


        @Override
        public final int getChannelCount()
        {
            return 3;
        }

        @Override
        public final short getFallbackCodec()
        {
            return 0;
        }

        @Override
        public final void configureLayout(ImageLayout layout) {
        }

        @Override
        public final int getRecordCount()
        {
            return 45;
        }
    }

    /**
     * Same values as PlainLayoutCompact, PlainLayoutEdge, PlainLayoutRound, PlainLayoutShadow and
     * PlainLayoutSplit: 43 channels, codec 0, record count 45.
     */
    public static final class PlainLayoutWide extends PlainLayoutBase
    {
        @Override
        public final int getChannelCount()
        {
            return 43;
        }

        @Override
        public final short getFallbackCodec()
        {
            return 0;
        }

        @Override
        public final void configureLayout(ImageLayout layout)
        {
        }

        @Override
        public final int getRecordCount()
        {
            return 45;
        }
    }
}
