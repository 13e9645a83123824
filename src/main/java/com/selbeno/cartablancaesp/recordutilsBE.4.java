package com.selbeno.cartablancaesp;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

public class recordutilsBE extends recordutils {

    private void lPPD() {

        Games.getLeaderboardsClient(recordutilsBE.this, GoogleSignIn.getLastSignedInAccount(recordutilsBE.this))
                .loadPlayerCenteredScores(getString(R.string.leaderboard_partidas_perdidas_8_BE), LeaderboardVariant.TIME_SPAN_ALL_TIME,
                        collection, 1,true)
                .addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>() {
                    @Override
                    public void onSuccess(AnnotatedData<LeaderboardsClient.LeaderboardScores> leaderboardScores) {
                        processResultPPD(leaderboardScores, null, true, false);
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        if(e.getMessage().startsWith(Integer.toString(26703)))
                        {
                            Depuracion2("no_friends:" + initcpu,false);
                            collection = 0;
                            if(isSignedIn()){lPPD();};
                        } else {
                            reintentos++;
                            if(e.getMessage().startsWith(Integer.toString(26504)) && reintentos == maxreint) {
                                Depuracion2("no_data:" + isSignedIn(), false);
                                if (isSignedIn() && parper8 == defrec) {
                                    processResultPPD(null, null, false, false);
                                }
                            } else if (!isSignedIn() || reintentos >= maxreint) {
                                tim();
                            }
                            else {lPPD();}
                        }
                    }
                });

    }

    private void iPPD() {

        Games.getLeaderboardsClient(recordutilsBE.this, GoogleSignIn.getLastSignedInAccount(recordutilsBE.this))
                .loadCurrentPlayerLeaderboardScore(getString(R.string.leaderboard_partidas_perdidas_8_BE), LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC)
                .addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
                    @Override
                    public void onSuccess(AnnotatedData<LeaderboardScore> leaderboardScore) {
                        if(leaderboardScore != null) {processResultPPD(null, leaderboardScore,false,true);}
                        else
                        {
                            reintentos++;
                            if(!isSignedIn() || reintentos >= maxreint) {tim();}
                            else {iPPD();}
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        reintentos++;
                        if (!isSignedIn() || reintentos >= maxreint) {tim();}
                        else {iPPD();}
                    }
                });
    }

    private void processResultPGD(AnnotatedData<LeaderboardsClient.LeaderboardScores> leaderboardScores, AnnotatedData<LeaderboardScore> leaderboardScore, boolean player, boolean currentPlayer) {
        try {
            if (initcpu == 4) {
                if (leaderboardScores == null && player == true) {
                    if (currentPlayer == true) {reintentos++; if(isSignedIn() && reintentos < maxreint)iPGD();else tim();}
                    else {reintentos++; if(isSignedIn() && reintentos < maxreint)lPGD();else tim();}
                } else {
                    int score = pargan8;
                    if(leido != -1) {pargan8 = ppargan8;}
                    if (player == true) {
                        if (leaderboardScores.get().getScores().getCount() > 0) {
                            if (leaderboardScores.get().getScores().get(0).getScoreHolder().getPlayerId().equals(cplayer)) {
                                pargan8 = (int) (ppargan8 + leaderboardScores.get().getScores().get(0).getRawScore());
                                if(leido == -1) {leido = initcpu;}
                            } else {pargan8 = score; if(isSignedIn()){iPGD();}; return;}
                        }
                    } else if(currentPlayer == true)
                    {
                        if(leaderboardScore.get() != null) {pargan8 = (int) (ppargan8 + leaderboardScore.get().getRawScore());}
                        if(leido == -1) {leido = initcpu;}
                    }
                    if (pdparcpu > 0 && (leido != -1 || (pargan8 == ppargan8)))
                    {
                        if(isSignedIn()) {
                            Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                    .submitScore(getString(R.string.leaderboard_partidas_ganadas_8_BE), pargan8);
                            if(ppargan8 > 0) {
                                ppargan8 = 0;
                                guardrecords(false);
                            }
                        }
                    }
                    initcpu = initcpu + 1;
                    actualizacpu();
                    if ((pargan8 > 0) && (isSignedIn()) && (leido != -1)) {
                        Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                .setStepsImmediate(getString(R.string.achievement_ganar_100_partidas_8_BE), pargan8);
                    }
                    if(isSignedIn())lPPD();
                }
            }
            if (player == true) {
                leaderboardScores.get().release();;
            }
        } catch (SecurityException ex) {desconectabotones();}
    }


    private void lPJ() {

        Games.getLeaderboardsClient(recordutilsBE.this, GoogleSignIn.getLastSignedInAccount(recordutilsBE.this))
                .loadPlayerCenteredScores(getString(R.string.leaderboard_partidas_jugadas_BE), LeaderboardVariant.TIME_SPAN_ALL_TIME,
                        collection, 1,true)
                .addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>() {
                    @Override
                    public void onSuccess(AnnotatedData<LeaderboardsClient.LeaderboardScores> leaderboardScores) {
                        processResultPJ(leaderboardScores, null, true, false);
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        if(e.getMessage().startsWith(Integer.toString(26703)))
                        {
                            Depuracion2("no_friends:" + initcpu,false);
                            collection = 0;
                            if(isSignedIn()){lPJ();};
                        } else {
                            reintentos++;
                            if (e.getMessage().startsWith(Integer.toString(26504)) && reintentos == maxreint) {
                                Depuracion2("no_data:" + isSignedIn(), false);
                                if (isSignedIn() && npar == defrec) {
                                    processResultPJ(null, null, false, false);
                                }
                            } else if (!isSignedIn() || reintentos >= maxreint) {
                                tim();
                            }
                            else {lPJ();}
                        }
                    }
                });
    }

    private void iPJ() {

        Games.getLeaderboardsClient(recordutilsBE.this, GoogleSignIn.getLastSignedInAccount(recordutilsBE.this))
                .loadCurrentPlayerLeaderboardScore(getString(R.string.leaderboard_partidas_jugadas_BE), LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC)
                .addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
                    @Override
                    public void onSuccess(AnnotatedData<LeaderboardScore> leaderboardScore) {
                        if(leaderboardScore != null) {processResultPJ(null, leaderboardScore,false,true);}
                        else
                        {
                            reintentos++;
                            if(!isSignedIn() || reintentos >= maxreint) {tim();}
                            else {iPJ();}
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        reintentos++;
                        if (!isSignedIn() || reintentos >= maxreint) {tim();}
                        else {iPJ();}
                    }
                });
    }

    private void processResultPPD(AnnotatedData<LeaderboardsClient.LeaderboardScores> leaderboardScores, AnnotatedData<LeaderboardScore> leaderboardScore, boolean player, boolean currentPlayer) {
        try {
            if (initcpu == 5) {
                if (leaderboardScores == null && player == true) {
                    if (currentPlayer == true) {reintentos++; if(isSignedIn() && reintentos < maxreint)iPPD();else tim();}
                    else {reintentos++; if(isSignedIn() && reintentos < maxreint)lPPD();else tim();}
                } else {

                    int score = parper8;
                    if(leido != -1) {parper8 = pparper8;}
                    if (player == true) {
                        if (leaderboardScores.get().getScores().getCount() > 0) {
                            if (leaderboardScores.get().getScores().get(0).getScoreHolder().getPlayerId().equals(cplayer)) {
                                parper8 = (int) (pparper8 + leaderboardScores.get().getScores().get(0).getRawScore());
                                if(leido == -1) {leido = initcpu;}
                            } else {parper8 = score; if(isSignedIn()){iPPD();}; return;}
                        }
                    } else if(currentPlayer == true)
                    {
                        if(leaderboardScore.get() != null) {parper8 = (int) (pparper8 + leaderboardScore.get().getRawScore());}
                        if(leido == -1) {leido = initcpu;}
                    }
                    if (pdparcpu > 0 && (leido != -1 || (parper8 == pparper8)))
                    {
                        if(isSignedIn()) {
                            Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                    .submitScore(getString(R.string.leaderboard_partidas_perdidas_8_BE), parper8);
                            if(pparper8 > 0) {
                                pparper8 = 0;
                                guardrecords(false);
                            }
                        }
                    }
                    initcpu = initcpu + 1;
                    actualizacpu();
                    if(isSignedIn())lPJ();
                }
            }
            if (player == true) {
                leaderboardScores.get().release();;
            }
        } catch (SecurityException ex) {desconectabotones();}

    }



    private void lPG() {

        Games.getLeaderboardsClient(recordutilsBE.this, GoogleSignIn.getLastSignedInAccount(recordutilsBE.this))
                .loadPlayerCenteredScores(getString(R.string.leaderboard_partidas_ganadas_BE), LeaderboardVariant.TIME_SPAN_ALL_TIME,
                        collection, 1,true)
                .addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>() {
                    @Override
                    public void onSuccess(AnnotatedData<LeaderboardsClient.LeaderboardScores> leaderboardScores) {
                        processResultPG(leaderboardScores, null, true, false);
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        if(e.getMessage().startsWith(Integer.toString(26703)))
                        {
                            Depuracion2("no_friends:" + initcpu,false);
                            collection = 0;
                            if(isSignedIn()){lPG();};
                        } else {
                            reintentos++;
                            if (e.getMessage().startsWith(Integer.toString(26504)) && reintentos == maxreint) {
                                Depuracion2("no_data:" + isSignedIn(), false);
                                if (isSignedIn() && pargan == defrec) {
                                    processResultPG(null, null, false, false);
                                }
                            } else if (!isSignedIn() || reintentos >= maxreint) {
                                tim();
                            }
                            else {lPG();}
                        }
                    }
                });


    }

    private void iPG() {

        Games.getLeaderboardsClient(recordutilsBE.this, GoogleSignIn.getLastSignedInAccount(recordutilsBE.this))
                .loadCurrentPlayerLeaderboardScore(getString(R.string.leaderboard_partidas_ganadas_BE), LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC)
                .addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
                    @Override
                    public void onSuccess(AnnotatedData<LeaderboardScore> leaderboardScore) {
                        if(leaderboardScore != null) {processResultPG(null, leaderboardScore,false,true);}
                        else
                        {
                            reintentos++;
                            if(!isSignedIn() || reintentos >= maxreint) {tim();}
                            else {iPG();}
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        reintentos++;
                        if (!isSignedIn() || reintentos >= maxreint) {tim();}
                        else {iPG();}
                    }
                });
    }


    private void processResultPJ(AnnotatedData<LeaderboardsClient.LeaderboardScores> leaderboardScores, AnnotatedData<LeaderboardScore> leaderboardScore, boolean player, boolean currentPlayer) {
        try {
            if (initcpu == 6) {
                if (leaderboardScores == null && player == true) {
                    if (currentPlayer == true) {reintentos++; if(isSignedIn() && reintentos < maxreint)iPJ();else tim();}
                    else {reintentos++; if(isSignedIn() && reintentos < maxreint)lPJ();else tim();}
                } else {

                    anpar = 0;
                    if (player == true) {
                        if (leaderboardScores.get().getScores().getCount() > 0) {
                            if (leaderboardScores.get().getScores().get(0).getScoreHolder().getPlayerId().equals(cplayer)) {
                                anpar = (int)leaderboardScores.get().getScores().get(0).getRawScore();
                                if(leido == -1) {leido = initcpu;}
                            } else {if(isSignedIn()){iPJ();}; return;}
                        }
                    } else if(currentPlayer == true)
                    {
                        if(leaderboardScore.get() != null) {anpar = (int)leaderboardScore.get().getRawScore();}
                        if(leido == -1) {leido = initcpu;}
                    }
                    npar = anpar + pnpar;
                    if (pparcpu > 0 && (leido != -1 || (npar == pnpar)))
                    {
                        if(isSignedIn()) {
                            Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                    .submitScore(getString(R.string.leaderboard_partidas_jugadas_BE), npar);
                            if(npar > anpar) {anpar = npar;}
                            if(pnpar > 0) {
                                pnpar = 0;
                                guardrecords(false);
                            }
                        }
                    }
                    initcpu = initcpu + 1;
                    actualizacpu();
                    if(isSignedIn()) {lPG();}
                }
            }
            if (player == true) {
                leaderboardScores.get().release();;
            }
        } catch (SecurityException ex) {desconectabotones();}
    }

    private void lPP() {

        Games.getLeaderboardsClient(recordutilsBE.this, GoogleSignIn.getLastSignedInAccount(recordutilsBE.this))
                .loadPlayerCenteredScores(getString(R.string.leaderboard_partidas_perdidas_BE), LeaderboardVariant.TIME_SPAN_ALL_TIME,
                        collection, 1,true)
                .addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>() {
                    @Override
                    public void onSuccess(AnnotatedData<LeaderboardsClient.LeaderboardScores> leaderboardScores) {
                        processResultPP(leaderboardScores, null, true, false);
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        if(e.getMessage().startsWith(Integer.toString(26703)))
                        {
                            Depuracion2("no_friends:" + initcpu,false);
                            collection = 0;
                            if(isSignedIn()){lPP();};
                        } else {
                            reintentos++;
                            if (e.getMessage().startsWith(Integer.toString(26504)) && reintentos == maxreint) {
                                Depuracion2("no_data:" + isSignedIn(), false);
                                if (isSignedIn() && parper == defrec) {
                                    processResultPP(null, null, false, false);
                                }
                            } else if (!isSignedIn() || reintentos >= maxreint) {
                                tim();
                            }
                            else {lPP();}
                        }
                    }
                });


    }

    private void iPP() {

        Games.getLeaderboardsClient(recordutilsBE.this, GoogleSignIn.getLastSignedInAccount(recordutilsBE.this))
                .loadCurrentPlayerLeaderboardScore(getString(R.string.leaderboard_partidas_perdidas_BE), LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC)
                .addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
                    @Override
                    public void onSuccess(AnnotatedData<LeaderboardScore> leaderboardScore) {
                        if(leaderboardScore != null) {processResultPP(null, leaderboardScore,false,true);}
                        else
                        {
                            reintentos++;
                            if(!isSignedIn() || reintentos >= maxreint) {tim();}
                            else {iPP();};
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        reintentos++;
                        if (!isSignedIn() || reintentos >= maxreint) {tim();}
                        else {iPP();};
                    }
                });
    }

    static int parper8;
    static int parper;
    static int anpar;
    static int initcpu;
    static int pargan8;
    static int collection = 3; // leaderboard collection; switched to 0 when friends are unavailable
    static int pnpar;
    static long pparcpu;
    static long pdparcpu;
    static int pargan;
    static int npar;
    int reintentos;
    static int ppargan8;
    static int pparper8;
    static String cplayer = "";
    static int leido = -1;
    public static int maxreint = 3;
    int defrec = 0;
}
