/*
 * Follows the launch chain one activity at a time. It resolves the launcher through the package
 * manager, builds each activity with the intent that started it, lets the main looper run, saves a
 * screenshot and then takes whatever that screen started next from the shadow application. The
 * loop succeeds on the home class name. It fails when no next intent appears or after ten screens.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as Android would: the manifest's launcher activity (Robolectric creates the Application
 * first), then every screen that one starts, until the home screen. Each screen reached is saved as
 * target/screens/NN-Name.png. Run: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    private static final String HOME = "com.free.qrcode.barcode.scanner.home.MainActivity";

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // resolveActivity gives null when the manifest declares no launcher, and the next line
        // then throws.
        ResolveInfo launcher = app.getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(app, launcher.activityInfo.name);
        File dir = new File("target/screens");
        dir.mkdirs();
        for (int n = 1; intent != null && n <= 10; n++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Advances the main looper by 8 seconds and runs what was posted for that span, such
            // as delayed splash transitions, so that a screen's next start is recorded before it
            // is read.
            ShadowLooper.idleMainLooper(8, java.util.concurrent.TimeUnit.SECONDS);
            save(activity.getWindow().getDecorView(), new File(dir, String.format("%02d-%s.png", n, type.getSimpleName())));
            if (type.getName().equals(HOME)) {
                System.out.println("reached " + HOME);
                return;
            }
            // Takes one recorded start and removes it from the queue; null ends the loop.
            intent = shadowOf(app).getNextStartedActivity();
        }
        throw new AssertionError("the home screen was not reached");
    }

    private static void save(View view, File file) throws Exception {
        // Math.max(1, ...) because createBitmap throws on a zero width or height, which a view
        // that was never laid out has.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen " + file);
    }
}
