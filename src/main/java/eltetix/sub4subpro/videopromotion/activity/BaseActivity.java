package eltetix.sub4subpro.videopromotion.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Common parent of the app's AppCompat screens.
 */
public class BaseActivity extends AppCompatActivity {
}
