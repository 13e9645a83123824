/*
 * Robolectric tests of the play rules and their options on Activity1BE. Each test stores option
 * booleans, loads a position with JuegoTest.cargada, taps with JuegoTest.tocar and compares
 * estado(). In the estado string, the first field is the move count, the next two groups are the
 * four free cells and the four foundations, then come the piles in order. The last tests cover tap
 * modes, automatic moves to the foundation, display options and sound.
 */
package com.selbeno.cartablancaesp;

import static com.selbeno.cartablancaesp.Activity1BE.FINAL;
import static com.selbeno.cartablancaesp.Activity1BE.MONTON;
import static com.selbeno.cartablancaesp.JuegoTest.cargada;
import static com.selbeno.cartablancaesp.JuegoTest.tocar;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Cartas: palo * 13 + valor; oros 1-12, copas 14-25, espadas 27-38, bastos 40-51
@RunWith(RobolectricTestRunner.class)
public class ReglasTest {

    /**
     * Must run before cargada or jugar for the option to take effect on that screen.
     */
    static void opcion(String clave, boolean valor) {
        MenuTest.prefs().edit().putBoolean(clave, valor).commit();
    }

    @Test
    public void montonVacioSoloReyYMismoPaloSinPCols() {
        opcion("PVacia", false);
        opcion("PCols", false);
        // The piles are oros 5, oros 4, empty, oros 12 and oros 3.
        Activity1BE juego = cargada("0;0,0,0,0;0,0,0,0;5;4;;12;3;;", 7);
        // With PVacia off, oros 5 onto the empty third pile is refused.
        tocar(juego, MONTON, 0);
        tocar(juego, MONTON + 2, 0);
        assertEquals("0;0,0,0,0;0,0,0,0;5;4;;12;3;;", juego.estado());
        // Oros 12 onto the empty pile is accepted. Then oros 4 onto oros 5, the same suit, is
        // accepted, giving two moves.
        tocar(juego, MONTON + 3, 0);
        tocar(juego, MONTON + 2, 0);
        tocar(juego, MONTON + 1, 0);
        tocar(juego, MONTON, 0);
        assertEquals("2;0,0,0,0;0,0,0,0;5,4;;12;;3;;", juego.estado());
    }

    @Test
    public void escalerasSegunCasillasLibresYPCsuper1() {
        // The free cells hold 40, 41 and 42, with one empty. The first pile is 19, 5, 17.
        String estado = "0;40,41,42,0;0,0,0,0;19,5,17;33;45;1;2;14;15";
        Activity1BE juego = cargada(estado, 7);
        // Moving all three cards from 19 onto 33 is refused. Moving 5 and 17 onto 45 is accepted
        // as one move. With PCsuper1 off, that same two-card move is refused.
        tocar(juego, MONTON, 0);
        tocar(juego, MONTON + 1, 0);
        assertEquals(estado, juego.estado());
        tocar(juego, MONTON, 1);
        tocar(juego, MONTON + 2, 0);
        assertEquals("1;40,41,42,0;0,0,0,0;19;33;45,5,17;1;2;14;15", juego.estado());
        opcion("PCsuper1", false);
        juego = cargada(estado, 7);
        tocar(juego, MONTON, 1);
        tocar(juego, MONTON + 2, 0);
        assertEquals(estado, juego.estado());
    }

    @Test
    public void devolverDelFinalYDeshacer() {
        // The oros foundation stands at 3. Taking oros 3 back onto 17 is one move, and deshacer
        // returns to the starting state. With PCfinal1 and PUndo off, the undo button is GONE and
        // the same move is refused.
        String estado = "0;0,0,0,0;3,0,0,0;17;20;21;22;23;24;25";
        Activity1BE juego = cargada(estado, 7);
        tocar(juego, FINAL, 0);
        tocar(juego, MONTON, 0);
        assertEquals("1;0,0,0,0;2,0,0,0;17,3;20;21;22;23;24;25", juego.estado());
        juego.findViewById(R.id.bdeshacer).performClick();
        assertEquals(estado, juego.estado());
        opcion("PCfinal1", false);
        opcion("PUndo", false);
        juego = cargada(estado, 7);
        assertEquals(View.GONE, juego.findViewById(R.id.bdeshacer).getVisibility());
        tocar(juego, FINAL, 0);
        tocar(juego, MONTON, 0);
        assertEquals(estado, juego.estado());
    }

