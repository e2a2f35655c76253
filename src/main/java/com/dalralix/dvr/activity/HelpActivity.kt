/*
 * Presents help content as swipeable tabs: a HelpPagerAdapter feeds a ViewPager that is linked to
 * a TabLayout, and each page is a HelpTabFragment whose layout resource arrives in its "id"
 * argument. The fragment inflates that layout and, for the welcome, FAQ, changelog and about
 * layouts, fills in text and wires buttons; any other layout is returned as inflated. On TV, text
 * switches to the medium text appearance. Store and promo buttons are shown or hidden according to
 * the install source and device.
 */
package com.dalralix.dvr.activity

import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.dalralix.dvr.R
import com.dalralix.dvr.core.AppSettings
import com.google.android.material.tabs.TabLayout
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.Locale
import java.util.Objects
import unnamed.ActionClickListener
import unnamed.ActivityHelper
import unnamed.AppComponents
import unnamed.BaseActivity
import unnamed.CameraHelpers
import unnamed.DeviceUtils
import unnamed.ExpandListener
import unnamed.IntParser2
import unnamed.PlatformUtils
import unnamed.ThemeUtils

class HelpActivity : BaseActivity() {
    /**
     * The adapter that provides a fragment for each of the help sections.
     */
    private lateinit var sectionsPagerAdapter: HelpPagerAdapter

    /**
     * The [ViewPager] that will host the section contents.
     */
    private lateinit var viewPager: ViewPager

    protected override fun onCreate(savedInstanceState: Bundle?) {
        val settings = AppSettings.getInstance(this)
        ThemeUtils.applyTheme(settings, this)
        super.onCreate(savedInstanceState)

        val window = getWindow()
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            window.setStatusBarColor(Color.BLACK)
        }

        IntParser2.applyDataRetention(settings.dataRetention)

        setContentView(R.layout.activity_help)
        val toolbar = findViewById<Toolbar?>(R.id.toolbar)
        setSupportActionBar(toolbar)

        ActivityHelper.setupEdgeToEdge(this, R.id.superLayout, false)

        // The adapter gets this activity and its support fragment manager; Objects.requireNonNull
        // throws NullPointerException if the manager is null.
        sectionsPagerAdapter = HelpPagerAdapter(this, Objects.requireNonNull(getSupportFragmentManager()))
        // Set up the ViewPager with the sections adapter.
        viewPager = checkNotNull(findViewById<ViewPager>(R.id.pager))
        viewPager.setAdapter(sectionsPagerAdapter)

        val tabs = checkNotNull(findViewById<TabLayout>(R.id.sliding_tabs))
        // setupWithViewPager builds the tabs from the pager's adapter, so the adapter must be set
        // on the pager first.
        tabs.setupWithViewPager(viewPager)

