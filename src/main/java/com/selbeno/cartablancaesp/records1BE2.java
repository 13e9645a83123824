/*
 * Shows a results screen with three groups of played, won and lost counts plus four record values
 * per group, all sized from the real display dimensions. onCreate sizes the buttons, margins and
 * labels and wires the buttons. onResume calls actualizacpu so the labels are refilled from the
 * inherited counters each time the screen returns. The statistics button asks for a game number,
 * scans the play records stored under indexed keys in the CartablancaEsp preferences, and shows
 * the counts for each deck size and pile count in a second dialog. The pausado flag stops a second
 * input dialog from opening while one is showing.
 */
package com.selbeno.cartablancaesp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.Games;

/**
 * Counters such as npar and pargan, defrec2, isSignedIn and desconectabotones are inherited from
 * recordutilsBE, and tjugada is the inner class declared in recordutils.
 */
public class records1BE2 extends recordutilsBE {

	int defrec = 0;
	/**
	 * Set when the game-number dialog opens and cleared by its accept button, its cancel button
	 * and its cancel listener, so a tap on statistics while it is shown does nothing.
	 */
	boolean pausado=false;
	/**
	 * Uses getRealMetrics, so the size covers the whole display, including areas the system bars
	 * occupy; each call queries the display again.
	 */
	public int Width()
	{
		DisplayMetrics p=new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getRealMetrics(p);
		return p.widthPixels;
	}

	public int Height()
	{
		DisplayMetrics p=new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getRealMetrics(p);
		return p.heightPixels;
	}

