/*
 * Shows the help screen; its demo button hands a result back to the activity that started this
 * one, then closes.
 */
package com.selbeno.cartablancaesp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class Ayuda extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ayuda);

        // la demostración la arranca el menú al recibir "demo"
        findViewById(R.id.bdemo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("demo", true);
                // Without this call before finish, the caller would receive RESULT_CANCELED and no
                // demo extra.
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
