/*
 * Starts the main screen against servers whose data differs only in the version value, and reads
 * the title of the update dialog, or null when none appears within about a second. updateTitleFrom
 * copies the server data file with the version replaced, starts a second BackendServer on the copy
 * and points WebClient.SERVER_URL at it. Its finally block stops that server and calls Host.start
 * again.
 */
package eltetix.sub4subpro.videopromotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.widget.TextView;

import eltetix.sub4subpro.videopromotion.server.BackendServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The server's app version above 1.3 shows the update dialog; 1.3, or no plain number, none. */
@RunWith(RobolectricTestRunner.class)
public class UpdateNoticeJobTest {

    /** Starts the main screen; the update dialog it shows within a second, or null. */
    private static TextView updateTitle() {
        Robolectric.buildActivity(MainNewActivity.class).setup();
        long started = System.currentTimeMillis();
        // A second is the limit: when no dialog is expected, the wait ends on time rather than on
        // the condition.
        Host.await(() -> System.currentTimeMillis() - started > 1000 || updateDialog() != null);
        return updateDialog() == null ? null : updateDialog().findViewById(androidx.appcompat.R.id.alertTitle);
    }

    private static Dialog updateDialog() {
        Dialog latest = ShadowDialog.getLatestDialog();
        // Only a showing dialog with an appcompat alert title counts, so a dismissed dialog or one
        // without that title is not taken for the update dialog.
        return latest != null && latest.isShowing() && latest.findViewById(androidx.appcompat.R.id.alertTitle) != null ? latest : null;
    }

    @Test
    public void versionAbove13ShowsUpdateDialogAnd13None() throws Exception {
        Host.start();
        Host.signIn("g-update", "Uma");
        // The stock data answers 1.3, which equals the app's version, so no dialog appears.
        assertNull(updateTitle());
        assertNull(updateTitleFrom("1.4.2")); // not a plain number: no dialog, and no crash
        assertEquals("Update The App", updateTitleFrom("1.4").getText().toString());
    }

    /** updateTitle() with a server that answers that version. */
    private static TextView updateTitleFrom(String version) throws Exception {
        Path data = Files.createTempFile("data", ".json");
        // The replace needs the file to hold exactly "version": "1.3" with one space; any other
        // spacing leaves the copy unchanged, and the server would still answer 1.3.
        Files.writeString(data, Files.readString(Paths.get("stubs/server/data.json")).replace("\"version\": \"1.3\"", "\"version\": \"" + version + "\""));
        BackendServer newer = new BackendServer(data);
        newer.start();
        try {
            WebClient.SERVER_URL = newer.baseUrl();
            // Signs in again after the URL switch, so the user exists on the new server before the
            // main screen asks it for the version.
            Host.signIn("g-update", "Uma");
            return updateTitle();
        } finally {
            newer.stop();
            Host.start();
        }
    }
}
