package app.alert;

import androidx.fragment.app.FragmentActivity;

/**
 * Root of the app's activities.
 */
public class BaseActivity extends FragmentActivity {
}
