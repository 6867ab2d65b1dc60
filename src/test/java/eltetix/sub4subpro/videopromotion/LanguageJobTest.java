/*
 * Exercises LanguageActivity's seven-row picker. Row 0 is checked at start, and a tap on row 3
 * moves the single check there. Start then stores "es" under the Language preference, applies it
 * to the resources' locale and starts MainNewActivity, whose bottom navigation shows Spanish
 * titles. The tall h1200dp screen keeps all seven rows bound so each holder can be read.
 */
package eltetix.sub4subpro.videopromotion;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import eltetix.sub4subpro.videopromotion.activity.LanguageActivity;
import eltetix.sub4subpro.videopromotion.utils.SharedPreferencesApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** One language selected at a time; Start saves it, sets the locale, opens the main screen in it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class LanguageJobTest {

    /**
     * Reads the drawable resource the row's check image was created from; the row must be laid
     * out, or findViewHolderForAdapterPosition returns null.
     */
    private static int checkIcon(RecyclerView list, int row) {
        ImageView check = list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.imageCheckBox);
        return shadowOf(check.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tapSelectsOneLanguageAndStartAppliesIt() {
        LanguageActivity activity = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerViewLanguage);
        assertEquals(7, list.getAdapter().getItemCount());
        assertEquals(R.drawable.icon_true, checkIcon(list, 0));

        list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.linearSelectMain).performClick();
        // One looper pass lets the adapter rebind its rows after the selection change.
        Host.await(() -> true);
        for (int row = 0; row < 7; row++) {
            assertEquals(row == 3 ? R.drawable.icon_true : R.drawable.icon_false, checkIcon(list, row));
        }

        activity.findViewById(R.id.tv_start).performClick();
        assertEquals("es", new SharedPreferencesApp(activity).getPreferences("Language", ""));
        assertEquals("es", activity.getResources().getConfiguration().locale.getLanguage());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainNewActivity.class.getName(), next.getComponent().getClassName());

        // Built from the intent Start fired, so the main screen is created under the newly applied
        // locale.
        MainNewActivity main = Robolectric.buildActivity(MainNewActivity.class, next).setup().get();
        BottomNavigationView tabs = main.findViewById(R.id.bottom_navigation);
        assertEquals("Inicio", tabs.getMenu().findItem(R.id.nav_home).getTitle().toString());
    }
}
