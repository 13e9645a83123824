/*
 * Robolectric tests of Activity1BE, the game screen. The file also holds helpers that other test
 * classes reuse: they build game intents, start the screen with its start-up posts run, load a
 * saved position and tap cards. Tests compare estado() before and after taps. As the assertions
 * show, its first field is the move count, followed by two groups of four (the free cells, then
 * the foundations) and one field per pile. Each test seeds the preferences it needs before
 * building the screen.
 */
package com.selbeno.cartablancaesp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MotionEvent;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class JuegoTest {

    static SharedPreferences prefs() {
        return MenuTest.prefs();
    }

    /**
     * A juego of 0 leaves out Juego and Nmonts. The interrupted-game test relies on this to start
     * the screen without a specific deal. Cargar, Demo and Anuncioi are set on every intent.
     */
    static Intent partida(long juego, int nmonts) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity1BE.class);
        intent.putExtra("Cargar", false).putExtra("Demo", false).putExtra("Anuncioi", 0);
        if (juego != 0) intent.putExtra("Juego", juego).putExtra("Nmonts", nmonts);
        return intent;
    }

    static ActivityController<Activity1BE> controlador(Intent intent) {
        ActivityController<Activity1BE> c = Robolectric.buildActivity(Activity1BE.class, intent).setup();
        // Runs three seconds of main-looper time, so whatever the screen posted at start has run
        // before a test touches it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return c;
    }

    static Activity1BE jugar(Intent intent) {
        return controlador(intent).get();
    }

    /**
     * Fake event clock shared by every tap. Each tap moves it on 1000 ms, past the 400 ms
     * double-tap window, so consecutive taps stay separate. dobleToqueSubeLaCartaAlFinal winds it
     * back 900 ms, which leaves 100 ms between two taps.
     */
    static long momento;

    //Un toque en la carta pos del lugar; dos toques seguidos a menos de 400 ms son un doble toque
    static void tocar(Activity1BE juego, int lugar, int pos) {
        momento += 1000;
        // Aims at the horizontal middle of the place and 1 px inside the top edge of card pos, so
        // the touch lands on that card.
        float x = juego.xlugar(lugar) + juego.anchoc / 2f;
        float y = juego.ylugar(lugar, pos) + 1;
        // A lone ACTION_DOWN is enough for the screen to register a tap.
        juego.tapete.dispatchTouchEvent(MotionEvent.obtain(0, momento, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    static Activity1BE cargada(String estado, int nmonts) {
        // Seeds a saved game and starts it with Cargar=true, so the screen restores that position
        // instead of dealing. The saved game has ncartas 40, game 123, the given pile count, deck
        // 40, tiempo 30 and the given estado.
        prefs().edit().putInt("ncartas", 40).putLong("juego", 123).putInt("nmonts", nmonts).putInt("pbaraja", 40)
                .putInt("tiempo", 30).putString("estado", estado).commit();
        return jugar(partida(0, 0).putExtra("Cargar", true));
    }

    @Test
    public void elMismoNumeroDaElMismoReparto() {
        String reparto = jugar(partida(5, 7)).estado();
        assertEquals(reparto, jugar(partida(5, 7)).estado());
        assertNotEquals(reparto, jugar(partida(6, 7)).estado());
        Activity1BE juego = jugar(partida(5, 7));
        // With 40 cards and 7 piles, the first pile gets 6 cards and the last gets 5. With Pbaraja
        // 48 and 8 piles, every pile gets 6.
        assertEquals(7, juego.montones.length);
        assertEquals(6, juego.montones[0].size());
        assertEquals(5, juego.montones[6].size());
        // Pbaraja has to be stored before the next game is built for the 48-card deal to apply.
        prefs().edit().putInt("Pbaraja", 48).commit();
        juego = jugar(partida(5, 8));
        assertEquals(8, juego.montones.length);
        for (int j = 0; j < 8; j++) assertEquals(6, juego.montones[j].size());
    }

    @Test
    public void unMovimientoLegalYUnoRechazado() {
        // oros: 5 (5), 4 (4); copas: 4 (17)
        Activity1BE juego = cargada("0;0,0,0,0;0,0,0,0;1,2,5;4;17;3;;;", 7);
        // The first pair of taps tries oros 4 onto oros 5, which is refused and leaves the state
        // unchanged. The second pair puts copas 4 (17) onto oros 5, which is accepted and makes
        // the move count 1.
        tocar(juego, Activity1BE.MONTON + 1, 0);
        tocar(juego, Activity1BE.MONTON, 2);
        assertEquals("0;0,0,0,0;0,0,0,0;1,2,5;4;17;3;;;", juego.estado());
        tocar(juego, Activity1BE.MONTON + 2, 0);
        tocar(juego, Activity1BE.MONTON, 2);
        assertEquals("1;0,0,0,0;0,0,0,0;1,2,5,17;4;;3;;;", juego.estado());
    }

    @Test
    public void ganarGuardaRecordsEHistorialYBorraLaGrabada() {
        // 39 moves have been made and only card 51 (bastos 12) is left, on the first pile. Moving
        // it to the fourth foundation is move 40 and wins, which is why the best-move records read
        // 40.
        Activity1BE juego = cargada("39;0,0,0,0;10,10,10,9;51;;;;;;", 7);
        tocar(juego, Activity1BE.MONTON, 0);
        tocar(juego, Activity1BE.FINAL + 3, 0);
        assertTrue(juego.terminado);
        SharedPreferences p = prefs();
        // The win is counted in both the Records_ and RecordsS_ sets. History slot 0 gets game
        // 123, marked as won. Both the saved game (ncartas) and the interrupted game (Rootncartas)
        // are cleared to 0.
        assertEquals(1, p.getInt("Records_npar7tidas", 0));
        assertEquals(1, p.getInt("Records_fPganadas", 0));
        assertEquals(juego.tiempo, p.getInt("Records_mejtmp7", 0));
        assertEquals(40, p.getInt("Records_mejmov", 0));
        assertEquals(40, p.getInt("RecordsS_mejmov7", 0));
        assertEquals(1, p.getInt("RecordsS_npar7tidas", 0));
        assertEquals(1, p.getInt("jugadacount", 0));
        assertEquals(123, p.getLong("jugadajuego0", 0));
        assertEquals(1, p.getInt("jugadagan0", 0));
        assertEquals(0, p.getInt("ncartas", -1));
        assertEquals(0, p.getInt("Rootncartas", -1));
        // Pressing the end dialog's positive button finishes the screen and leaves Anuncioi stored
        // as 0.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(juego.isFinishing());
        assertEquals(0, p.getInt("Anuncioi", -1));
    }

    @Test
    public void atrasGrabaYCargarRestaura() {
        Activity1BE juego = jugar(partida(77, 8));
        // Moves the top card of the fourth pile to place 0, which counts as one move.
        tocar(juego, Activity1BE.MONTON + 3, juego.ncartas(Activity1BE.MONTON + 3) - 1);
        tocar(juego, 0, 0);
        String estado = juego.estado();
        // Back stores the game (ncartas 40) and clears Rootncartas. Loading with Cargar=true must
        // restore the state, the number 77, 8 piles and the single move.
        juego.onBackPressed();
        assertTrue(juego.isFinishing());
        assertEquals(40, prefs().getInt("ncartas", 0));
        assertEquals(0, prefs().getInt("Rootncartas", -1));
        Activity1BE otra = jugar(partida(0, 0).putExtra("Cargar", true));
        assertEquals(estado, otra.estado());
        assertEquals(77, otra.juego);
        assertEquals(8, otra.nmonts);
        assertEquals(1, otra.movimientos);
    }

    @Test
    public void recuperaLaPartidaInterrumpida() {
        ActivityController<Activity1BE> c = controlador(partida(91, 7));
        Activity1BE juego = c.get();
        tocar(juego, Activity1BE.MONTON, juego.ncartas(Activity1BE.MONTON) - 1);
        tocar(juego, 1, 0);
        // pause() alone stores the game under the Root keys. A plain intent without Juego then
        // resumes it instead of dealing.
        c.pause();
        assertEquals(40, prefs().getInt("Rootncartas", 0));
        Activity1BE recuperada = jugar(partida(0, 0));
        assertEquals(juego.estado(), recuperada.estado());
        assertEquals(91, recuperada.juego);
    }
}
