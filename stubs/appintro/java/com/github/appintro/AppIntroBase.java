// Stand-in for com.github.appintro.AppIntroBase (AppIntro library, not served by any registry): an activity that
// pages through the slides added with addSlide, with skip, back, next and done buttons and a page indicator in its
// bottom bar. Subclasses react through onSkipPressed, onDonePressed and onSlideChanged.
package com.github.appintro;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.github.appintro.indicator.IndicatorController;

import java.util.ArrayList;
import java.util.List;

public abstract class AppIntroBase extends AppCompatActivity {
    private final List<Fragment> slides = new ArrayList<>();
    private ViewPager pager;
    private SlideAdapter adapter;
    private IndicatorController indicatorController;
    private int currentPosition;

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        pager = findViewById(R.id.view_pager);
        adapter = new SlideAdapter();
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Fragment old = slideAt(currentPosition);
                currentPosition = position;
                if (indicatorController != null) indicatorController.selectPosition(position);
                updateButtons();
                if (old != slideAt(position)) onSlideChanged(old, slideAt(position));
            }
        });
        findViewById(R.id.skip).setOnClickListener(v -> onSkipPressed(slideAt(currentPosition)));
        findViewById(R.id.done).setOnClickListener(v -> onDonePressed(slideAt(currentPosition)));
        findViewById(R.id.next).setOnClickListener(v -> pager.setCurrentItem(currentPosition + 1));
        findViewById(R.id.back).setOnClickListener(v -> pager.setCurrentItem(currentPosition - 1));
        updateButtons();
    }

    private Fragment slideAt(int position) {
        return position >= 0 && position < slides.size() ? slides.get(position) : null;
    }

    private void updateButtons() {
        if (pager == null) return;
        boolean last = currentPosition >= slides.size() - 1;
        findViewById(R.id.next).setVisibility(last ? View.GONE : View.VISIBLE);
        findViewById(R.id.done).setVisibility(last ? View.VISIBLE : View.GONE);
        findViewById(R.id.skip).setVisibility(last || currentPosition > 0 ? View.GONE : View.VISIBLE);
        findViewById(R.id.back).setVisibility(currentPosition > 0 && !last ? View.VISIBLE : View.GONE);
    }

    public void addSlide(Fragment fragment) {
        slides.add(fragment);
        if (adapter != null) adapter.notifyDataSetChanged();
        if (indicatorController != null) {
            indicatorController.initialize(slides.size());
            indicatorController.selectPosition(currentPosition);
        }
        updateButtons();
    }

    public void setIndicatorController(IndicatorController controller) {
        indicatorController = controller;
        ViewGroup container = findViewById(R.id.indicator_container);
        container.removeAllViews();
        container.addView(controller.newInstance(this));
        controller.initialize(slides.size());
        controller.selectPosition(currentPosition);
    }

    public void showStatusBar(boolean show) {
        if (show) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    protected void onSkipPressed(@Nullable Fragment currentFragment) {
    }

    protected void onDonePressed(@Nullable Fragment currentFragment) {
    }

    protected void onSlideChanged(@Nullable Fragment oldFragment, @Nullable Fragment newFragment) {
    }

    // As the library's own pager: a slide's view is in the pager (and so in the activity) when the slide's
    // onViewCreated runs.
    private final class SlideAdapter extends FragmentStatePagerAdapter {
        SlideAdapter() {
            super(getSupportFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            return slides.get(position);
        }

        @Override
        public int getCount() {
            return slides.size();
        }
    }
}
