package com.selbeno.cartablancaesp;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import java.util.Timer;

public class recordutilsBE extends recordutils {
	static int initcpu=0;
	static int mejmov7;
	static int permov7;
	static int mejtmp8;
	static int pertmp8;
	static int pertmp7;
	static int pmejtmp8;
	static int ppermov7;
	static int ppertmp7;
	static int leido=-1;
	static String cplayer="";
	static int collection=3;
	public static int maxreint=3;
	static Timer timer3;

// El servicio de cliente para juegos
	private GoogleSignInClient mGoogleSignInClient;
	GoogleSignInOptions signInOptions;
	int defrec2 = -1; //-1: ninguna mejora en este juego. 0: Inicializado, sin resultado. >=1, resultado correctamente almacenado.
	//Variables
	boolean conectado=false;
	int reintentos;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		signInOptions = GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN;
		mGoogleSignInClient = GoogleSignIn.getClient(this,
				new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).build());
		if (isSignedIn()) {
			Connected();
		}
	}

	protected void signInSilently() {
		GoogleSignInOptions signInOption = GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN;

		if (GoogleSignIn.hasPermissions(GoogleSignIn.getLastSignedInAccount(this),
				signInOption.getScopeArray())) {
			return;
		}

		GoogleSignInClient signInClient = GoogleSignIn.getClient(this, signInOption);
		signInClient.silentSignIn().addOnCompleteListener(this,
				new OnCompleteListener<GoogleSignInAccount>() {
					@Override
					public void onComplete(Task<GoogleSignInAccount> task) {
						if (task.isSuccessful()) {
							GoogleSignInAccount signedInAccount = task.getResult();

							if (isSignedIn()) {
								if (!conectado) {
									Connected();
								}
							}
						}
					}
				});
	}

	@Override
	public void onResume() {
		super.onResume();
		if(isSignedIn()){
			if (!conectado) {
				Connected();
			}
		}
		else{
			if (initcpu>0) signInSilently();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if(timer3!=null){
			timer3.cancel();
			timer3=null;
		}
		guardrecords(false);
		conectado=false;
	}

	@Override
	public void onStart() {
		super.onStart();
		SharedPreferences prefs = getSharedPreferences("CartablancaEsp", Context.MODE_PRIVATE);
		if(initcpu==0) cargarecords(prefs,"",true);
	}

	private void lMejMovF() {
		Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
				.loadPlayerCenteredScores(getString(R.string.leaderboard_menos_movimientos_7_BE),
						LeaderboardVariant.TIME_SPAN_ALL_TIME,
						collection,1,true)
				.addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<com.google.android.gms.games.LeaderboardsClient.LeaderboardScores>>() {
					@Override
					public void onSuccess(AnnotatedData<com.google.android.gms.games.LeaderboardsClient.LeaderboardScores> annotatedData) {
						processResultMejMovF(annotatedData, null, true, false);
					}
				})
				.addOnFailureListener(new OnFailureListener() {
					@Override
					public void onFailure(Exception e) {
						if (e.getMessage().startsWith(Integer.toString(26703))) { //no hay amigos, forzamos collection public.
							Depuracion2("no_friends:"+initcpu,false);
							collection=LeaderboardVariant.COLLECTION_PUBLIC;
							if(isSignedIn())lMejMovF();
						} else {
							reintentos++;
							if (e.getMessage().startsWith(Integer.toString(26504)) && reintentos == maxreint) { //No hay datos... parar tras reintentos.
								Depuracion2("no_data:" + isSignedIn(), false);
								if (isSignedIn() && mejmov7 == defrec2) {
									processResultMejMovF(null, null, false, false); //para forzar el último chequeo, aunque no haya datos... y propagar el resultado.
								}
							} else if (isSignedIn() && (reintentos < maxreint)) lMejMovF();
							else tim();
						}
					}
				});
	}

	private void iMejMovF() {
		Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
				.loadCurrentPlayerLeaderboardScore(getString(R.string.leaderboard_menos_movimientos_7_BE),
						LeaderboardVariant.TIME_SPAN_ALL_TIME,
						LeaderboardVariant.COLLECTION_PUBLIC)
				.addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
					@Override
					public void onSuccess(AnnotatedData<LeaderboardScore> annotatedData) {
						if(annotatedData!=null)processResultMejMovF(null,annotatedData,false,true);
						else{
							reintentos++;
							if(isSignedIn() && (reintentos<maxreint)) iMejMovF();
							else tim();
						}
					}
				})
				.addOnFailureListener(new OnFailureListener() {
					@Override
					public void onFailure(Exception e) {
						reintentos++;
						if(isSignedIn() && (reintentos<maxreint)) iMejMovF();
						else tim();
					}
				});}

	private void lPerTmpD() {
		Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
				.loadPlayerCenteredScores(getString(R.string.leaderboard_peor_tiempo_8_BE),
						LeaderboardVariant.TIME_SPAN_ALL_TIME,
						collection,1,true)
				.addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<com.google.android.gms.games.LeaderboardsClient.LeaderboardScores>>() {
					@Override
					public void onSuccess(AnnotatedData<com.google.android.gms.games.LeaderboardsClient.LeaderboardScores> annotatedData) {
						processResultPerTmpD(annotatedData, null, true, false);
					}
				})
				.addOnFailureListener(new OnFailureListener() {
					@Override
					public void onFailure(Exception e) {
						if (e.getMessage().startsWith(Integer.toString(26703))) { //no hay amigos, forzamos collection public.
							Depuracion2("no_friends:"+initcpu,false);
							collection=LeaderboardVariant.COLLECTION_PUBLIC;
							if(isSignedIn())lPerTmpD();
						} else {
							reintentos++;
							if (e.getMessage().startsWith(Integer.toString(26504)) && reintentos == maxreint) { //No hay datos... parar tras reintentos.
								Depuracion2("no_data:" + isSignedIn(), false);
								if (isSignedIn() && pertmp8 == defrec2)
									processResultPerTmpD(null, null, false, false); //para forzar el último chequeo, aunque no haya datos... y propagar el resultado.
							}
							else if(isSignedIn() && (reintentos<maxreint)) lPerTmpD();
							else tim();
						}
					}
				});
	}

	private void iPerTmpD() {
		Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
				.loadCurrentPlayerLeaderboardScore(getString(R.string.leaderboard_peor_tiempo_8_BE),
						LeaderboardVariant.TIME_SPAN_ALL_TIME,
						LeaderboardVariant.COLLECTION_PUBLIC)
				.addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
					@Override
					public void onSuccess(AnnotatedData<LeaderboardScore> annotatedData) {
						if(annotatedData!=null)processResultPerTmpD(null,annotatedData,false,true);
						else{
							reintentos++;
							if(isSignedIn() && (reintentos<maxreint)) iPerTmpD();
							else tim();
						}
					}
				})
				.addOnFailureListener(new OnFailureListener() {
					@Override
					public void onFailure(Exception e) {
						reintentos++;
						if(isSignedIn() && (reintentos<maxreint)) iPerTmpD();
						else tim();
					}
				});}

	private void lMejTmpD() {
		Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
				.loadPlayerCenteredScores(getString(R.string.leaderboard_mejor_tiempo_8_BE),
						LeaderboardVariant.TIME_SPAN_ALL_TIME,
						collection,1,true)
				.addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<com.google.android.gms.games.LeaderboardsClient.LeaderboardScores>>() {
					@Override
					public void onSuccess(AnnotatedData<com.google.android.gms.games.LeaderboardsClient.LeaderboardScores> annotatedData) {
						processResultMejTmpD(annotatedData, null, true, false);
					}
				})
				.addOnFailureListener(new OnFailureListener() {
					@Override
					public void onFailure(Exception e) {
						if (e.getMessage().startsWith(Integer.toString(26703))) { //no hay amigos, forzamos collection public.
							Depuracion2("no_friends:"+initcpu,false);
							collection=LeaderboardVariant.COLLECTION_PUBLIC;
							if(isSignedIn())lMejTmpD();
						} else {
							reintentos++;
							if (e.getMessage().startsWith(Integer.toString(26504)) && reintentos == maxreint) { //No hay datos... parar tras reintentos.
								Depuracion2("no_data:" + isSignedIn(), false);
								if (isSignedIn() && mejtmp8 == defrec2)
									processResultMejTmpD(null, null, false, false); //para forzar el último chequeo, aunque no haya datos... y propagar el resultado.
							}
							else if(isSignedIn() && (reintentos<maxreint)) lMejTmpD();
							else tim();
						}
					}
				});
	}

	private void iMejTmpD() {
		Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
				.loadCurrentPlayerLeaderboardScore(getString(R.string.leaderboard_mejor_tiempo_8_BE),
						LeaderboardVariant.TIME_SPAN_ALL_TIME,
						LeaderboardVariant.COLLECTION_PUBLIC)
				.addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
					@Override
					public void onSuccess(AnnotatedData<LeaderboardScore> annotatedData) {
						if(annotatedData!=null)processResultMejTmpD(null,annotatedData,false,true);
						else{
							reintentos++;
							if(isSignedIn() && (reintentos<maxreint)) iMejTmpD();
							else tim();
						}
					}
				})
				.addOnFailureListener(new OnFailureListener() {
					@Override
					public void onFailure(Exception e) {
						reintentos++;
						if(isSignedIn() && (reintentos<maxreint)) iMejTmpD();
						else tim();
					}
				});}

	private void processResultPerTmpF(AnnotatedData<LeaderboardsClient.LeaderboardScores> data, AnnotatedData<LeaderboardScore> ledata, boolean todos, boolean playerId) {
		try {
			if (initcpu == 10) {
				if (data == null && todos) {
					if (playerId) {
						reintentos++;
						if (isSignedIn() && (reintentos < maxreint)) iPerTmpF();
						else tim();
					} else {
						reintentos++;
						if (isSignedIn() && (reintentos < maxreint)) lPerTmpF();
						else tim();
					}
				} else {
					int pertmp = pertmp7;
					if (leido != -1) pertmp7 = ppertmp7;
					if (todos) {
						if (data.get().getScores().getCount()>0) {
							if (data.get().getScores().get(0).getScoreHolder().getPlayerId().equals(cplayer)) {
								int submition = (int) (data.get().getScores().get(0).getRawScore());
								if (submition > ppertmp7) pertmp7 = submition;
								if (leido == -1) leido = initcpu;
							} else {
								pertmp7 = pertmp;
								if (isSignedIn()) iPerTmpF();
								return;
							}
						}
					} else {
						if (playerId) {
							if (ledata.get() != null) {
								int submition = (int) (ledata.get().getRawScore());
								if (submition > ppertmp7) pertmp7 = submition;
							}
							if (leido == -1) leido = initcpu;
						}
					}
					if (ppertmp7 != defrec2 && (leido != -1 || pertmp7 == ppertmp7)) {
						if (isSignedIn()) {
							Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
									.submitScore(getString(R.string.leaderboard_peor_tiempo_7_BE),
											ppertmp7);
							ppertmp7 = defrec2;
							guardrecords(false);
						}
					}
					initcpu++;
					actualizacpu();
					if (isSignedIn()) lMejMovF();
				}
			}
			if (todos && data != null) data.get().release();
		}
		catch (SecurityException e){
			desconectabotones(); return;
		}
	}

	private void processResultPerMovF(AnnotatedData<LeaderboardsClient.LeaderboardScores> data, AnnotatedData<LeaderboardScore> ledata, boolean todos, boolean playerId) {
		try {
			if (initcpu == 12) {
				if (data == null && todos) {
					if (playerId) {
						reintentos++;
						if (isSignedIn() && (reintentos < maxreint)) iPerMovF();
						else tim();
					} else {
						reintentos++;
						if (isSignedIn() && (reintentos < maxreint)) lPerMovF();
						else tim();
					}
				} else {
					int permov = permov7;
					if (leido != -1) permov7 = ppermov7;
					if (todos) {
						if (data.get().getScores().getCount()>0) {
							if (data.get().getScores().get(0).getScoreHolder().getPlayerId().equals(cplayer)) {
								int submition = (int) (data.get().getScores().get(0).getRawScore());
								if (submition > ppermov7) permov7 = submition;
								if (leido == -1) leido = initcpu;
							} else {
								permov7 = permov;
								if (isSignedIn()) iPerMovF();
								return;
							}
						}
					} else {
						if (playerId) {
							if (ledata.get() != null) {
								int submition = (int) (ledata.get().getRawScore());
								if (submition > ppermov7) permov7 = submition;
							}
							if (leido == -1) leido = initcpu;
						}
					}
					if (ppermov7 != defrec2 && (leido != -1 || permov7 == ppermov7)) {
						if (isSignedIn()) {
							Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
									.submitScore(getString(R.string.leaderboard_mas_movimientos_7_BE),
											ppermov7);
							ppermov7 = defrec2;
							guardrecords(false);
						}
					}
					initcpu++;
					actualizacpu();
					if (isSignedIn()) lMejTmpD();
				}
			}
			if (todos && data != null) data.get().release();
		}
		catch (SecurityException e){
			desconectabotones(); return;
		}
	}

	private void processResultMejTmpD(AnnotatedData<LeaderboardsClient.LeaderboardScores> data, AnnotatedData<LeaderboardScore> ledata, boolean todos, boolean playerId) {
		try {
			if (initcpu == 13) {
				if (data == null && todos) {
					if (playerId) {
						reintentos++;
						if (isSignedIn() && (reintentos < maxreint)) iMejTmpD();
						else tim();
					} else {
						reintentos++;
						if (isSignedIn() && (reintentos < maxreint)) lMejTmpD();
						else tim();
					}
				} else {
					int mejtmp = mejtmp8;
					if (leido != -1) mejtmp8 = pmejtmp8;
					if (todos) {
						if (data.get().getScores().getCount()>0) {
							if (data.get().getScores().get(0).getScoreHolder().getPlayerId().equals(cplayer)) {
								int submition = (int) (data.get().getScores().get(0).getRawScore());
								if (submition < pmejtmp8 || pmejtmp8 == defrec2) mejtmp8 = submition;
								if (leido == -1) leido = initcpu;
							} else {
								mejtmp8 = mejtmp;
								if (isSignedIn()) iMejTmpD();
								return;
							}
						}
					} else {
						if (playerId) {
							if (ledata.get() != null) {
								int submition = (int) (ledata.get().getRawScore());
								if (submition < pmejtmp8 || pmejtmp8 == defrec2) mejtmp8 = submition;
							}
							if (leido == -1) leido = initcpu;
						}
					}
					if (pmejtmp8 != defrec2 && (leido != -1 || mejtmp8 == pmejtmp8) ) {
						if (isSignedIn()) {
							Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
									.submitScore(getString(R.string.leaderboard_mejor_tiempo_8_BE),
											pmejtmp8);
							pmejtmp8 = defrec2;
							guardrecords(false);
						}
					}
					initcpu++;
					actualizacpu();
					if (isSignedIn()) lPerTmpD();
				}
			}
			if (todos && data != null) data.get().release();
		}
		catch (SecurityException e){
			desconectabotones(); return;
		}
	}

}
