/*
 * Robolectric tests of MainActivity, the menu. They cover start-up counting and the rating prompt,
 * the play panel and the saved-game question, and a new game carried through to taps on
 * Activity1BE. They also cover the choose-game dialog, Continue with no saved game, and the offer
 * to resume an interrupted game. Other test classes reuse the helpers here to read the app's
 * preferences, build a menu, read the latest dialog's message and wait for the menu's delayed game
 * start.
 */
package com.selbeno.cartablancaesp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /**
     * The same CartablancaEsp file the app writes; tests seed and check all state through it.
     */
    static SharedPreferences prefs() {
        return org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("CartablancaEsp", Context.MODE_PRIVATE);
    }

    //El menu pide el anuncio al servidor: en las pruebas, a un puerto local cerrado
    static MainActivity menu() {
        // Only set when absent, so a test that already pointed Servidor at a running local server
        // keeps it.
        if (!prefs().contains("Servidor")) prefs().edit().putString("Servidor", "http://127.0.0.1:9").commit();
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        // idle() runs the main-looper tasks already due without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
        return menu;
    }

    static String mensaje() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    //Espera de carga(): el menu arranca la partida con un temporizador
    static Intent partidaArrancada(Activity menu) throws InterruptedException {
        // Polls up to 80 times at 100 ms, about 8 s of real time, idling the main looper each time
        // so the timer's start can arrive. Returns null if nothing was started.
        Intent siguiente = null;
        for (int i = 0; i < 80 && siguiente == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            siguiente = shadowOf(menu).getNextStartedActivity();
        }
        return siguiente;
    }

    @Test
    public void arrancaYCuentaLosArranques() {
        MainActivity menu = menu();
        assertEquals(View.GONE, menu.findViewById(R.id.opcs_layout).getVisibility());
        // Seeding Count at 10 makes the next start show the votar message. Its neutral button
        // leaves Count at 1.
        assertEquals(1, prefs().getInt("Count", 0));
        prefs().edit().putInt("Count", 10).commit();
        menu();
        assertEquals(menu.getString(R.string.votar), mensaje());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, prefs().getInt("Count", 0));
    }

    @Test
    public void jugarMuestraElPanelOPreguntaPorLaGrabada() {
        MainActivity menu = menu();
        menu.findViewById(R.id.RelativeLayout3).performClick();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.opcs_layout).getVisibility());
        // With a saved game (ncartas 40), the TVGrab label shows and Play asks about the saved
        // game instead of opening the panel.
        prefs().edit().putInt("ncartas", 40).commit();
        menu = menu();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.TVGrab).getVisibility());
        menu.findViewById(R.id.RelativeLayout3).performClick();
        assertEquals(menu.getString(R.string.partidagrabada), mensaje());
    }

    @Test
    public void nuevaPartidaLlegaAlJuegoYSeJuegaConToques() throws Exception {
        MainActivity menu = menu();
        menu.findViewById(R.id.RelativeLayout3).performClick();
        // m8mont picks 8 piles. The intent must carry Juego -100 and Cargar false, and the started
        // game must end up with a positive number.
        menu.findViewById(R.id.m8mont).performClick();
        Intent intent = partidaArrancada(menu);
        assertEquals(Activity1BE.class.getName(), intent.getComponent().getClassName());
        assertEquals(-100, intent.getLongExtra("Juego", 0));
        assertEquals(8, intent.getIntExtra("Nmonts", 0));
        assertFalse(intent.getBooleanExtra("Cargar", true));
        Activity1BE juego = JuegoTest.jugar(intent);
        assertEquals(8, juego.nmonts);
        assertTrue(juego.juego > 0);
        // The first pile's top card, moved to place 2, must land in extra[2] as one move.
        int carta = juego.cima(Activity1BE.MONTON);
        JuegoTest.tocar(juego, Activity1BE.MONTON, juego.ncartas(Activity1BE.MONTON) - 1);
        JuegoTest.tocar(juego, 2, 0);
        assertEquals(carta, juego.extra[2]);
        assertEquals(1, juego.movimientos);
    }

    @Test
    public void elegirJuegoRechazaVacioYRepetido() {
        MainActivity menu = menu();
        menu.findViewById(R.id.melegir).performClick();
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button with an empty field is refused with the nojuego toast.
        dialogo.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(menu.getString(R.string.nojuego), ShadowToast.getTextOfLatestToast());

        // PRepetir is set to 2 and a history entry exists for game 321 with 8 piles and 40 cards.
        // Entering 321 must then show yajugado and start nothing.
        prefs().edit().putInt("PRepetir", 2).putInt("jugadacount", 1).putLong("jugadajuego0", 321)
                .putInt("jugadanmonts0", 8).putInt("jugadapbaraja0", 40).putInt("jugadanum0", 1).commit();
        menu.findViewById(R.id.melegir).performClick();
        dialogo = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialogo.findViewById(1)).setText("321");
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(menu.getString(R.string.yajugado), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    @Test
    public void continuarSinPartidaGrabada() {
        MainActivity menu = menu();
        // With no ncartas stored, Continue only shows the nograbada toast.
        menu.findViewById(R.id.RelativeLayout4).performClick();
        assertEquals(menu.getString(R.string.nograbada), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ofreceRecuperarLaPartidaInterrumpida() {
        // A Rootncartas above 0 makes the menu offer to resume. Declining stores 0.
        prefs().edit().putInt("Rootncartas", 40).commit();
        MainActivity menu = menu();
        assertEquals(menu.getString(R.string.recuperar), mensaje());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, prefs().getInt("Rootncartas", -1));
    }
}
