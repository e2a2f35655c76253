package com.dalralix.dvr.activity

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.dalralix.dvr.R

/**
 * The help screen's pages: one HelpTabFragment per tab layout (help, FAQ, changelog, about), titled from the
 * help_title_* strings. HelpTabFragment reads the layout id from its "id" argument.
 */
class SectionsPagerAdapter(private val context: Context, fm: FragmentManager) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val layouts = intArrayOf(R.layout.tab_help, R.layout.tab_faq, R.layout.tab_changelog, R.layout.tab_about)
    private val titles = intArrayOf(R.string.help_title_help, R.string.help_title_faq, R.string.help_title_changelog, R.string.help_title_about)

    override fun getItem(position: Int): Fragment =
        HelpActivity.HelpTabFragment().apply { arguments = Bundle().apply { putInt("id", layouts[position]) } }

    override fun getCount(): Int = layouts.size

    override fun getPageTitle(position: Int): CharSequence = context.getString(titles[position])
}
