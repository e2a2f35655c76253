package unnamed;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens. Helpers that set the action-bar title, control the toolbar or ask for permissions take
 * this type; the screens themselves use the AppCompat API they inherit.
 */
public abstract class BaseActivity extends AppCompatActivity {
}
