/*
 * Robolectric tests that the options screens store their choices when paused and show them again
 * when reopened. personalizar holds rule options, and opciones1 holds play and display options.
 * colores1, reached from opciones1, picks the table colour. Each test changes widgets, pauses the
 * controller to trigger the save, then checks the stored keys and a fresh instance.
 */
package com.selbeno.cartablancaesp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class OpcionesTest {

    @Test
    public void personalizarGuardaYRecargaYSinNumeradosBloqueaRepetir() {
        ActivityController<personalizar> c = Robolectric.buildActivity(personalizar.class).setup();
        personalizar p = c.get();
        ((RadioGroup) p.findViewById(R.id.pradioGroup3)).check(R.id.pradio31);
        ((CheckBox) p.findViewById(R.id.cB_pvacia)).setChecked(false);
        // Turning numbered games off forces Repetir to pradio21, disables its second choice and
        // stores PRepetir as 1.
        p.findViewById(R.id.cB_pnumerados).performClick();
        RadioGroup repetir = p.findViewById(R.id.pradioGroup2);
        assertEquals(R.id.pradio21, repetir.getCheckedRadioButtonId());
        assertFalse(repetir.getChildAt(1).isEnabled());
        // The save happens on pause, so the preferences are only read after it.
        c.pause();
        SharedPreferences prefs = MenuTest.prefs();
        assertFalse(prefs.getBoolean("PNumerados", true));
        assertEquals(1, prefs.getInt("PRepetir", 0));
        // pradio31 in pradioGroup3 is stored as Pbaraja 48.
        assertEquals(48, prefs.getInt("Pbaraja", 0));
        personalizar otra = Robolectric.buildActivity(personalizar.class).setup().get();
        assertFalse(((CheckBox) otra.findViewById(R.id.cB_pvacia)).isChecked());
        assertEquals(R.id.pradio31, ((RadioGroup) otra.findViewById(R.id.pradioGroup3)).getCheckedRadioButtonId());
    }

    @Test
    public void opcionesGuardaYRecargaYColoresCambiaElTapete() {
        ActivityController<opciones1> c = Robolectric.buildActivity(opciones1.class).setup();
        opciones1 o = c.get();
        // Turning one-tap mode on disables the final double-tap box and stores dclickfinal as
        // false.
        o.findViewById(R.id.cB_UClick).performClick();
        assertFalse(o.findViewById(R.id.cB_DClickfinal).isEnabled());
        ((RadioGroup) o.findViewById(R.id.radioGroup1)).check(R.id.radio1);
        o.findViewById(R.id.imagecarta).performClick();
        Intent aColores = shadowOf(o).getNextStartedActivity();
        // The intent opciones1 sent is used to build a real colores1, so the pick goes through its
        // own listener into ctapete.
        colores1 colores = Robolectric.buildActivity(colores1.class, aColores).setup().get();
        colores.findViewById(R.id.color3).performClick();
        assertTrue(colores.isFinishing());
        // No result data is passed. The preview's new background for index 3 must therefore come
        // from the stored ctapete.
        shadowOf(o).receiveResult(aColores, Activity.RESULT_OK, null);
        assertEquals(Color.rgb(55, 100, 67), ((ColorDrawable) o.findViewById(R.id.imagecarta).getBackground()).getColor());
        c.pause();
        SharedPreferences prefs = MenuTest.prefs();
        assertEquals(3, prefs.getInt("ctapete", 0));
        assertTrue(prefs.getBoolean("uclick", false));
        assertFalse(prefs.getBoolean("dclickfinal", true));
        // radio1 in radioGroup1 is stored as the TCarta string "Original".
        assertEquals("Original", prefs.getString("TCarta", ""));
        opciones1 otra = Robolectric.buildActivity(opciones1.class).setup().get();
        assertTrue(((CheckBox) otra.findViewById(R.id.cB_UClick)).isChecked());
        assertEquals(R.id.radio1, ((RadioGroup) otra.findViewById(R.id.radioGroup1)).getCheckedRadioButtonId());
    }
}
