package com.selbeno.cartablancaesp;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

// Record tracking and leaderboard submission for the game.
public class recordutilsBE extends recordutils {

    int defrec = 0;
    int defrec2 = -1;

    static int collection=3;
    static int leido=-1;
    boolean sqldat=false;

    static int initcpu;

    static int numrec=21;
    static int minrec=9;

    static int npar=0;
    static int pargan=0;
    static int parper=0;
    static int mejtmp;
    static int pmejtmp;
    static int pertmp=0;
    static int mejmov;
    static int pmejmov;
    static int permov=0;

    static int pnpar=0;
    static int ppargan=0;
    static int pparper=0;
    static int ppertmp=0;
    static int ppermov=0;


    static int npar7=0;
    static int pargan7=0;
    static int parper7=0;
    static int mejtmp7;
    static int pmejtmp7;
    static int pertmp7=0;
    static int mejmov7;
    static int pmejmov7;
    static int permov7=0;

    static int pnpar7=0;
    static int ppargan7=0;
    static int pparper7=0;
    static int ppertmp7=0;
    static int ppermov7=0;

    static int npar8=0;
    static int pargan8=0;
    static int parper8=0;
    static int mejtmp8;
    static int pmejtmp8;
    static int pertmp8=0;
    static int mejmov8;
    static int pmejmov8;
    static int permov8=0;


    static int pnpar8=0;
    static int ppargan8=0;
    static int pparper8=0;
    static int ppertmp8=0;
    static int ppermov8=0;

    public static int maxreint=3;

    static int anpar=0;
    static int apargan=0;
    static int aparper=0;
    static int anpar7=0;
    static int anpar8=0;

    static int initonl=0;
    static String cplayer="";

    int reintentos;

    static int spnpar=0;
    static int sppargan=0;
    static int spparper=0;
    static int spmejtmp;
    static int sppertmp=0;
    static int spmejmov;
    static int sppermov=0;

    static int spnpar7=0;
    static int sppargan7=0;
    static int spparper7=0;
    static int spmejtmp7;
    static int sppertmp7=0;
    static int spmejmov7;
    static int sppermov7=0;

    static int spnpar8=0;
    static int sppargan8=0;
    static int spparper8=0;
    static int spmejtmp8;
    static int sppertmp8=0;
    static int spmejmov8;
    static int sppermov8=0;


