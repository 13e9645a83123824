/*
 * An Android settings screen for the game that loads eight options from the private
 * "CartablancaEsp" preferences into checkboxes and two radio groups when created, and writes every
 * widget's state back under the same keys in onPause. The fields only mirror the widgets between
 * those two points. The persvis method ties the repeat radio group to the numbered checkbox, so
 * that group can be used only while that checkbox is ticked.
 */
package com.selbeno.cartablancaesp;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;

public class personalizar extends Activity {

    boolean pnumerados;
    boolean pcols;
    boolean pcsuper1;
    boolean pvacia;
    int prepetir;
    boolean pcfinal1;
    int pbaraja;
    boolean pundo;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Any item returns true, but only the home item closes the screen.
        if (id == android.R.id.home) {
            finish();
        }

        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personalizar);

        PackageManager pm = getPackageManager();

        // Check if HPE is supported.
        if (pm.hasSystemFeature("com.google.android.play.feature.HPE_EXPERIENCE")) {
            // Enable back navigation on the ActionBar's app icon.
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // recupero el estado de las preferencias y lo muestro en la pantalla
        SharedPreferences settings = getSharedPreferences("CartablancaEsp", MODE_PRIVATE);
        // Each setting is read with its own default (true for the booleans, 3 repeats, 40 cards),
        // and the key strings must match those used in onPause.
        pundo = settings.getBoolean("PUndo", true);
        ((CheckBox)findViewById(R.id.cB_pundo)).setChecked(pundo);

        pnumerados = settings.getBoolean("PNumerados", true);
        ((CheckBox)findViewById(R.id.cB_pnumerados)).setChecked(pnumerados);

        pvacia = settings.getBoolean("PVacia", true);
        ((CheckBox)findViewById(R.id.cB_pvacia)).setChecked(pvacia);

        pcols = settings.getBoolean("PCols", true);
        ((CheckBox)findViewById(R.id.cB_pcols)).setChecked(pcols);

        prepetir = settings.getInt("PRepetir", 3);
        // Any stored value other than 1 or 2, including the default 3, selects pradio23.
        if (prepetir==1) ((RadioGroup)findViewById(R.id.pradioGroup2)).check(R.id.pradio21);
        else if (prepetir==2) ((RadioGroup)findViewById(R.id.pradioGroup2)).check(R.id.pradio22);
        else ((RadioGroup)findViewById(R.id.pradioGroup2)).check(R.id.pradio23);

        pcfinal1 = settings.getBoolean("PCfinal1", true);
        ((CheckBox)findViewById(R.id.cB_pcfinal1)).setChecked(pcfinal1);

        pcsuper1 = settings.getBoolean("PCsuper1", true);
        ((CheckBox)findViewById(R.id.cB_pcsuper1)).setChecked(pcsuper1);

        pbaraja = settings.getInt("Pbaraja", 40);
        // Only 48 selects pradio31; 40 or any other value selects pradio30.
        if (pbaraja==48) ((RadioGroup) findViewById(R.id.pradioGroup3)).check(R.id.pradio31);
        else ((RadioGroup) findViewById(R.id.pradioGroup3)).check(R.id.pradio30);


        // This runs after the checkbox has been restored, so the radio group matches the loaded
        // state. If PNumerados was stored as false, it replaces the restored repeat choice with
        // pradio21.
        persvis();

        // al hacer click en numerados actualizo las opciones de repetir
        findViewById(R.id.cB_pnumerados).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                persvis();
            }
        });
    }
    public void persvis() {
            // When the box is unticked, pradio21 is forced and the whole group is disabled. For
            // example, unticking it and leaving the screen stores PRepetir as 1.
            if (!( (CheckBox)findViewById(R.id.cB_pnumerados)).isChecked()) {
                // no numerados
                ( (RadioGroup)findViewById(R.id.pradioGroup2)).check(R.id.pradio21);
                findViewById(R.id.textView31).setEnabled(false);
                for (int i = 0; i < ((RadioGroup) findViewById(R.id.pradioGroup2)).getChildCount(); i++) {
                    ((RadioGroup) findViewById(R.id.pradioGroup2)).getChildAt(i).setEnabled(false);
                }
            } else {
                // numerados
                findViewById(R.id.textView31).setEnabled(true);
                // Ticking the box enables the group again but keeps whichever button is already
                // checked.
                for (int i = 0; i < ((RadioGroup) findViewById(R.id.pradioGroup2)).getChildCount(); i++) {
                    ((RadioGroup) findViewById(R.id.pradioGroup2)).getChildAt(i).setEnabled(true);
                }
            }

    }
    public void onPause() {
        super.onPause();
        // guardo el estado de las preferencias
        SharedPreferences settings = getSharedPreferences("CartablancaEsp", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        pundo = ((CheckBox)findViewById(R.id.cB_pundo)).isChecked();
        editor.putBoolean("PUndo", pundo);
        pnumerados = ((CheckBox)findViewById(R.id.cB_pnumerados)).isChecked();
        editor.putBoolean("PNumerados", pnumerados);
        pcols = ((CheckBox)findViewById(R.id.cB_pcols)).isChecked();
        editor.putBoolean("PCols", pcols);
        pvacia = ((CheckBox)findViewById(R.id.cB_pvacia)).isChecked();
        editor.putBoolean("PVacia", pvacia);
        // If no button in the group matches, prepetir keeps the value loaded in onCreate.
        if (((RadioGroup)findViewById(R.id.pradioGroup2)).getCheckedRadioButtonId() == R.id.pradio21) prepetir=1;
        else if (((RadioGroup)findViewById(R.id.pradioGroup2)).getCheckedRadioButtonId() == R.id.pradio22) prepetir=2;
        else if (((RadioGroup)findViewById(R.id.pradioGroup2)).getCheckedRadioButtonId() == R.id.pradio23) prepetir=3;
        editor.putInt("PRepetir", prepetir);
        pcsuper1 = ((CheckBox)findViewById(R.id.cB_pcsuper1)).isChecked();
        editor.putBoolean("PCsuper1", pcsuper1);
        pcfinal1 = ((CheckBox)findViewById(R.id.cB_pcfinal1)).isChecked();
        editor.putBoolean("PCfinal1", pcfinal1);
        // As with prepetir, pbaraja keeps its loaded value when neither button is checked.
        if (((RadioGroup)findViewById(R.id.pradioGroup3)).getCheckedRadioButtonId() == R.id.pradio30) pbaraja=40;
        else if (((RadioGroup)findViewById(R.id.pradioGroup3)).getCheckedRadioButtonId() == R.id.pradio31) pbaraja=48;
        editor.putInt("Pbaraja", pbaraja);
        // commit writes synchronously, so the values are stored before the pause finishes.
        editor.commit();
    }
}
