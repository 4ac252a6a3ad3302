/*
 * Robolectric start-up test: it logs in, picks a project and waits until the home screen shows
 * that project's name, then saves main.png. The shown override captures each screen the shared
 * flow reports, so target/screens gets one PNG per screen. The fixed qualifiers and native
 * graphics mode give the images a set size and real drawing.
 */
package com.velravex.smartsitegov;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.velravex.smartsitegov.activity.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The app's start (README): splash, log-in as zhangwei, the project chosen, the home screen; each screen it
 * shows is written to target/screens.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h640dp-xhdpi")
public class StartTest extends AppTest {

    @Test
    public void startLogsInAndReachesHome() throws IOException {
        MainActivity main = logIn("zhangwei", "zw1234", "东湖花园二期住宅项目");
        // The home screen counts as reached only once rt_org_name shows the chosen project, not as
        // soon as the activity exists.
        waitFor(() -> "东湖花园二期住宅项目".equals(((TextView) main.findViewById(R.id.rt_org_name)).getText().toString()));
        screenshot(main, "main");
    }

    @Override
    protected void shown(Activity activity, String name) {
        try {
            screenshot(activity, name);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    static void screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        // The decor view must already be laid out, since a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