        val tabletSize =
            ActivityHelper.isTablet(this) || ActivityHelper.isWideScreen(this)
        // Tabs are fixed only on a TV that is also a tablet or wide screen; e.g. a phone, or a TV
        // failing both size checks, gets scrollable tabs.
        val tabMode = if ((AppComponents.get(this)
                .isTv && tabletSize)
        ) TabLayout.MODE_FIXED else TabLayout.MODE_SCROLLABLE
        tabs.setTabMode(tabMode)
    }


    /**
     * Returning true without adding any items leaves the options menu empty.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.getItemId()

        // After navigateUp the item still goes to the superclass, whose result is returned.
        if (id == android.R.id.home) {
            ActivityHelper.navigateUp(this)
        }
        return super.onOptionsItemSelected(item)
    }

    public override fun onPause() {
        CameraHelpers.onActivityPaused(this)
        super.onPause()
    }

    public override fun onResume() {
        CameraHelpers.onActivityResumed(this)
        super.onResume()
    }

    /**
     * Window flags and the action bar options and title are applied on every start, before
     * super.onStart.
     */
    protected override fun onStart() {
        ActivityHelper.applyWindowFlags(this)
        val actionBar = checkNotNull(getSupportActionBar())
        actionBar.setDisplayOptions(
            ActionBar.DISPLAY_SHOW_HOME or ActionBar.DISPLAY_HOME_AS_UP or ActionBar.DISPLAY_SHOW_TITLE
        )
        actionBar.setTitle(getString(R.string.help_title_help))
        super.onStart()
    }

    class HelpTabFragment : Fragment() {
        public override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View? {
            // requireArguments throws IllegalStateException when the fragment was created without
            // arguments, and "id" must be a layout resource id because it is inflated directly.
            val args = requireArguments()
            val id = args.getInt("id")
            // The view is inflated without attaching to container, because the fragment host
            // attaches it.
            val view = inflater.inflate(id, container, false)
            if (id == R.layout.tab_help) {
                val res = view.getResources()

                // Add welcome message in localized language
                val tvHelp = checkNotNull(view.findViewById<View>(R.id.message_help)) as TextView
                tvHelp.setText(res.getText(R.string.dialog_welcome_text))

                val context = view.getContext()
                val isTvMode = AppComponents.get(context).isTv
                if (isTvMode) {
                    tvHelp.setTextAppearance(android.R.style.TextAppearance_Medium)
                }

                val btnPolicy = checkNotNull(view.findViewById<View>(R.id.btn_youtube_promo)) as Button
                val youtubePromo = context.getString(R.string.url_youtube_promo)
                // The promo button is hidden when the promo URL string is empty or
                // PlatformUtils.isAmazonFireTablet returns true; otherwise it gets an
                // ActionClickListener with 4.
                if (TextUtils.isEmpty(youtubePromo) || PlatformUtils.isAmazonFireTablet()) {
                    btnPolicy.setVisibility(View.GONE)
                } else {
                    btnPolicy.setOnClickListener(
                        ActionClickListener(context, 4)
                    )
                }
            } else if (id == R.layout.tab_faq) {
                val context = view.getContext()
                val isTvMode = AppComponents.get(context).isTv
                if (isTvMode) {
                    val tvFaq = checkNotNull(view.findViewById<View>(R.id.message_faq)) as TextView
                    tvFaq.setTextAppearance(android.R.style.TextAppearance_Medium)
                }
            } else if (id == R.layout.tab_changelog) {
                val context = view.getContext()
                val isTvMode = AppComponents.get(context).isTv
                val txtChangelog = checkNotNull(view.findViewById<View>(R.id.message_changelog)) as TextView

                val reader: BufferedReader
                reader = BufferedReader(
                    InputStreamReader(context.getAssets().open("changelog.txt"), Charsets.UTF_8)
                )
                // use closes the reader, and the asset stream under it, after the whole file is
                // read as UTF-8 text; a missing changelog.txt makes open throw IOException.
                val buffer: String = reader.use { it.readText() }
                val spannable: Spannable = SpannableStringBuilder(buffer)
                // start holds the offset of the current line within buffer, so each span covers
                // exactly that line's characters.
                var start = 0
                for (line in buffer.lineSequence()) {
                    // Version header lines are shown in bold
                    if (line.startsWith("Version ")) {
                        spannable.setSpan(
                            StyleSpan(Typeface.BOLD), start,
                            start + line.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                    // Adding 1 steps over the line break; e.g. a 9-character header at offset 0 is
                    // bold from 0 to 9, and the next line starts at 10. This arithmetic holds when
                    // each line ends with a single \n.
                    start += line.length + 1
                }
                txtChangelog.setText(spannable)
                if (isTvMode) {
                    txtChangelog.setTextAppearance(android.R.style.TextAppearance_Medium)
                }
            } else if (id == R.layout.tab_about) {
                val context = view.getContext()
                val tvAbout = checkNotNull(view.findViewById<View>(R.id.message_about)) as TextView
                val format = context.getString(R.string.help_about)
                tvAbout.setText(
                    String.format(
                        Locale.US, format, context.getString(R.string.app_name),
                        DeviceUtils.getVersionName(context),
                        context.getString(R.string.email_support),
                        context.getString(R.string.url_homepage),
                        context.getString(R.string.copyright)
                    )
                )

                val isTvMode = AppComponents.get(context).isTv
                if (isTvMode) {
                    tvAbout.setTextAppearance(android.R.style.TextAppearance_Medium)
                }

                val imgIcon = view.findViewById<View>(android.R.id.icon) as ImageView
                imgIcon.setImageResource(R.mipmap.ic_launcher)

                imgIcon.setOnClickListener(
                    ActionClickListener(context, 0)
                )

                // Licenses
                val btnLicenses = view.findViewById<View>(R.id.btn_licenses) as Button
                btnLicenses.setOnClickListener(
                    ExpandListener(view, 0)
                )

                val installedFromAmazon = PlatformUtils.isInstalledFromAmazonStore(
                    context
                )

                val ib =
                    view.findViewById<View>(R.id.btn_buy_google_play) as ImageButton
                ib.setOnClickListener(
                    ActionClickListener(context, 1)
                )

                val ib2 =
                    view.findViewById<View>(R.id.btn_buy_amazon_appstore) as ImageButton
                ib2.setOnClickListener(
                    ActionClickListener(context, 2)
                )

                // Exactly one store button is visible: the Amazon Appstore one when the app was
                // installed from that store, and the Google Play one otherwise; both get listeners
                // regardless.
                if (installedFromAmazon) {
                    ib.setVisibility(View.GONE)
                    ib2.setVisibility(View.VISIBLE)
                } else {
                    ib.setVisibility(View.VISIBLE)
                    ib2.setVisibility(View.GONE)
                }

                // The same promo rule as the welcome tab applies here, but this button passes 3 to
                // ActionClickListener.
                val btnPolicy = view.findViewById<View>(R.id.btn_youtube_upgrade) as Button
                val youtubePromo = context.getString(R.string.url_youtube_promo)
                if (TextUtils.isEmpty(youtubePromo) || PlatformUtils.isAmazonFireTablet()) {
                    btnPolicy.setVisibility(View.GONE)
                } else {
                    btnPolicy.setOnClickListener(
                        ActionClickListener(context, 3)
                    )
                }
            }
            return view
        }
    }

    companion object {
        const val TAB_MODE_FIXED: Int = 0
    }
}
