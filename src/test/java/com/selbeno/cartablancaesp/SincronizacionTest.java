/*
 * Robolectric tests of syncing records with the records server and with Play Games leaderboards
 * and achievements. Before each test, a local Servidor is started and the app's Servidor
 * preference is pointed at its port. The server's users and the static Play Games maps are
 * cleared, and recordutilsBE's static sync state is reset. Afterwards the player is signed out and
 * the server is stopped. Tests seed local records, sign a player in, open the menu and poll with
 * esperar until the background sync reaches the expected state. DemoTest reuses esperar.
 */
package com.selbeno.cartablancaesp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.sun.net.httpserver.HttpServer;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import servidor.Servidor;

@RunWith(RobolectricTestRunner.class)
public class SincronizacionTest {
    HttpServer servidor;

    @Before
    public void arrancarServidor() throws Exception {
        // The port is read back from the started server, so the app talks to whichever port it
        // bound.
        servidor = Servidor.arrancar(0);
        MenuTest.prefs().edit().putString("Servidor", "http://127.0.0.1:" + servidor.getAddress().getPort()).commit();
        // These stores are static and would carry over between tests, so each test starts with
        // them empty.
        Servidor.usuarios.clear();
        LeaderboardsClient.SCORES.clear();
        LeaderboardsClient.SIN_RED.clear();
        AchievementsClient.UNLOCKED.clear();
        // Resets recordutilsBE's static sync fields so each menu starts a fresh sync.
        recordutilsBE.initcpu = 0;
        recordutilsBE.leido = -1;
        recordutilsBE.cplayer = "";
        recordutilsBE.cplayer2 = "";
    }

    @After
    public void pararServidor() {
        // Signing out stops the player from carrying into the next test.
        GoogleSignIn.getClient(RuntimeEnvironment.getApplication(), GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).signOut();
        servidor.stop(0);
    }