	@Override
	public void actualizacpu()
	{
		// The superclass version runs first, then this override writes the current field values
		// into the labels.
		super.actualizacpu();
		//Jugadas P
		String ganpor="",ganpor7="",ganpor8="";
		// The npar>0 guard avoids dividing by zero, which would give NaN or Infinity, and leaves
		// the suffix empty; e.g. pargan=3 and npar=8 give 37.5, which rounds to " (38%)".
		if (npar>0)ganpor=" ("+Math.round((double)pargan*100/npar)+"%)";
		if (npar7>0)ganpor7=" ("+Math.round((double)pargan7*100/npar7)+"%)";
		if (npar8>0)ganpor8=" ("+Math.round((double)pargan8*100/npar8)+"%)";
		((TextView)findViewById(R.id.TV_JugadasP)).setText(Integer.toString(npar));
		((TextView)findViewById(R.id.TV_GanadasP)).setText(Integer.toString(pargan)+ganpor);
		((TextView)findViewById(R.id.TV_PerdidasP)).setText(Integer.toString(parper));
		//Jugadas PE
		((TextView)findViewById(R.id.TV_JugadasPE)).setText(Integer.toString(npar7));
		((TextView)findViewById(R.id.TV_GanadasPE)).setText(Integer.toString(pargan7)+ganpor7);
		((TextView)findViewById(R.id.TV_PerdidasPE)).setText(Integer.toString(parper7));
		//Jugadas PD
		((TextView)findViewById(R.id.TV_JugadasPD)).setText(Integer.toString(npar8));
		((TextView)findViewById(R.id.TV_GanadasPD)).setText(Integer.toString(pargan8)+ganpor8);
		((TextView)findViewById(R.id.TV_PerdidasPD)).setText(Integer.toString(parper8));
		//Records P
		if (mejtmp!=defrec2)((TextView)findViewById(R.id.TV_MejorT)).setText(Integer.toString(mejtmp));else ((TextView)findViewById(R.id.TV_MejorT)).setText("");
		// Each record label here and on the line above shows its value, or is blanked when the
		// value still equals defrec2, so a group with no record yet shows nothing rather than that
		// marker.
		if (pertmp!=defrec2)((TextView)findViewById(R.id.TV_PeorT)).setText(Integer.toString(pertmp));else ((TextView)findViewById(R.id.TV_PeorT)).setText("");
		if (mejmov!=defrec2)((TextView)findViewById(R.id.TV_MejorM)).setText(Integer.toString(mejmov));else ((TextView)findViewById(R.id.TV_MejorM)).setText("");
		if (permov!=defrec2)((TextView)findViewById(R.id.TV_PeorM)).setText(Integer.toString(permov));else ((TextView)findViewById(R.id.TV_PeorM)).setText("");
		//Records PE
		if (mejtmp7!=defrec2)((TextView)findViewById(R.id.TV_MejorTE)).setText(Integer.toString(mejtmp7));else ((TextView)findViewById(R.id.TV_MejorTE)).setText("");
		if (pertmp7!=defrec2)((TextView)findViewById(R.id.TV_PeorTE)).setText(Integer.toString(pertmp7));else ((TextView)findViewById(R.id.TV_PeorTE)).setText("");
		if (mejmov7!=defrec2)((TextView)findViewById(R.id.TV_MejorME)).setText(Integer.toString(mejmov7));else ((TextView)findViewById(R.id.TV_MejorME)).setText("");
		if (permov7!=defrec2)((TextView)findViewById(R.id.TV_PeorME)).setText(Integer.toString(permov7));else ((TextView)findViewById(R.id.TV_PeorME)).setText("");
		//Records PD
		if (mejtmp8!=defrec2)((TextView)findViewById(R.id.TV_MejorTD)).setText(Integer.toString(mejtmp8));else ((TextView)findViewById(R.id.TV_MejorTD)).setText("");
		if (pertmp8!=defrec2)((TextView)findViewById(R.id.TV_PeorTD)).setText(Integer.toString(pertmp8));else ((TextView)findViewById(R.id.TV_PeorTD)).setText("");
		if (mejmov8!=defrec2)((TextView)findViewById(R.id.TV_MejorMD)).setText(Integer.toString(mejmov8));else ((TextView)findViewById(R.id.TV_MejorMD)).setText("");
		if (permov8!=defrec2)((TextView)findViewById(R.id.TV_PeorMD)).setText(Integer.toString(permov8));else ((TextView)findViewById(R.id.TV_PeorMD)).setText("");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so the recordsbe views already exist while the
		// superclass's onCreate runs.
		setContentView(R.layout.recordsbe);
		super.onCreate(savedInstanceState);
	    double defaultSize,defaultSize2;
	    int minSide;
	    // defaultSize drives the buttons and defaultSize2 drives the table labels; both come from
	    // the shorter side. For a 1080x2400 portrait screen this gives 43.2 and 36.
	    if (Width()<Height())
        {   defaultSize=Width()/25.0;
        	defaultSize2=Width()/30.0;
        	minSide=Width();
        }
		else
	    {   defaultSize=Height()/25.0;
			// In landscape the text scale shrinks more on less elongated screens; e.g. 2400x1080
			// has ratio 2.22, so 1080/25=43.2 becomes 43.2*0.92=39.74, and defaultSize2 is
			// 1080/28=38.57.
			defaultSize2=Height()/28.0;
			// A ratio of exactly 1.45 is not below 1.45, so it takes the 0.92 factor here and the
			// 2.4 height factor further down.
			if (Width()*1.0/Height()<1.45) defaultSize*=0.82;else defaultSize*=0.92;
			minSide=Height();
	    }
	    //Ponemos el tamaño mínimo de los botones
	    int anchoest=(int)(minSide/2.2);
	    // All four buttons share one width, the shorter side divided by 2.2; e.g. 1080/2.2 gives
	    // 490 pixels after truncation.
	    findViewById(R.id.estadisticas).getLayoutParams().width=anchoest;
	    findViewById(R.id.records).getLayoutParams().width=anchoest;
	    findViewById(R.id.logros).getLayoutParams().width=anchoest;
	    findViewById(R.id.desconectar).getLayoutParams().width=anchoest;
	    // Only wide landscape screens get the lower 2.15 height factor, e.g. 39.74*2.15 truncates
	    // to 85 pixels; portrait and near-square landscape use 2.4.
	    if (Width()*1.0/Height()>1.45 && Width()>Height())
	    {	findViewById(R.id.estadisticas).getLayoutParams().height=(int)(defaultSize*2.15);
	    	findViewById(R.id.records).getLayoutParams().height=(int)(defaultSize*2.15);
	    	findViewById(R.id.logros).getLayoutParams().height=(int)(defaultSize*2.15);
	    	findViewById(R.id.desconectar).getLayoutParams().height=(int)(defaultSize*2.15);
	    }
	    else
	    {	findViewById(R.id.estadisticas).getLayoutParams().height=(int)(defaultSize*2.4);
	    	findViewById(R.id.records).getLayoutParams().height=(int)(defaultSize*2.4);
	    	findViewById(R.id.logros).getLayoutParams().height=(int)(defaultSize*2.4);
	    	findViewById(R.id.desconectar).getLayoutParams().height=(int)(defaultSize*2.4);
	    }
		((Button)findViewById(R.id.records)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)defaultSize);
		((Button)findViewById(R.id.logros)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)defaultSize);
		((Button)findViewById(R.id.desconectar)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)defaultSize);
		((Button)findViewById(R.id.estadisticas)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(defaultSize*0.9));
	    RelativeLayout.LayoutParams lparams =(RelativeLayout.LayoutParams)findViewById(R.id.estadisticas).getLayoutParams();
	    // Margins only work this way because each button's parent is a RelativeLayout. The first
	    // button gets a full defaultSize above and the last a full defaultSize below, with quarter
	    // gaps between; at 43.2 that is 43 and 10 pixels.
	    lparams.setMargins(0,(int)defaultSize, 0, (int)(defaultSize /4.0));
	    lparams =(RelativeLayout.LayoutParams)findViewById(R.id.logros).getLayoutParams();
	    lparams.setMargins(0,(int)(defaultSize /4.0), 0, (int)(defaultSize /4.0));
	    lparams =(RelativeLayout.LayoutParams)findViewById(R.id.records).getLayoutParams();
	    lparams.setMargins(0,(int)(defaultSize /4.0), 0, (int)(defaultSize /4.0));
	    lparams =(RelativeLayout.LayoutParams)findViewById(R.id.desconectar).getLayoutParams();
	    lparams.setMargins(0,(int)(defaultSize /4.0), 0, (int)defaultSize);
	    //Etiquetas TV_1 a TV_11
		for (int i=1;i<=11;i++)
		{	((TextView)findViewById(getResources().getIdentifier("TV_"+i,"id",getPackageName()))).setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(defaultSize2));
		    // The horizontal padding is two thirds of the label text size, e.g. 36/1.5=24 pixels.
		    findViewById(getResources().getIdentifier("TV_"+i,"id",getPackageName())).setPadding((int)(defaultSize2/1.5),0,(int)(defaultSize2/1.5),0);
		}
		//Ids
		((TextView)findViewById(R.id.TV_JugadasP)).setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(defaultSize2));
		((TextView)findViewById(R.id.TV_GanadasP)).setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(defaultSize2));
		((TextView)findViewById(R.id.TV_PerdidasP)).setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(defaultSize2));
		((TextView)findViewById(R.id.TV_MejorT)).setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(defaultSize2));
		((TextView)findViewById(R.id.TV_PeorT)).setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(defaultSize2));
		((TextView)findViewById(R.id.TV_MejorM)).setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(defaultSize2));
		((TextView)findViewById(R.id.TV_PeorM)).setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(defaultSize2));
		((TextView)findViewById(R.id.TV_JugadasPE)).setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(defaultSize2));
		((TextView)findViewById(R.id.TV_GanadasPE)).setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(defaultSize2));
		((TextView)findViewById(R.id.TV_PerdidasPE)).setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(defaultSize2));
		((TextView)findViewById(R.id.TV_MejorTE)).setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(defaultSize2));
		((TextView)findViewById(R.id.TV_PeorTE)).setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(defaultSize2));
		((TextView)findViewById(R.id.TV_MejorME)).setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(defaultSize2));
		((TextView)findViewById(R.id.TV_PeorME)).setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(defaultSize2));
		((TextView)findViewById(R.id.TV_JugadasPD)).setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(defaultSize2));
		((TextView)findViewById(R.id.TV_GanadasPD)).setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(defaultSize2));
		((TextView)findViewById(R.id.TV_PerdidasPD)).setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(defaultSize2));
		((TextView)findViewById(R.id.TV_MejorTD)).setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(defaultSize2));
		((TextView)findViewById(R.id.TV_PeorTD)).setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(defaultSize2));
		((TextView)findViewById(R.id.TV_MejorMD)).setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(defaultSize2));
		((TextView)findViewById(R.id.TV_PeorMD)).setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(defaultSize2));

		 // Only this listener opens a dialog, and pausado stops it from stacking a second input
		 // dialog on repeated taps.
		 findViewById(R.id.estadisticas).setOnClickListener(new View.OnClickListener()
         	{
				@Override
				public void onClick(View view)
				{
					//Sacamos el diálogo para que nos diga el juego
					if (pausado==false)
					{	pausado=true;
					    final RelativeLayout relativemain=new RelativeLayout(records1BE2.this);
					    final EditText edit=new EditText(records1BE2.this);
					    // The number input type shows a numeric keyboard; the value is still
					    // checked after parsing.
					    edit.setInputType(InputType.TYPE_CLASS_NUMBER);
						relativemain.setGravity(Gravity.CENTER);
						relativemain.addView(edit);
					    AlertDialog.Builder builder = new AlertDialog.Builder(records1BE2.this);
					    builder.setTitle(getString(R.string.djuego));
					    builder.setView(relativemain);
					    builder.setPositiveButton(R.string.aceptar, new DialogInterface.OnClickListener() 
					    {	@Override
					    	public void onClick(DialogInterface dialog, int which) 
					    	{	pausado=false;
					    		//cerramos el editor
                                InputMethodManager imm=(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    	        // The keyboard is hidden first, because it was forced visible when
                    	        // the dialog opened.
                    	        imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
                    	        //obtenemos el juego
					    		long jugadabuscada=-1;
					    		String valtxt=edit.getText().toString();
					    		// Empty or unparseable text throws, shows the nojuego toast and
					    		// leaves -1. Only values above zero go on to the search, so 0 is
					    		// ignored without a message.
					    		try{jugadabuscada=Long.parseLong(valtxt);}catch(Exception e){Toast.makeText(getApplicationContext(),getString(R.string.nojuego),Toast.LENGTH_SHORT).show();}
								//si el juego es válido entonces recorremos los juegos buscando en que modo de juego se jugó
								if (jugadabuscada>0)
					    		{	//creamos la lista de las jugadas del juego buscado y las estadísticas asociadas
									int jugadas7m40=0,ganadas7m40=0,jugadas7m48=0,ganadas7m48=0,jugadas8m40=0,ganadas8m40=0,jugadas8m48=0,ganadas8m48=0;
					    			// Play records are stored as jugadacount plus five keys per
					    			// record, each suffixed with its index from 0 to count-1.
					    			SharedPreferences prefs=getSharedPreferences("CartablancaEsp", MODE_PRIVATE);
					    			int jcount=prefs.getInt("jugadacount",0)-1;
					    			tjugada tprim=null,nueva;
					    			// Indices are read from highest to lowest. If several records
					    			// match the same deck and pile bucket, the one with the lowest
					    			// index is read last and its counts win.
					    			while (jcount>=0)
					    			{	nueva=new tjugada(-1,-1,-1,-1,-1,null);
										nueva.juego=prefs.getLong("jugadajuego"+jcount,-1);
						    			nueva.num=prefs.getInt("jugadanum"+jcount,-1);
										nueva.nmont=prefs.getInt("jugadanmonts"+jcount,-1);
										nueva.gan=prefs.getInt("jugadagan"+jcount,-1);
										// Key names and slot order differ: jugadanmonts fills
										// nmont and jugadapbaraja fills pbaraja, while the
										// constructor call above only passed -1 values.
										nueva.pbaraja=prefs.getInt("jugadapbaraja"+jcount,-1);
										// Each node points to the node read just before it, which
										// has the next higher index, so tprim ends as the head of
										// a chain from index 0 upward.
										nueva.ant=tprim;
										// Any deck value other than 40 goes to the 48 bucket, and
										// any pile count other than 7 goes to the 8 bucket,
										// including -1 for missing keys.
										if (nueva.juego==jugadabuscada)
										{	if (nueva.pbaraja==40)
							    			{	if (nueva.nmont==7)
												{	jugadas7m40=nueva.num;
													ganadas7m40=nueva.gan;
												}
								    			else
								    			{	jugadas8m40=nueva.num;
								    				ganadas8m40=nueva.gan;
								    			}
							    			}
							    			else
							    			{	if (nueva.nmont==7)
												{	jugadas7m48=nueva.num;
													ganadas7m48=nueva.gan;
												}
								    			else
								    			{	jugadas8m48=nueva.num;
								    				ganadas8m48=nueva.gan;
								    			}
							    			}
										}
										jcount--;
										tprim=nueva;
					    			}
					    			//si no se ha encontrado el juego buscado, salimos con Toast
					    			if (jugadas7m40==0 && jugadas7m48==0 && jugadas8m40==0 && jugadas8m48==0)
					    			{	Toast.makeText(getApplicationContext(),getString(R.string.noest),Toast.LENGTH_SHORT).show();
					    			}
					    			else //informamos de la estadística para el modo de juego solicitado
					    			{	View dialoglayout=getLayoutInflater().inflate(R.layout.estadisticas,null);
										// At least one bucket has a nonzero play count here; a
										// record whose num is 0 counts as not found and leads to
										// the noest toast instead.
										AlertDialog.Builder builder = new AlertDialog.Builder(records1BE2.this);
										builder.setView(dialoglayout);
										((TextView)dialoglayout.findViewById(R.id.TV_Jugadas7m40)).setText(Integer.toString(jugadas7m40));
										((TextView)dialoglayout.findViewById(R.id.TV_Jugadas7m48)).setText(Integer.toString(jugadas7m48));
										((TextView)dialoglayout.findViewById(R.id.TV_Jugadas8m40)).setText(Integer.toString(jugadas8m40));
										((TextView)dialoglayout.findViewById(R.id.TV_Jugadas8m48)).setText(Integer.toString(jugadas8m48));
										((TextView)dialoglayout.findViewById(R.id.TV_Ganadas7m40)).setText(Integer.toString(ganadas7m40));
										((TextView)dialoglayout.findViewById(R.id.TV_Ganadas7m48)).setText(Integer.toString(ganadas7m48));
										((TextView)dialoglayout.findViewById(R.id.TV_Ganadas8m40)).setText(Integer.toString(ganadas8m40));
										((TextView)dialoglayout.findViewById(R.id.TV_Ganadas8m48)).setText(Integer.toString(ganadas8m48));
										((TextView)dialoglayout.findViewById(R.id.TV_Perdidas7m40)).setText(Integer.toString(jugadas7m40-ganadas7m40));
										((TextView)dialoglayout.findViewById(R.id.TV_Perdidas7m48)).setText(Integer.toString(jugadas7m48-ganadas7m48));
										((TextView)dialoglayout.findViewById(R.id.TV_Perdidas8m40)).setText(Integer.toString(jugadas8m40-ganadas8m40));
										((TextView)dialoglayout.findViewById(R.id.TV_Perdidas8m48)).setText(Integer.toString(jugadas8m48-ganadas8m48));
										// Losses shown are plays minus wins for each bucket. The
										// dialog cannot be cancelled, so it closes only through
										// its button, which does nothing beyond the default
										// dismissal.
										builder.setTitle(getString(R.string.estjuego)+" "+jugadabuscada).setCancelable(false).setPositiveButton(getString(R.string.aceptar), new DialogInterface.OnClickListener() 
										{	@Override
											public void onClick(DialogInterface dialog, int id) 
											{
											}
										});
										AlertDialog alert = builder.create();
										alert.show();
					    			}
					    		}
					    	}
					    });
					    // The cancel button and the cancel listener below both clear pausado, so
					    // the back key or a tap outside also lets the dialog be opened again.
					    builder.setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() 
					    {	@Override
					    	public void onClick(DialogInterface dialog, int which) 
					        {	pausado=false;
					    	}
					    });
					    builder.setOnCancelListener(new DialogInterface.OnCancelListener()
					    {     @Override
					    	  public void onCancel(DialogInterface dialog)
							  {
					    		  pausado=false;
							  }
					    });
				        AlertDialog dialog=builder.create();
				        edit.requestFocus();
	                    // The soft input mode is set before show, so the keyboard opens with the
	                    // dialog on the focused EditText.
	                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
				        dialog.show();
					}
				}
             });
		//Tablones y logros de Play Games, y desconexion
		findViewById(R.id.records).setOnClickListener(v -> {
			// Nothing happens when isSignedIn is false. On success the leaderboard intent starts
			// with request code 9004; achievements use 9003, which keeps the two results apart.
			if (isSignedIn()) Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this)).getAllLeaderboardsIntent()
					.addOnSuccessListener(intent -> startActivityForResult(intent, 9004));
		});
		findViewById(R.id.logros).setOnClickListener(v -> {
			if (isSignedIn()) Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this)).getAchievementsIntent()
					.addOnSuccessListener(intent -> startActivityForResult(intent, 9003));
		});
		findViewById(R.id.desconectar).setOnClickListener(v -> desconectabotones());
	}
	@Override
	public void onResume()
	{
		super.onResume();
		// Refilling here updates the labels each time the activity returns, for example from the
		// Play Games screens opened above.
		actualizacpu();
	}
}
