/*
 * Keeps one app-wide progress dialog in a static field and offers static helpers to show it, hide
 * it and check URL text. showProgressDialog builds a new full-screen, transparent, non-cancelable
 * dialog that plays a Lottie loader, but only when no dialog is currently showing.
 * hideProgressDialog dismisses that same shared instance. isValidUrl lowercases the text and tests
 * it against the platform web-URL pattern.
 */
package eltetix.sub4subpro.videopromotion.helper;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Patterns;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.airbnb.lottie.LottieAnimationView;

import eltetix.sub4subpro.videopromotion.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppGlobal {
    /**
     * Shared by every caller, so a show call made while another screen's dialog is visible does
     * nothing, and a single hide call closes it for all.
     */
    public static Dialog dialog;

    public static void showProgressDialog(Context activity) {
        if (activity != null) {
            try {
                if (dialog == null || !dialog.isShowing()) {
                    dialog = new Dialog(activity);
                    // The no-title feature is requested before setContentView, because Android
                    // rejects window feature requests once content has been added.
                    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.setCancelable(false);

                    dialog.setContentView(R.layout.dialog_progress);

                    // The current window attributes are copied first, so only the size and gravity
                    // set below change; the dialog then fills the screen with its content
                    // centered.
                    WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
                    Window window = dialog.getWindow();
                    wmlp.copyFrom(window.getAttributes());
                    wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    wmlp.height = WindowManager.LayoutParams.MATCH_PARENT;
                    wmlp.gravity = Gravity.CENTER;
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    window.setAttributes(wmlp);

                    LottieAnimationView animationView = dialog.findViewById(R.id.animationView);

                    animationView.setAnimation(R.raw.splash_loader);
                    animationView.playAnimation();

                    dialog.show();

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void hideProgressDialog(Context activity) {
        try {
            // If no dialog was ever created, dialog is null here and the NullPointerException is
            // caught below.
            if (activity != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isValidUrl(String url) {
        Pattern p = Patterns.WEB_URL;
        // matches() needs the whole lowercased string to fit the pattern, not just part of it; a
        // null url throws.
        Matcher m = p.matcher(url.toLowerCase());
        return m.matches();
    }

}
