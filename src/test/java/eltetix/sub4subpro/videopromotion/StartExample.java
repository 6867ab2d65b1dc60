/*
 * Builds the launcher activity, waits until it finishes, then builds whichever activity its intent
 * names. It draws that activity's window into a bitmap, writes it as a PNG and prints the reached
 * screen's name. NATIVE graphics mode is what makes drawing on a Canvas produce real pixels under
 * Robolectric.
 */
package eltetix.sub4subpro.videopromotion;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import eltetix.sub4subpro.videopromotion.activity.SplashMainActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a device would (README: the start command): the launcher activity, its two
 * seconds, then the screen it opens, printed and saved as target/start.png. Not part of the test
 * suite (surefire runs it only when named).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @Test
    public void start() throws Exception {
        Host.start();
        Activity splash = Robolectric.buildActivity(SplashMainActivity.class).setup().get();
        Host.await(splash::isFinishing);
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Class.forName with asSubclass turns the component name in the intent back into an
        // activity class, so the screen built is whichever one the launcher chose.
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        Host.await(() -> true);

        View decor = screen.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, and drawing the decor view captures the
        // whole window content.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory; try-with-resources closes the file even
        // if compress throws.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Reached " + screen.getClass().getSimpleName() + "; screenshot: target/start.png");
    }
}