    /**
     * Polls up to 200 times at 50 ms, about 10 s of real time. Each round runs the due main-looper
     * tasks so that work posted from background threads is handled. Fails if the condition is
     * still false at the end.
     */
    static void esperar(BooleanSupplier hecho) throws InterruptedException {
        for (int i = 0; i < 200 && !hecho.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(hecho.getAsBoolean());
    }

    /**
     * Stores the same values under Records_ and RecordsP_. With 7 piles: 3 played, 2 won, 1 lost
     * and best time 100. With 8 piles: 40 won and 60 lost.
     */
    static void recordsLocales() {
        MenuTest.prefs().edit().putInt("Records_npar7tidas", 3).putInt("RecordsP_npar7tidas", 3)
                .putInt("Records_fPganadas", 2).putInt("RecordsP_fPganadas", 2)
                .putInt("Records_fPperdidas", 1).putInt("RecordsP_fPperdidas", 1)
                .putInt("Records_mejtmp7", 100).putInt("RecordsP_mejtmp7", 100)
                //100 partidas de 8 montones con el 40% ganadas: no llega al logro del 75%
                .putInt("Records_dPganadas", 40).putInt("RecordsP_dPganadas", 40)
                .putInt("Records_dPperdidas", 60).putInt("RecordsP_dPperdidas", 60).commit();
    }

    @Test
    public void unJugadorNuevoSubeSusRecordsAlServidorYALosTablones() throws Exception {
        recordsLocales();
        //4 partidas ganadas en otro dispositivo
        for (String tablon : new String[]{"lb_partidas_jugadas_7_BE", "lb_partidas_ganadas_7_BE"}) {
            Map<String, Long> puntos = new HashMap<>();
            puntos.put("jugador1", 4L);
            LeaderboardsClient.SCORES.put(tablon, puntos);
        }
        GoogleSignIn.signInForTest("jugador1", "Ana");
        MenuTest.menu();
        // Done once initcpu has reached numrec and the server holds a record for jugador1.
        esperar(() -> recordutilsBE.initcpu == recordutilsBE.numrec && Servidor.usuarios.containsKey("jugador1"));
        // Local counts are added to the leaderboard ones: 3 + 4 = 7 played and 2 + 4 = 6 won. The
        // best time of 100 is kept as is. The server gets the same totals plus 40 + 60 = 100
        // eight-pile games played.
        assertEquals(7L, (long) LeaderboardsClient.SCORES.get("lb_partidas_jugadas_7_BE").get("jugador1"));
        assertEquals(6L, (long) LeaderboardsClient.SCORES.get("lb_partidas_ganadas_7_BE").get("jugador1"));
        assertEquals(100L, (long) LeaderboardsClient.SCORES.get("lb_mejor_tiempo_7_BE").get("jugador1"));
        Map<String, String> guardado = Servidor.usuarios.get("jugador1");
        assertEquals("7", guardado.get("PJF"));
        assertEquals("6", guardado.get("PGF"));
        assertEquals("100", guardado.get("MejTmpF"));
        assertEquals("100", guardado.get("PJD"));
        assertFalse(AchievementsClient.UNLOCKED.contains("jugador1/ach_ganar_75p_partidas_8_BE"));
    }

    @Test
    public void sinRedElTimerLeeLaPuntuacionDelJugadorYSumaLoPendienteUnaVez() throws Exception {
        //pendientes en el dispositivo: 2 ganadas y 1 perdida; en Play Games: 10 ganadas y 5 perdidas
        MenuTest.prefs().edit().putInt("Records_Npartidas", 3).putInt("RecordsP_Npartidas", 3)
                .putInt("Records_Pganadas", 2).putInt("RecordsP_Pganadas", 2)
                .putInt("Records_Pperdidas", 1).putInt("RecordsP_Pperdidas", 1).commit();
        LeaderboardsClient.SCORES.put("lb_partidas_ganadas_BE", new HashMap<>(Map.of("jugador4", 10L)));
        LeaderboardsClient.SCORES.put("lb_partidas_perdidas_BE", new HashMap<>(Map.of("jugador4", 5L)));
        // Reads of the leaderboards listed in SIN_RED fail. After three failures,
        // recordutilsBE.timer3 is set.
        LeaderboardsClient.SIN_RED.add("lb_partidas_ganadas_BE");
        LeaderboardsClient.SIN_RED.add("lb_partidas_perdidas_BE");
        GoogleSignIn.signInForTest("jugador4", "Pepe");
        MenuTest.menu();
        //tras tres fallos, el timer de reintentos lee a los 10 s la puntuacion del jugador
        esperar(() -> recordutilsBE.timer3 != null);
        // Real sleeps are needed because the retry timer runs on wall-clock time. The first wait
        // reaches initcpu 8 with the timer still set, and the second lets it move on.
        Thread.sleep(10000);
        esperar(() -> recordutilsBE.initcpu == 8 && recordutilsBE.timer3 != null);
        Thread.sleep(10000);
        esperar(() -> recordutilsBE.initcpu != 8);
        // The pending counts are added exactly once: 10 + 2 = 12 won and 5 + 1 = 6 lost. Adding
        // them twice would give 14 and 7.
        assertEquals(12L, (long) LeaderboardsClient.SCORES.get("lb_partidas_ganadas_BE").get("jugador4"));
        assertEquals(6L, (long) LeaderboardsClient.SCORES.get("lb_partidas_perdidas_BE").get("jugador4"));
    }

    @Test
    public void unJugadorConocidoSumaLoPendienteAlServidorYDesbloqueaLogros() throws Exception {
        // The server already holds jugador2. For 7 piles: 100 played, 80 won and 20 lost. For 8
        // piles: 120 played, 110 won and 10 lost. Best time and best moves are 50 and 30.
        Map<String, String> enServidor = new HashMap<>();
        String[][] records = {{"PJF", "100"}, {"PGF", "80"}, {"PPF", "20"}, {"PJD", "120"}, {"PGD", "110"}, {"PPD", "10"},
                {"PJ", "220"}, {"PG", "180"}, {"PP", "40"}, {"MejTmpF", "50"}, {"MejTmp", "50"}, {"MejMovF", "30"}, {"MejMov", "30"}};
        for (String[] r : records) enServidor.put(r[0], r[1]);
        enServidor.put("username", "jugador2");
        Servidor.usuarios.put("jugador2", enServidor);
        // Pending RecordsS_ values: one 7-pile game, won, with time 45.
        MenuTest.prefs().edit().putInt("RecordsS_npar7tidas", 1).putInt("RecordsS_fPganadas", 1)
                .putInt("RecordsS_mejtmp7", 45).commit();
        GoogleSignIn.signInForTest("jugador2", "Eva");
        MenuTest.menu();
        // The test waits until the VC key appears on the server before checking.
        esperar(() -> Servidor.usuarios.get("jugador2").containsKey("VC"));
        Map<String, String> guardado = Servidor.usuarios.get("jugador2");
        // The pending values are added: 100 + 1 = 101 played and 80 + 1 = 81 won. Time 45 beats
        // 50, and the 8-pile totals stay at 120. 110 of 120 eight-pile wins is about 92%, which
        // passes 75% and 90%. 81 of 101 seven-pile wins is about 80.2%, which passes 80%. Best
        // moves 30 passes under 40 but not under 25.
        assertEquals("101", guardado.get("PJF"));
        assertEquals("81", guardado.get("PGF"));
        assertEquals("45", guardado.get("MejTmpF"));
        assertEquals("120", guardado.get("PJD"));
        assertTrue(AchievementsClient.UNLOCKED.contains("jugador2/ach_ganar_75p_partidas_8_BE"));
        assertTrue(AchievementsClient.UNLOCKED.contains("jugador2/ach_ganar_90p_partidas_8_BE"));
        assertTrue(AchievementsClient.UNLOCKED.contains("jugador2/ach_ganar_80p_partidas_7_BE"));
        assertTrue(AchievementsClient.UNLOCKED.contains("jugador2/ach_menos_de_un_minuto_BE"));
        assertTrue(AchievementsClient.UNLOCKED.contains("jugador2/ach_menos_de_40_movimientos_BE"));
        assertFalse(AchievementsClient.UNLOCKED.contains("jugador2/ach_menos_de_25_movimientos_BE"));
    }

    @Test
    public void elMenuMuestraElAnuncioDelServidor() throws Exception {
        MainActivity menu = MenuTest.menu();
        // adweb turns true once the menu has shown the server's ad. The ad area's background must
        // then be Servidor.COLOR_ANUNCIO.
        esperar(() -> menu.adweb);
        assertEquals(Servidor.COLOR_ANUNCIO, ((ColorDrawable) menu.findViewById(R.id.RelativeLayout7).getBackground()).getColor());
    }

    @Test
    public void losBotonesDeRecordsAbrenPlayGamesYDesconectan() throws Exception {
        GoogleSignIn.signInForTest("jugador3", "Luis");
        records1BE2 r = Robolectric.buildActivity(records1BE2.class).setup().get();
        r.findViewById(R.id.records).performClick();
        // Each button opens a Play Games screen asynchronously, so the test polls until a start is
        // queued and then checks its action. Desconectar signs the player out before the click
        // returns.
        esperar(() -> shadowOf(r).peekNextStartedActivity() != null);
        assertEquals("com.google.android.gms.games.VIEW_LEADERBOARDS", shadowOf(r).getNextStartedActivity().getAction());
        r.findViewById(R.id.logros).performClick();
        esperar(() -> shadowOf(r).peekNextStartedActivity() != null);
        assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", shadowOf(r).getNextStartedActivity().getAction());
        r.findViewById(R.id.desconectar).performClick();
        assertNull(GoogleSignIn.getLastSignedInAccount(r));
    }
}
