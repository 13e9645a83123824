/*
 * Shows six table-colour swatches. Tapping one stores its index, 0 to 5, as the int "ctapete" in
 * the "CartablancaEsp" preferences and closes the screen. No result data is set, so the choice
 * travels only through that preference.
 */
package com.selbeno.cartablancaesp;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

public class colores1 extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.colores);

        // cada muestra guarda su color del tapete (0-5) y vuelve a opciones1
        for (int i = 0; i < 6; i++) {
            // Copied into a final local so each anonymous listener keeps its own index, because
            // the loop variable cannot be captured.
            final int ctapete = i;
            // The ids color0 to color5 are found by name at run time. If any is missing from the
            // layout, findViewById returns null and this line throws.
            findViewById(getResources().getIdentifier("color" + i, "id", getPackageName())).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferences.Editor editor = getSharedPreferences("CartablancaEsp", MODE_PRIVATE).edit();
                    editor.putInt("ctapete", ctapete);
                    // commit() writes synchronously, so the value is stored before finish()
                    // returns control to the previous screen.
                    editor.commit();
                    finish();
                }
            });
        }
    }
}
