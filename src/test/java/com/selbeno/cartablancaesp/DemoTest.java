/*
 * Robolectric tests of the game's demo mode. They cover reaching the demo from the help screen and
 * letting it play to a win without touches. They also check that its search runs off the main
 * thread and that a touch ends it and stops further moves. A demo must leave records, history and
 * saved or interrupted games untouched. Helpers from MenuTest, JuegoTest and SincronizacionTest
 * supply preferences, intents and polling.
 */
package com.selbeno.cartablancaesp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MotionEvent;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DemoTest {

    /**
     * Follows the real path menu, then Ayuda, then demo. The two activities are built separately,
     * so the help screen's result is handed back to the menu by hand with receiveResult. The menu
     * must then start Activity1BE.
     */
    static Intent demoDesdeAyuda() {
        MainActivity menu = MenuTest.menu();
        menu.findViewById(R.id.RelativeLayout6).performClick();
        Intent aAyuda = shadowOf(menu).getNextStartedActivity();
        Ayuda ayuda = Robolectric.buildActivity(Ayuda.class, aAyuda).setup().get();
        ayuda.findViewById(R.id.bdemo).performClick();
        assertTrue(ayuda.isFinishing());
        shadowOf(menu).receiveResult(aAyuda, Activity.RESULT_OK, shadowOf(ayuda).getResultIntent());
        Intent demo = shadowOf(menu).getNextStartedActivity();
        assertEquals(Activity1BE.class.getName(), demo.getComponent().getClassName());
        return demo;
    }

    @Test
    public void laDemoDeAyudaJuegaHastaGanarSinTocarNada() throws Exception {
        Activity1BE juego = Robolectric.buildActivity(Activity1BE.class, demoDesdeAyuda()).setup().get();
        assertTrue(juego.demo);
        // Polls until buscando clears. Only then is three minutes of main-looper time run, so the
        // demo's posted moves can play out.
        SincronizacionTest.esperar(() -> !juego.buscando);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        assertTrue(juego.terminado);
        int enfinal = 0;
        // cfinal holds a count per foundation. The demo has won only if these counts add up to
        // pbaraja, the whole deck.
        for (int f : juego.cfinal) enfinal += f;
        assertEquals(juego.pbaraja, enfinal);
        SharedPreferences p = MenuTest.prefs();
        // A demo must not count as a played game or enter the history. It must not leave a saved
        // or interrupted game, or write Anuncioi.
        assertEquals(0, p.getInt("Records_Npartidas", 0));
        assertEquals(0, p.getInt("jugadacount", 0));
        assertEquals(0, p.getInt("ncartas", 0));
        assertEquals(0, p.getInt("Rootncartas", 0));
        assertFalse(p.contains("Anuncioi"));
    }

    //Juego que apunta en que hilo busca la demostracion
    public static class DemoVigilada extends Activity1BE {
        /**
         * Set inside resolver() so the test can see which thread ran the search.
         */
        Thread hilo;

        @Override
        boolean resolver() {
            hilo = Thread.currentThread();
            return super.resolver();
        }
    }

    @Test
    public void laBusquedaDeLaDemoNoParaLaPantalla() throws Exception {
        DemoVigilada juego = Robolectric.buildActivity(DemoVigilada.class, JuegoTest.partida(0, 0).putExtra("Demo", true)).setup().get();
        SincronizacionTest.esperar(() -> !juego.buscando);
        // The search must not run on the main looper's thread.
        assertNotSame(Looper.getMainLooper().getThread(), juego.hilo);
    }

    @Test
    public void tocarLaMesaTerminaLaDemo() throws Exception {
        ActivityController<Activity1BE> c = JuegoTest.controlador(JuegoTest.partida(0, 0).putExtra("Demo", true));
        Activity1BE juego = c.get();
        SincronizacionTest.esperar(() -> !juego.buscando);
        // Any touch on the table ends the demo: the screen finishes and no interrupted game is
        // kept.
        juego.tapete.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(juego.isFinishing());
        assertEquals(0, MenuTest.prefs().getInt("Rootncartas", 0));
        //cerrada la pantalla, la demostracion no sigue jugando
        c.pause().stop().destroy();
        // Records the move count once the screen is destroyed. Three more minutes of looper time
        // must add no moves.
        int hechos = juego.movimientos;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        assertEquals(hechos, juego.movimientos);
    }
}
