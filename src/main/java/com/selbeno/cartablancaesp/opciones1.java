/*
 * Runs a settings screen that loads saved game options from the "CartablancaEsp" preferences into
 * radio groups and checkboxes, shows a preview card, and writes the controls back to the same
 * preferences in onPause. onCreate reads each preference and sets its control. It then calls
 * persvis, persvis2 and persvis3 so labels and enabled states match. It sizes the preview from the
 * visible window and draws it through dibcarta, which builds the card image with cnumeros. onPause
 * reads the controls rather than the fields, so the controls are what gets saved. Tapping the
 * preview opens colores1, and on its return the saved background index is reread and the card is
 * redrawn.
 */
package com.selbeno.cartablancaesp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public class opciones1 extends Activity {
    /**
     * Holds "Auto", "Original" or a percentage as a decimal string; the picker dialog only
     * produces values from 10 to 100. It is saved under the key "TCarta".
     */
    String Tcarta;
    /**
     * Holds "Auto", "HD" or "LD". dibcarta and onPause rebuild it from radioGroup3, and it keeps
     * its old value if no button there is checked.
     */
    String Rcarta;

    boolean mostmp;
    boolean mosmov;
    boolean mosrep;
    boolean sonido;
    boolean disp43;
    boolean uclick;
    boolean dclickfinal;
    boolean dclickextra;
    boolean dclickesc;
    boolean subirauto;

    /**
     * Background colour index used by dibcarta. No control on this screen changes it; it is only
     * read from preferences, in onCreate and onActivityResult.
     */
    int ctapete;
    boolean numgrandes;

    boolean sentidoreloj;
    boolean ordenar;
    /**
     * Set when colores1 is launched so that repeated taps on the preview start it only once;
     * onActivityResult clears it.
     */
    boolean pausado = false;

    /**
     * Card height in pixels, one eighth of the larger visible window dimension; anchoc is derived
     * from it in dibcarta.
     */
    int altoc;
    int anchoc;

    /**
     * Reference card sizes for the low- and high-definition artwork. dibcarta copies one pair into
     * oalto/oancho, and cnumeros scales its hard-coded drawing coordinates by altoc/oalto and
     * anchoc/oancho.
     */
    final double oaltold = 110;
    final double oanchold = 80;
    final double oaltohd = 351;
    final double oanchohd = 229;
    double oalto;
    double oancho;

    /**
     * Kept so onPause can dismiss a dialog that is still showing.
     */
    AlertDialog alertDialog = null;

    private ConsentInformation consentInformation;


    /**
     * Returns the right edge of the visible display frame, which equals its width only when the
     * frame starts at x = 0.
     */
    int Width(){
        Rect rectgle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectgle);
        return rectgle.right;
    }
    /**
     * Returns the bottom coordinate of the visible frame, so any top inset of the frame is counted
     * in the result.
     */
    int Height(){
        Rect rectgle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectgle);
        return rectgle.bottom;
    }


    /**
     * Stretches each bitmap on its own to anchoc x altoc and draws bmp2 over bmp1, using bmp1's
     * pixel config. anchoc and altoc must already be set by dibcarta, because Bitmap.createBitmap
     * rejects a width or height of zero.
     */
    public Bitmap overlay(Bitmap bmp1, Bitmap bmp2) {

        Bitmap bmOverlay = Bitmap.createBitmap(this.anchoc, this.altoc, bmp1.getConfig());
        Paint paint= new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);

        Matrix scalePuntaMatrix = new Matrix(); //matriz de transformación, escala en este caso.
        scalePuntaMatrix.postScale((float)(this.anchoc*1.0/bmp1.getWidth()), (float)(this.altoc*1.0/bmp1.getHeight()));

        Matrix scaleMarcoMatrix = new Matrix(); //matriz de transformación, escala en este caso.
        scaleMarcoMatrix.postScale((float)(this.anchoc*1.0/bmp2.getWidth()), (float)(this.altoc*1.0/bmp2.getHeight()));
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(bmp1, scalePuntaMatrix, paint);   //operación de transformación de la matriz.
        canvas.drawBitmap(bmp2, scaleMarcoMatrix, paint);   //operación de transformación de la matriz.
        return bmOverlay;
    }

    /**
     * Shows the consent library's privacy options form; the dismiss callback ignores any
     * FormError.
     */
    public void loadForm() {
        UserMessagingPlatform.showPrivacyOptionsForm(opciones1.this, new ConsentForm.OnConsentFormDismissedListener() {
            @Override
            public void onConsentFormDismissed(FormError formError) {

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item is reported as handled, but only the home item closes the screen.
        if(item.getItemId()==android.R.id.home)
            finish(); // close this activity and return to preview activity (if there is any)

        return true;
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.opciones);
        // The up arrow is shown only when the device reports this system feature.
        if(getPackageManager().hasSystemFeature("com.google.android.play.feature.HPE_EXPERIENCE"))
            getActionBar().setDisplayHomeAsUpEnabled(true);

        SharedPreferences preferencias=getSharedPreferences("CartablancaEsp", Context.MODE_PRIVATE);

        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        // The update is asynchronous, so textGDPR is enabled and turned black only when the
        // callback reports that privacy options are REQUIRED. On failure the layout's own state
        // for that text is left in place.
        consentInformation.requestConsentInfoUpdate(
                this,
                params,
                () -> {

                    if (consentInformation.getPrivacyOptionsRequirementStatus() ==
                            ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED) {
                        findViewById(R.id.textGDPR).setEnabled(true);
                        ((TextView)findViewById(R.id.textGDPR)).setTextColor(Color.BLACK);
                    }
                },
                requestConsentError -> {
                    // Consent gathering failed.
                });

        // Any stored value other than "Auto" or "Original" is treated as a custom percentage and
        // selects radio2. The label showing the percentage is set later by persvis.
        Tcarta = preferencias.getString("TCarta", "Auto");
        if (Tcarta.equals("Auto"))
            ((RadioGroup)findViewById(R.id.radioGroup1)).check(R.id.radio0);
        else if (Tcarta.equals("Original"))
            ((RadioGroup)findViewById(R.id.radioGroup1)).check(R.id.radio1);
        else {
            ((RadioGroup) findViewById(R.id.radioGroup1)).check(R.id.radio2);
            findViewById(R.id.ET_TCarta).setVisibility(View.GONE);
            findViewById(R.id.TextView03).setVisibility(View.GONE);
        }
        Rcarta = preferencias.getString("CartasHD", "Auto");
        if (Rcarta.equals("Auto"))
            ((RadioGroup)findViewById(R.id.radioGroup3)).check(R.id.radio30);
        else if (Rcarta.equals("HD"))
            ((RadioGroup)findViewById(R.id.radioGroup3)).check(R.id.radio31);
        else
            ((RadioGroup)findViewById(R.id.radioGroup3)).check(R.id.radio32);
        mostmp = preferencias.getBoolean("mostmp", true);
        ((CheckBox)findViewById(R.id.cB_MTiempo)).setChecked(mostmp);
        mosmov = preferencias.getBoolean("mosmov", true);
        ((CheckBox)findViewById(R.id.cB_MMovimientos)).setChecked(mosmov);
        mosrep = preferencias.getBoolean("mosrep", true);
        ((CheckBox)findViewById(R.id.cB_MReparto)).setChecked(mosrep);
        sonido = preferencias.getBoolean("sonido", true);
        ((CheckBox)findViewById(R.id.cB_Sonido)).setChecked(sonido);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int cW = metrics.widthPixels;
        int cH = metrics.heightPixels;
        // Computes only a default from the real screen size: disp43 is true when the long/short
        // ratio is at least 1.5. For example, 1920x1080 gives 1.78 and so true, while 1024x768
        // gives 1.33 and so false. A stored value replaces it on the next line.
        if ((Math.max(cW, cH) * 1.0 / Math.min(cW, cH)) < 15.0 / 10.0)
            disp43 = false;
        else
            disp43 = true;

        disp43 = preferencias.getBoolean("disp43", disp43);
            ((CheckBox)findViewById(R.id.cB_Compacta)).setChecked(disp43);

        uclick=preferencias.getBoolean("uclick",false);
        ((CheckBox)findViewById(R.id.cB_UClick)).setChecked(uclick);

        dclickfinal=preferencias.getBoolean("dclickfinal",true);
        ((CheckBox)findViewById(R.id.cB_DClickfinal)).setChecked(dclickfinal);
        dclickextra=preferencias.getBoolean("dclickextra",true);
        ((CheckBox)findViewById(R.id.cB_DClickextra)).setChecked(dclickextra);
        dclickesc=preferencias.getBoolean("dclickesc",true);
        ((CheckBox)findViewById(R.id.cB_DClickescalera)).setChecked(dclickesc);

        subirauto=preferencias.getBoolean("subirauto",false);
        ((CheckBox)findViewById(R.id.cB_Subirauto)).setChecked(subirauto);

        ctapete = preferencias.getInt("ctapete", 0);
        numgrandes = preferencias.getBoolean("numgrandes", true);
        ((CheckBox)findViewById(R.id.cB_Numgrandes)).setChecked(numgrandes);
        // These run after all checkboxes and radios are set because they read those controls.
        // persvis3 may uncheck cB_Numgrandes when LD is selected, overriding the stored value.
        persvis();
        persvis2();
        persvis3();
        // For example, a visible frame reaching 1080 x 2340 gives altoc = 2340 / 8 = 292.
        altoc = Math.max(Width(),Height())/8;

        findViewById(R.id.imagecarta).getLayoutParams().height=(int)(altoc*1.2);
        // The width always uses the low-definition aspect ratio plus half a card height. With
        // altoc 292: (int)(292 / 110 * 80) = 212, plus 146, gives 358, and the padding is 29 on
        // each side.
        findViewById(R.id.imagecarta).getLayoutParams().width=(int)((int)(altoc/oaltold*oanchold)+altoc*0.5);
        findViewById(R.id.imagecarta).setPadding((int)(altoc*0.1),(int)(altoc*0.1),(int)(altoc*0.1),(int)(altoc*0.1));

        // Must come after altoc is set, since dibcarta derives anchoc and every bitmap size from
        // it.
        dibcarta();

        findViewById(R.id.imagecarta).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!pausado) {
                    pausado=true;
                    Intent myIntent = new Intent(opciones1.this, colores1.class);
                    startActivityForResult(myIntent, 900);
                }

            }
        });

        findViewById(R.id.cB_UClick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                persvis2();
            }
        });

        // Choosing Auto or Original only refreshes the radio2 label; Tcarta keeps its old value
        // until onPause reads the radio group.
        findViewById(R.id.radio0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                persvis();
            }
        });

        findViewById(R.id.radio1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                persvis();
            }
        });
        findViewById(R.id.radio2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a picker limited to 10..100 with wrapping turned off. It starts at 100
                // when no custom size is stored, otherwise at the current percentage.
                RelativeLayout rl=new RelativeLayout(opciones1.this);
                final NumberPicker numberPicker = new NumberPicker(opciones1.this);
                numberPicker.setMaxValue(100);
                numberPicker.setMinValue(10);
                numberPicker.setWrapSelectorWheel(false);
                if ((Tcarta.equals("Auto"))||(Tcarta.equals("Original")))
                    numberPicker.setValue(100);
                else
                    numberPicker.setValue(Integer.parseInt(Tcarta));

                rl.setGravity(Gravity.CENTER);
                rl.addView(numberPicker);
                AlertDialog.Builder builder = new AlertDialog.Builder(opciones1.this);
                builder.setTitle(getString(R.string.pickertam));
                builder.setView(rl);
                builder.setPositiveButton(R.string.aceptar, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        // Clearing focus commits any number typed into the picker before getValue
                        // reads it.
                        numberPicker.clearFocus();
                        Tcarta = Integer.toString(numberPicker.getValue());
                        persvis();
                    }
                });
                builder.setNeutralButton("100%", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Tcarta = "100";
                        persvis();

                    }
                });
                // Cancel and back-out share this logic. If no custom size was ever set, the radio
                // returns to the button matching Tcarta. If a custom size exists, radio2 stays
                // checked with the earlier percentage.
                builder.setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                        if (Tcarta.equals("Auto"))
                            ((RadioGroup) findViewById(R.id.radioGroup1)).check(R.id.radio0);
                        if (Tcarta.equals("Original"))
                            ((RadioGroup) findViewById(R.id.radioGroup1)).check(R.id.radio1);
                        persvis();
                    }
                });
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    public void onCancel(DialogInterface dialog)
                    {
                        if (Tcarta.equals("Auto"))
                            ((RadioGroup) findViewById(R.id.radioGroup1)).check(R.id.radio0);
                        if (Tcarta.equals("Original"))
                            ((RadioGroup) findViewById(R.id.radioGroup1)).check(R.id.radio1);
                        persvis();

                    }
                });
                // Stored in the field so onPause can dismiss it and the window is not left
                // attached to a paused activity.
                alertDialog =builder.create() ;
                alertDialog.show();
            }
        });
        // Each resolution choice redraws the preview and then updates whether large numbers may be
        // chosen. LD disables that option and unchecks it.
        findViewById(R.id.radio30).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dibcarta();
                persvis3();
            }
        });

        findViewById(R.id.radio31).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dibcarta();
                persvis3();
            }
        });
        findViewById(R.id.radio32).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dibcarta();
                persvis3();
            }
        });
        // cnumeros reads this checkbox directly, so a redraw is enough to show the change.
        findViewById(R.id.cB_Numgrandes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dibcarta();
            }
        });
        findViewById(R.id.textGDPR).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadForm();
            }
        });

    }
    /**
     * Single-click mode disables and unchecks all three double-click options. Turning it off
     * re-enables them but does not restore their earlier checked states.
     */
    protected  void persvis2()
    {
        if(((CheckBox)findViewById(R.id.cB_UClick)).isChecked())
        {
            findViewById(R.id.cB_DClickescalera).setEnabled(false);
            findViewById(R.id.cB_DClickfinal).setEnabled(false);
            findViewById(R.id.cB_DClickextra).setEnabled(false);
            ((CheckBox)findViewById(R.id.cB_DClickescalera)).setChecked(false);
            ((CheckBox)findViewById(R.id.cB_DClickfinal)).setChecked(false);
            ((CheckBox)findViewById(R.id.cB_DClickextra)).setChecked(false);
        }
        else
        {
            findViewById(R.id.cB_DClickescalera).setEnabled(true);
            findViewById(R.id.cB_DClickfinal).setEnabled(true);
            findViewById(R.id.cB_DClickextra).setEnabled(true);
        }
    }
    /**
     * Large numbers are unavailable with LD cards: the checkbox is disabled and unchecked. Any
     * other choice only re-enables it.
     */
    protected void persvis3(){
        if(((RadioGroup)findViewById(R.id.radioGroup3)).getCheckedRadioButtonId()==R.id.radio32)
        {
            findViewById(R.id.cB_Numgrandes).setEnabled(false);
            ((CheckBox)findViewById(R.id.cB_Numgrandes)).setChecked(false);
        }
        else findViewById(R.id.cB_Numgrandes).setEnabled(true);
    }
    /**
     * Shows the percentage in the radio2 label only while radio2 is checked, for example "…: 75
     * %".
     */
    protected  void persvis(){
        if(((RadioGroup)findViewById(R.id.radioGroup1)).getCheckedRadioButtonId()==R.id.radio2)
            ((TextView)findViewById(R.id.radio2)).setText(getString(R.string.tamano_personalizado)+": "+Tcarta+" %");
        else
            ((TextView)findViewById(R.id.radio2)).setText(getString(R.string.tamano_personalizado));
    }
    @Override
    public void onPause() {
        super.onPause();
        if (alertDialog != null && alertDialog.isShowing())
            alertDialog.dismiss();
        SharedPreferences.Editor editor;
        SharedPreferences prefs = getSharedPreferences("CartablancaEsp", Context.MODE_PRIVATE);
        editor = prefs.edit();

        // When radio2 is checked, the picked percentage in Tcarta is saved. If Tcarta is still
        // "Auto" or "Original" because no percentage was confirmed, the radio is moved back so the
        // screen matches the saved value.
        if(((RadioGroup)findViewById(R.id.radioGroup1)).getCheckedRadioButtonId()==R.id.radio0)
            Tcarta="Auto";
        else if(((RadioGroup)findViewById(R.id.radioGroup1)).getCheckedRadioButtonId()==R.id.radio1)
            Tcarta="Original";
        else {
            if (Tcarta.equals("Auto"))
                ((RadioGroup) findViewById(R.id.radioGroup1)).check(R.id.radio0);
            if (Tcarta.equals("Original"))
                ((RadioGroup) findViewById(R.id.radioGroup1)).check(R.id.radio1);
        }
        editor.putString("TCarta", Tcarta);
        // Each boolean is taken from its checkbox, so states changed by persvis2 and persvis3 are
        // saved as shown.
        mostmp= ((CheckBox)findViewById(R.id.cB_MTiempo)).isChecked();
        editor.putBoolean("mostmp", mostmp);
        mosmov= ((CheckBox)findViewById(R.id.cB_MMovimientos)).isChecked();
        editor.putBoolean("mosmov", mosmov);
        mosrep= ((CheckBox)findViewById(R.id.cB_MReparto)).isChecked();
        editor.putBoolean("mosrep", mosrep);
        sonido= ((CheckBox)findViewById(R.id.cB_Sonido)).isChecked();
        editor.putBoolean("sonido", sonido);
        disp43=((CheckBox)findViewById(R.id.cB_Compacta)).isChecked();
        editor.putBoolean("disp43",disp43);

       uclick=((CheckBox)findViewById(R.id.cB_UClick)).isChecked();
        editor.putBoolean("uclick",uclick);

        dclickfinal=((CheckBox)findViewById(R.id.cB_DClickfinal)).isChecked();
        editor.putBoolean("dclickfinal",dclickfinal);
        dclickextra=((CheckBox)findViewById(R.id.cB_DClickextra)).isChecked();
        editor.putBoolean("dclickextra",dclickextra);
        dclickesc=((CheckBox)findViewById(R.id.cB_DClickescalera)).isChecked();
        editor.putBoolean("dclickesc",dclickesc);

        subirauto=((CheckBox)findViewById(R.id.cB_Subirauto)).isChecked();
        editor.putBoolean("subirauto",subirauto);

        if(((RadioGroup)findViewById(R.id.radioGroup3)).getCheckedRadioButtonId()==R.id.radio30)
            Rcarta="Auto";
        else if(((RadioGroup)findViewById(R.id.radioGroup3)).getCheckedRadioButtonId()==R.id.radio31)
            Rcarta="HD";
        else if(((RadioGroup)findViewById(R.id.radioGroup3)).getCheckedRadioButtonId()==R.id.radio32)
            Rcarta="LD";

        editor.putString("CartasHD", Rcarta);
        numgrandes= ((CheckBox)findViewById(R.id.cB_Numgrandes)).isChecked();
        editor.putBoolean("numgrandes", numgrandes);
        // commit writes synchronously before onPause returns; its boolean result is not checked.
        editor.commit();
    }

    /**
     * Scales fotog by anchoc/oancho and altoc/oalto into a new anchoc x altoc bitmap. This fills
     * the card only when fotog's size matches the reference size in oancho x oalto.
     */
    public Bitmap cnumeros(Bitmap fotog, boolean medidasgr) {
        Paint paint= new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);

        Matrix scaleMarcoMatrix = new Matrix(); //matriz de transformación, escala en este caso.
        scaleMarcoMatrix.postScale((float)(anchoc/oancho), (float)(altoc/oalto));
        Bitmap ing=Bitmap.createBitmap(anchoc, altoc, fotog.getConfig());
        Canvas canvas = new Canvas(ing);
        canvas.drawBitmap(fotog, scaleMarcoMatrix, paint);

        // Draws a corner mark only for HD artwork with large numbers checked. The drawable
        // resource b and a bold black "1" are placed in one corner, then the canvas is rotated
        // 180° about its centre and both are drawn again in the opposite corner, upside down.
        // Example: altoc 292 and HD give a text size of 37 * 292 / 351 ≈ 30.8 and a baseline y of
        // about 33.3.
        if(((medidasgr)&&((CheckBox)findViewById(R.id.cB_Numgrandes)).isChecked())) {
            Bitmap photo = BitmapFactory.decodeResource(getResources(), R.drawable.b);
            photo=Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), scaleMarcoMatrix, true);
            Paint textPaint = new Paint();
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setColor(Color.BLACK);
            textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            textPaint.setFlags(Paint.FILTER_BITMAP_FLAG);
            textPaint.setAntiAlias(true);
            textPaint.setTextSize(37 * (float) (this.altoc / this.oalto));
            canvas.drawBitmap(photo, 5 * (float) (this.anchoc / oancho), 10 * (float) (this.altoc / this.oalto), null);
            canvas.drawText("1", 10 * (float) (this.anchoc / oancho), 40 * (float) (this.altoc / this.oalto), textPaint);
            canvas.rotate(180, this.anchoc / 2, this.altoc / 2);
            canvas.drawBitmap(photo, 5 * (float) (this.anchoc / oancho), 10 * (float) (this.altoc / this.oalto), null);
            canvas.drawText("1", 10 * (float) (this.anchoc / oancho), 40 * (float) (this.altoc / this.oalto), textPaint);
        }
        return ing;
    }
    /**
     * Chooses the artwork set, derives the card width, picks the background colour and sets the
     * preview image.
     */
    private void dibcarta(){
        Bitmap oro;
        if(((RadioGroup)findViewById(R.id.radioGroup3)).getCheckedRadioButtonId()==R.id.radio30)
            Rcarta="Auto";
        else if(((RadioGroup)findViewById(R.id.radioGroup3)).getCheckedRadioButtonId()==R.id.radio31)
            Rcarta="HD";
        else if(((RadioGroup)findViewById(R.id.radioGroup3)).getCheckedRadioButtonId()==R.id.radio32)
            Rcarta="LD";

        boolean gfx=true;
        // HD artwork is used when HD is chosen, or when Auto is chosen and the visible frame's
        // bottom exceeds 480 pixels. Otherwise low-definition artwork is used without the
        // large-number corners.
        if((Rcarta.equals("HD"))||((Rcarta.equals("Auto"))&&(Height()>480))) {
            oalto = oaltohd;
            oancho = oanchohd;

        }
        else {
            oalto = oaltold;
            oancho = oanchold;
            gfx=false;
        }
        // Keeps the chosen artwork's aspect ratio. With altoc 292: HD gives (int)(292 / 351 * 229)
        // = 190, and LD gives (int)(292 / 110 * 80) = 212.
        anchoc=(int)(altoc/oalto*oancho);
        int colorfondo;

        // Indices 1 to 5 each pick a fixed colour; 0 and any other value fall back to rgb(0, 128,
        // 128).
        if(ctapete==1)
            colorfondo= Color.rgb(190, 190, 190);
        else if(ctapete==2)
            colorfondo= Color.rgb(35, 67, 118);
        else if(ctapete==3)
            colorfondo= Color.rgb(55, 100, 67);
        else if(ctapete==4)
            colorfondo= Color.rgb(90, 28, 49);
        else if(ctapete==5)
            colorfondo= Color.rgb(92, 34, 33);
        else
            colorfondo= Color.rgb(0, 128, 128);

        if(gfx)
            oro = cnumeros(BitmapFactory.decodeResource(getResources(), R.drawable.oro1hd), true);
        else
            oro = cnumeros(BitmapFactory.decodeResource(getResources(), R.drawable.oro1), false);


        // cnumeros already returns an anchoc x altoc bitmap, so this second scaling uses a factor
        // of 1 and only copies it into foro.
        Matrix scaleMarcoMatrix = new Matrix(); //matriz de transformación, escala en este caso.
        scaleMarcoMatrix.postScale((float)(this.anchoc*1.0/oro.getWidth()), (float)(this.altoc*1.0/oro.getHeight()));
        Paint paint= new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        Bitmap foro=Bitmap.createBitmap(anchoc, altoc, oro.getConfig());
        Canvas canvas = new Canvas(foro);
        canvas.drawBitmap(oro, scaleMarcoMatrix, paint);
        ((ImageView)findViewById(R.id.imagecarta)).setImageBitmap(foro);
        findViewById(R.id.imagecarta).setBackgroundColor(colorfondo);

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // pausado is cleared for any returning request. Only request 900 rereads ctapete, and it
        // reads it from preferences, so the result code and intent data are ignored.
        pausado=false;
        if(requestCode==900) {
            SharedPreferences preferencias=getSharedPreferences("CartablancaEsp", Context.MODE_PRIVATE);
            ctapete = preferencias.getInt("ctapete", 0);

            dibcarta();
        }

    }


}
