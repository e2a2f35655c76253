package logcat;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Log viewer: shows the lines of the file named by the "targetFilename" argument, and a search box (hint from
 * "search_hint") that keeps only the lines holding the typed text. Written for LogActivity, its only user.
 */
public class LogcatFragment extends Fragment {
    public TextView logView;
    public EditText searchBox;
    public List<String> lines = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = requireArguments();
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        searchBox = new EditText(requireContext());
        searchBox.setHint(args.getString("search_hint"));
        searchBox.setSingleLine(true);
        root.addView(searchBox, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ScrollView scroll = new ScrollView(requireContext());
        logView = new TextView(requireContext());
        logView.setTypeface(Typeface.MONOSPACE);
        logView.setTextIsSelectable(true);
        scroll.addView(logView);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        File file = new File(args.getString("targetFilename", ""));
        try {
            lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            lines = new ArrayList<>();
            lines.add("Cannot read " + file + ": " + e);
        }
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showLines(s.toString());
            }
        });
        showLines("");
        return root;
    }

    /** Shows the lines that contain query, ignoring case; an empty query shows them all. */
    public void showLines(String query) {
        String q = query.toLowerCase(Locale.ROOT);
        StringBuilder text = new StringBuilder();
        for (String line : lines) {
            if (q.isEmpty() || line.toLowerCase(Locale.ROOT).contains(q)) {
                text.append(line).append('\n');
            }
        }
        logView.setText(text);
    }
}