    @Test
    public void sinNumerarNoSeMuestraNiEntraEnElHistorial() {
        // With PNumerados off, the game number label is hidden. After leaving with back and
        // starting another game, one loss is counted but no history entry is added.
        opcion("PNumerados", false);
        Activity1BE juego = JuegoTest.jugar(JuegoTest.partida(55, 7));
        assertEquals(View.INVISIBLE, juego.findViewById(R.id.tvjuego).getVisibility());
        juego.onBackPressed();
        JuegoTest.jugar(JuegoTest.partida(56, 7));
        assertEquals(1, MenuTest.prefs().getInt("Records_fPperdidas", 0));
        assertEquals(0, MenuTest.prefs().getInt("jugadacount", 0));
    }

    @Test
    public void unToqueVaAlFinalLuegoAUnMontonLuegoAUnaCasilla() {
        // With uclick on, a single tap moves the card. 44 goes to free cell 0, oros 3 goes to its
        // foundation, and 17 goes onto 5. That makes three moves.
        opcion("uclick", true);
        Activity1BE juego = cargada("0;0,0,0,0;2,0,0,0;19,3;17;5;44;38;36;37", 7);
        tocar(juego, MONTON + 3, 0);
        tocar(juego, MONTON, 1);
        tocar(juego, MONTON + 1, 0);
        assertEquals("3;44,0,0,0;3,0,0,0;19;;5,17;;38;36;37", juego.estado());
    }

    @Test
    public void dobleToqueSubeLaCartaAlFinal() {
        Activity1BE juego = cargada("0;0,0,0,0;2,0,0,0;19,3;17;5;44;38;36;37", 7);
        tocar(juego, MONTON, 1);
        // Winding the clock back 900 ms leaves the second tap 100 ms after the first. That is
        // inside the 400 ms window, so oros 3 goes up to its foundation as one move.
        JuegoTest.momento -= 900;
        tocar(juego, MONTON, 1);
        assertEquals("1;0,0,0,0;3,0,0,0;19;17;5;44;38;36;37", juego.estado());
    }

    @Test
    public void subirAutomaticamenteTrasCadaMovimiento() {
        opcion("subirauto", true);
        // With subirauto on, moving 17 onto 5 leaves oros 3 uncovered, and it goes to its
        // foundation by itself. Two moves are counted.
        Activity1BE juego = cargada("0;0,0,0,0;2,0,0,0;3,17;5;44;38;36;37;19", 7);
        tocar(juego, MONTON, 1);
        tocar(juego, MONTON + 1, 0);
        assertEquals("2;0,0,0,0;3,0,0,0;;5,17;44;38;36;37;19", juego.estado());
    }

    @Test
    public void lasOpcionesDePantallaCambianLoQueSeVe() {
        Activity1BE normal = JuegoTest.jugar(JuegoTest.partida(8, 7));
        assertEquals(View.VISIBLE, normal.findViewById(R.id.tvtiempo).getVisibility());
        // TCarta "50" halves the card width to within 1 px, CartasHD "HD" sets hd, and mostmp
        // false hides the timer. A move then plays the carta sound.
        MenuTest.prefs().edit().putString("TCarta", "50").putString("CartasHD", "HD").putBoolean("mostmp", false).commit();
        Activity1BE cambiada = JuegoTest.jugar(JuegoTest.partida(8, 7));
        assertEquals(View.GONE, cambiada.findViewById(R.id.tvtiempo).getVisibility());
        assertTrue(cambiada.hd);
        assertFalse(normal.hd);
        assertEquals(normal.anchoc / 2.0, cambiada.anchoc, 1.0);
        tocar(cambiada, MONTON, cambiada.ncartas(MONTON) - 1);
        tocar(cambiada, 0, 0);
        assertTrue(shadowOf(cambiada.soundPool).wasResourcePlayed(R.raw.carta));
    }
}
