package brackets.fill;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts the app as Android does, with Robolectric as the host: the manifest's launcher activity
 * runs its splash to the end, the screen it starts opens, each screen's views are printed and the
 * select screen is drawn to target/select-screen.png. Run: mvn test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    /**
     * The host's part: media the players can open, AsyncTasks run as they are started, and frames
     * drawn as the virtual clock reaches them rather than moving it on.
     */
    static void host() {
        ShadowChoreographer.setPaused(true);
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(300, 0));
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Lets the given time pass on the main looper a millisecond at a time, as a clock does. */
    static void idle(long millis) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        main.idle();
        for (long i = 0; i < millis; i++)
            main.idleFor(Duration.ofMillis(1));
    }

    @Test
    public void start() throws Exception {
        host();
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = open(launch).get();
        print(splash);
        idle(5600);
        Activity select = open(shadowOf(splash).getNextStartedActivity()).get();
        idle(2000);
        print(select);

        View root = select.getWindow().getDecorView();
        letGoOfEndedAnimations(root);
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/select-screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot of the select screen: target/select-screen.png");
    }

    /**
     * A device lets go of a view's animation at the frame that ends it; this host redraws only the
     * dirty part of the window, so views that shared one fade-in can keep it, ended, and a drawing
     * outside a frame would show them at its first step.
     */
    static void letGoOfEndedAnimations(View view) {
        if (view.getAnimation() != null && view.getAnimation().hasEnded()) view.clearAnimation();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                letGoOfEndedAnimations(((ViewGroup) view).getChildAt(i));
    }

    /** Creates, starts and resumes the screen that the intent names. */
    static ActivityController<? extends Activity> open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup();
    }

    static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        print(screen.findViewById(android.R.id.content), "  ");
    }

    static void print(View view, String indent) {
        String id = view.getId() > 0 && view.getId() >>> 24 == 0x7f ? view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        if (view.getVisibility() == View.VISIBLE && (!id.isEmpty() || !text.isEmpty()))
            System.out.println(indent + view.getClass().getSimpleName() + " " + id + text);
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
    }
}
