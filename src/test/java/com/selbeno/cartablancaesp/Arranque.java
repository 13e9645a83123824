package com.selbeno.cartablancaesp;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

// Arranque: starts the app's menu through Robolectric as Android would, prints what it shows and
// writes the screen to target/menu.png. Not a test (the plain test run skips it): run it with main(),
// optionally with the address of the records and ads server, which it stores as the preference "Servidor".
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Arranque {

    public static void main(String[] args) {
        // The address reaches the test through a system property, because JUnitCore takes only the
        // class to run.
        if (args.length > 0) System.setProperty("servidor", args[0]);
        // The exit code is 0 only when the run succeeded, so scripts can check it.
        System.exit(new JUnitCore().run(Arranque.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void arrancar() throws Exception {
        if (System.getProperty("servidor") != null) {
            MenuTest.prefs().edit().putString("Servidor", System.getProperty("servidor")).commit();
        }
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Forty rounds of 50 ms real sleep plus 50 ms of looper time give about 2 s each, so
        // background work and delayed messages from the menu finish before the capture.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        View raiz = menu.getWindow().getDecorView();
        textos(raiz);
        // 720 x 1280 pixels is w360dp-h640dp at xhdpi, which is twice the density.
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        raiz.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        raiz.layout(0, 0, 720, 1280);
        raiz.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream("target/menu.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("pantalla: target/menu.png");
    }

    /**
     * Walks the tree depth-first in child order and prints only visible TextViews with non-empty
     * text.
     */
    static void textos(View v) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
            System.out.println(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) textos(((ViewGroup) v).getChildAt(i));
        }
    }
}
