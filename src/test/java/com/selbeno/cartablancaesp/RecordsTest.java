/*
 * Robolectric test of records1BE2. With seeded Records_ and history keys, it must show the 7-pile
 * totals, the win rate and the best time. Its statistics dialog must count the history entries for
 * a chosen game number by pile count and deck size.
 */
package com.selbeno.cartablancaesp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

    @Test
    public void muestraLosRecordsYLasEstadisticasDeUnJuego() {
        // initcpu is static in recordutilsBE, so it is reset before the screen reads it.
        recordutilsBE.initcpu = 0;
        MenuTest.prefs().edit().putInt("Records_npar7tidas", 4).putInt("Records_fPganadas", 3)
                .putInt("Records_mejtmp7", 95).putInt("Records_Npartidas", 4)
                .putInt("jugadacount", 2).putLong("jugadajuego0", 9).putInt("jugadanmonts0", 7).putInt("jugadapbaraja0", 40)
                .putInt("jugadanum0", 3).putInt("jugadagan0", 1)
                .putLong("jugadajuego1", 9).putInt("jugadanmonts1", 8).putInt("jugadapbaraja1", 48)
                .putInt("jugadanum1", 2).putInt("jugadagan1", 2).commit();
        records1BE2 r = Robolectric.buildActivity(records1BE2.class).setup().get();
        assertEquals("4", ((TextView) r.findViewById(R.id.TV_JugadasPE)).getText().toString());
        // The win rate is won games over played games as a whole percent: 3 of 4 gives 75%.
        assertEquals("3 (75%)", ((TextView) r.findViewById(R.id.TV_GanadasPE)).getText().toString());
        assertEquals("95", ((TextView) r.findViewById(R.id.TV_MejorTE)).getText().toString());
        // A best time that was never stored shows as empty text rather than 0.
        assertEquals("", ((TextView) r.findViewById(R.id.TV_MejorTD)).getText().toString());

        r.findViewById(R.id.estadisticas).performClick();
        AlertDialog pedir = ShadowAlertDialog.getLatestAlertDialog();
        // The number field is the first child of the dialog's custom view.
        EditText numero = (EditText) ((android.view.ViewGroup) shadowOf(pedir).getView()).getChildAt(0);
        numero.setText("9");
        pedir.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog est = ShadowAlertDialog.getLatestAlertDialog();
        // Slot 0 is game 9 with 7 piles and 40 cards, num 3 and gan 1. It shows 3 played and 3 - 1
        // = 2 lost. Slot 1 has 8 piles and 48 cards, so 2 won shows under 8m48. A combination with
        // no entry shows 0.
        assertEquals("3", ((TextView) est.findViewById(R.id.TV_Jugadas7m40)).getText().toString());
        assertEquals("2", ((TextView) est.findViewById(R.id.TV_Perdidas7m40)).getText().toString());
        assertEquals("2", ((TextView) est.findViewById(R.id.TV_Ganadas8m48)).getText().toString());
        assertEquals("0", ((TextView) est.findViewById(R.id.TV_Jugadas8m40)).getText().toString());
    }
}