    public void actualizacpu() {

        reintentos=0;

        if ((initcpu == numrec) && (!sqldat)) {

            Depuracion2("init10:"+leido, false);

            if (leido == 0) {
                // Combine the 7 and 8 records into the overall ones; a changed value is marked as pending
                int antmejtmp=mejtmp;
                if ((mejtmp7 != defrec2) && (mejtmp8 == defrec2))
                    mejtmp=mejtmp7;
                else if ((mejtmp8 != defrec2) && (mejtmp7 == defrec2))
                    mejtmp=mejtmp8;
                else {
                    mejtmp=Math.min(mejtmp7,mejtmp8);
                }
                if (mejtmp!=antmejtmp)
                    pmejtmp=mejtmp;

                int antmejmov=mejmov;
                if ((mejmov7 != defrec2) && (mejmov8 == defrec2))
                    mejmov=mejmov7;
                else if ((mejmov8 != defrec2) && (mejmov7 == defrec2))
                    mejmov=mejmov8;
                else
                    mejmov=Math.min(mejmov7,mejmov8);

                if (mejmov!=antmejmov)
                    pmejmov=mejmov;

                int antpertmp=pertmp;
                if ((pertmp7 != defrec2) && (pertmp8 == defrec2)) {
                    pertmp = pertmp7;
                } else if ((pertmp8 != defrec2) && (pertmp7 == defrec2)) {
                    pertmp = pertmp8;
                } else {
                    pertmp = Math.max(pertmp7, pertmp8);
                }
                if (pertmp != antpertmp)
                    ppertmp = pertmp;

                int antpermov=permov;
                if ((permov7 != defrec2) && (permov8 == defrec2)) {
                    permov = permov7;
                } else if ((permov8 != defrec2) && (permov7 == defrec2)) {
                    permov = permov8;
                } else {
                    permov = Math.max(permov7, permov8);
                }
                if (permov != antpermov)
                    ppermov = permov;

                Depuracion2("a:"+pargan+" "+ppargan, false);
            }

            if (leido > 0) {
                initcpu=0;
                initonl=0;
                reintentos=0;
                leido=0;
                try {
                    lPJF();
                }
                catch(SecurityException exc)
                { desconectabotones(); }
            }
            else if (leido == 0) {
                actpend();
                guardrecords(true);
            }
            else if (leido == -1 ) {
                cargarecords(getSharedPreferences("CartablancaEsp", 0), cplayer, false);
            }

        }
        else if ((initcpu==minrec) && (leido==0)) {

            npar8=pargan8+parper8;
            pnpar8=pargan8+parper8-anpar8;
            npar7=pargan7+parper7;
            pnpar7=pargan7+parper7-anpar7;
            npar=pargan8+parper8+pargan7+parper7;
            pnpar=pargan8+parper8+pargan7+parper7-anpar;
            pargan = pargan7 + pargan8;
            ppargan = pargan7 + pargan8 - apargan;
            parper = parper7 + parper8;
            pparper = parper7 + parper8 - aparper;

            if ((pargan8+parper8>=100) && (pargan8>((pargan8+parper8)/4)))
                if (isSignedIn())
                    Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this)).unlockImmediate(getString(R.string.achievement_ganar_75p_partidas_8_BE));
            if ((npar8>=100) && (pargan8>(npar8*0.90)))
                if (isSignedIn())
                    Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this)).unlockImmediate(getString(R.string.achievement_ganar_90p_partidas_8_BE));
            if ((npar7>=100) && (pargan7>(npar7*0.60)))
                if (isSignedIn())
                    Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this)).unlockImmediate(getString(R.string.achievement_ganar_60p_partidas_7_BE));
            if ((npar7>=100) && (pargan7>(npar7*0.80)))
                if (isSignedIn())
                    Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this)).unlockImmediate(getString(R.string.achievement_ganar_80p_partidas_7_BE));

            actpend();

            guardrecords(false);
        }

    }


    protected void actpend() {

        if (isSignedIn()) {
            if (pnpar7 > 0) {
                Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this)).submitScore(getString(R.string.leaderboard_partidas_jugadas_7_BE), npar7);
                pnpar7 = 0;
            }
            if (ppargan7 > 0) {
                Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this)).submitScore(getString(R.string.leaderboard_partidas_ganadas_7_BE), pargan7);
                ppargan7 = 0;
            }
            if (pparper7 > 0) {
                Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this)).submitScore(getString(R.string.leaderboard_partidas_perdidas_7_BE), parper7);
                pparper7 = 0;
            }

            if (pnpar8 > 0) {
                Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this)).submitScore(getString(R.string.leaderboard_partidas_jugadas_8_BE), npar8);
                pnpar8 = 0;
            }
            if (ppargan8 > 0) {
                Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this)).submitScore(getString(R.string.leaderboard_partidas_ganadas_8_BE), pargan8);
                ppargan8 = 0;
            }
            if (pparper8 > 0) {
                Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this)).submitScore(getString(R.string.leaderboard_partidas_perdidas_8_BE), parper8);
                pparper8 = 0;
            }

            if (pnpar > 0) {
                Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this)).submitScore(getString(R.string.leaderboard_partidas_jugadas_BE), npar);
                pnpar = 0;
            }
            if (ppargan > 0) {
                Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this)).submitScore(getString(R.string.leaderboard_partidas_ganadas_BE), pargan);
                ppargan = 0;
            }
            if (pparper > 0) {
                Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this)).submitScore(getString(R.string.leaderboard_partidas_perdidas_BE), parper);
                pparper = 0;
            }

            if (pmejtmp7 != defrec2) {
                Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this)).submitScore(getString(R.string.leaderboard_mejor_tiempo_7_BE),pmejtmp7);
                pmejtmp7 = defrec2;
            }

            if (ppertmp7 != defrec2) {
                Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this)).submitScore(getString(R.string.leaderboard_peor_tiempo_7_BE), ppertmp7);
                ppertmp7 = defrec2;
            }

            if (pmejmov7 != defrec2) {
                Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this)).submitScore(getString(R.string.leaderboard_menos_movimientos_7_BE),pmejmov7);
                pmejmov7 = defrec2;
            }

            if (ppermov7 != defrec2) {
                Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this)).submitScore(getString(R.string.leaderboard_mas_movimientos_7_BE), ppermov7);
                ppermov7 = defrec2;
            }

            if (pmejtmp8 != defrec2) {
                Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this)).submitScore(getString(R.string.leaderboard_mejor_tiempo_8_BE),pmejtmp8);
                pmejtmp8 = defrec2;
            }
            if (ppertmp8 != defrec2) {
                Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this)).submitScore(getString(R.string.leaderboard_peor_tiempo_8_BE), ppertmp8);
                ppertmp8 = defrec2;
            }

            if (pmejmov8 != defrec2) {
                Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this)).submitScore(getString(R.string.leaderboard_menos_movimientos_8_BE),pmejmov8);
                pmejmov8 = defrec2;
            }
            if (ppermov8 != defrec2) {
                Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this)).submitScore(getString(R.string.leaderboard_mas_movimientos_8_BE), ppermov8);
                ppermov8 = defrec2;
            }

            if (pmejtmp != defrec2) {
                Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this)).submitScore(getString(R.string.leaderboard_mejor_tiempo_BE),pmejtmp);
                pmejtmp = defrec2;
            }

            if (ppertmp != defrec2) {
                Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this)).submitScore(getString(R.string.leaderboard_peor_tiempo_BE), ppertmp);
                ppertmp = defrec2;
            }

            if (pmejmov != defrec2) {
                Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this)).submitScore(getString(R.string.leaderboard_menos_movimientos_BE),pmejmov);
                pmejmov = defrec2;
            }

            if (ppermov != defrec2) {
                Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this)).submitScore(getString(R.string.leaderboard_mas_movimientos_BE),ppermov);
                ppermov = defrec2;
            }

        }

    }

    protected void actpendSQL() {

        boolean cambios=false;

        if (spnpar7>0) {
            npar7=npar7+spnpar7;
            cambios=true;
        }
        if (sppargan7>0) {
            pargan7=pargan7+sppargan7;
            cambios=true;
        }
        if (spparper7>0) {
            parper7=parper7+spparper7;
            cambios=true;
        }
        if (spnpar8>0) {
            npar8=npar8+spnpar8;
            cambios=true;
        }
        if (sppargan8>0) {
            pargan8=pargan8+sppargan8;
            cambios=true;
        }
        if (spparper8>0) {
            parper8=parper8+spparper8;
            cambios=true;
        }

        if (spnpar>0) {
            npar=npar+spnpar;
            cambios=true;
        }
        if (sppargan>0) {
            pargan=pargan+sppargan;
            cambios=true;
        }
        if (spparper>0) {
            parper=parper+spparper;
            cambios=true;
        }

        if (spmejtmp7!=defrec2) {
            if ((spmejtmp7<mejtmp7) || (mejtmp7==defrec2)) {
                mejtmp7=spmejtmp7;
                cambios=true;
            }
        }
        if ((sppertmp7!=defrec2) && (sppertmp7>pertmp7)) {
            pertmp7=sppertmp7;
            cambios=true;
        }
        if (spmejmov7!=defrec2) {
            if ((spmejmov7<mejmov7) || (mejmov7==defrec2)) {
                mejmov7=spmejmov7;
                cambios=true;
            }
        }
        if ((sppermov7!=defrec2) && (sppermov7>permov7)) {
            permov7=sppermov7;
            cambios=true;
        }
        if (spmejtmp8!=defrec2) {
            if ((spmejtmp8<mejtmp8) || (mejtmp8==defrec2)) {
                mejtmp8=spmejtmp8;
                cambios=true;
            }
        }
        if ((sppertmp8!=defrec2) && (sppertmp8>pertmp8)) {
            pertmp8=sppertmp8;
            cambios=true;
        }
        if (spmejmov8!=defrec2) {
            if ((spmejmov8<mejmov8) || (mejmov8==defrec2)) {
                mejmov8=spmejmov8;
                cambios=true;
            }
        }
        if ((sppermov8!=defrec2) && (sppermov8>permov8)) {
            permov8=sppermov8;
            cambios=true;
        }

        if (spmejtmp!=defrec2) {
            if ((spmejtmp<mejtmp) || (mejtmp==defrec2)) {
                mejtmp=spmejtmp;
                cambios=true;
            }
        }
        if ((sppertmp!=defrec2) && (sppertmp>pertmp)) {
            pertmp=sppertmp;
            cambios=true;
        }
        if (spmejmov!=defrec2) {
            if ((spmejmov<mejmov) || (mejmov==defrec2)) {
                mejmov=spmejmov;
                cambios=true;
            }
        }
        if ((sppermov!=defrec2) && (sppermov>permov)) {
            permov=sppermov;
            cambios=true;
        }

        if (cambios) {
            actSQL accs = new actSQL();
            accs.execute(cplayer);
        }

    }



    private void lPGF(){

        Games.getLeaderboardsClient(recordutilsBE.this, GoogleSignIn.getLastSignedInAccount(recordutilsBE.this)).
                loadPlayerCenteredScores(getString(R.string.leaderboard_partidas_ganadas_7_BE),2, collection,1,true).
                addOnSuccessListener(this,
                        new OnSuccessListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>() {
                            @Override
                            public void onSuccess(AnnotatedData<LeaderboardsClient.LeaderboardScores> ldResult) {
                                processResultPGF(ldResult,null,true,false);
                            }
                        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e.getMessage().startsWith(Integer.toString(26703))) {
                    Depuracion2("no_friends:"+initcpu, false);
                // Friends collection not enabled. Use public collection instead.
                    collection = 0;
                    if (isSignedIn())
                        lPGF();
                } else {
                    ++reintentos;
                    if ((e.getMessage().startsWith(Integer.toString(26504))) && (reintentos == maxreint)) {
                        Depuracion2("no_data:" + isSignedIn(), false);
                        if ((isSignedIn()) && (pargan7 == defrec)) {
                            processResultPGF(null, null,false, false);
                        }
                    }
                    else if ((isSignedIn()) && (reintentos < maxreint))
                        lPGF();
                    else
                       tim();
                }
            }
        });
    }

}
