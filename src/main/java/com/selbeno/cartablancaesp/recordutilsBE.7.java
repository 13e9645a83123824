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
    static int permov8, pmejmov8, ppermov8, mejmov8,
            pertmp8, mejtmp, ppertmp8, pertmp;
    static int leido = -1, initcpu, collection = 3;
    static String cplayer = "";
    public static int maxreint = 3;
    int reintentos;
    int defrec2 = -1;

    private void processResultPerTmpD(AnnotatedData<LeaderboardsClient.LeaderboardScores> leaderboardScores,
                                       AnnotatedData<LeaderboardScore> leaderboardScore, boolean leer, boolean rellenando) {
        try {
            if (initcpu == 14) {
                if (leaderboardScores == null && leer) {
                    if (rellenando) {
                        reintentos++;
                        if (isSignedIn() && reintentos < maxreint) {
                            iPerTmpD();
                        } else {
                            tim();
                        }
                    } else {
                        reintentos++;
                        if (isSignedIn() && reintentos < maxreint) {
                            lPerTmpD();
                        } else {
                            tim();
                        }
                    }
                } else {
                    int auxmovER = pertmp8;
                    if (leido != -1) {
                        pertmp8 = ppertmp8;
                    }
                    if (leer) {
                        int capacidad = leaderboardScores.get().getScores().getCount();
                        if (capacidad > 0) {
                            String jugador = leaderboardScores.get().getScores().get(0).getScoreHolder().getPlayerId();
                            if (jugador.equals(cplayer)) {
                                capacidad = (int) leaderboardScores.get().getScores().get(0).getRawScore();
                                if (capacidad > ppertmp8) {
                                    pertmp8 = capacidad;
                                }
                                if (leido == -1) {
                                    leido = initcpu;
                                }
                            } else {
                                pertmp8 = auxmovER;
                                if (isSignedIn()) {
                                    iPerTmpD();
                                }
                                return;
                            }
                        }
                    } else if (rellenando) {
                        if (leaderboardScore.get() != null) {
                            int capacidad = (int) leaderboardScore.get().getRawScore();
                            if (capacidad > ppertmp8) {
                                pertmp8 = capacidad;
                            }
                        }
                        if (leido == -1) {
                            leido = initcpu;
                        }
                    }
                    if (ppertmp8 != defrec2 && (leido != -1 || pertmp8 == ppertmp8) && isSignedIn()) {
                            Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this)).
                                    submitScore(getString(R.string.leaderboard_peor_tiempo_8_BE), ppertmp8);
                            ppertmp8 = defrec2;
                            guardrecords(false);
                    }
                    initcpu++;
                    actualizacpu();
                    if (isSignedIn()) lMejMovD();
                }
            }
            if (leer && leaderboardScores != null) leaderboardScores.get().release();
        } catch (SecurityException e) {
            desconectabotones();
        }
    }

    private void lMejTmp(){
        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this)).
                loadPlayerCenteredScores(getString(R.string.leaderboard_mejor_tiempo_BE),
                        LeaderboardVariant.TIME_SPAN_ALL_TIME,
                        collection, 1, true).addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>() {
            @Override
            public void onSuccess(AnnotatedData<LeaderboardsClient.LeaderboardScores> leaderboardScores) {
                processResultMejTmp(leaderboardScores, null, true, false);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if(e.getMessage().startsWith(Integer.toString(26703))) {
                    Depuracion2("no_friends:"+initcpu,false);
                    collection = LeaderboardVariant.COLLECTION_PUBLIC;
                    if (isSignedIn()) {
                        lMejTmp();
                    }
                } else {
                    reintentos++;
                    if (e.getMessage().startsWith(Integer.toString(26504))
                            && reintentos == maxreint) {
                        Depuracion2("no_data:" + isSignedIn(), false);
                        if (isSignedIn() && mejtmp == defrec2)
                            processResultMejTmp(null, null,
                                    false, false);
                    }else {
                        if (isSignedIn() && reintentos < maxreint) lMejTmp();
                        else tim();
                    }
                }
            }
        });
    }

    private void iMejTmp(){
        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this)).
                loadCurrentPlayerLeaderboardScore(getString(R.string.leaderboard_mejor_tiempo_BE),
                        LeaderboardVariant.TIME_SPAN_ALL_TIME,
                        LeaderboardVariant.COLLECTION_PUBLIC).
                addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
                    @Override
                    public void onSuccess(AnnotatedData<LeaderboardScore> leaderboardScore) {
                        if (leaderboardScore != null) processResultMejTmp(null, leaderboardScore, false, true);
                        else {
                            reintentos++;
                            if (isSignedIn() && reintentos < maxreint) iMejTmp();
                            else tim();
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        reintentos++;
                        if (isSignedIn() && reintentos < maxreint) iMejTmp();
                        else tim();
                    }
                });
    }

    private void processResultPerMovD(AnnotatedData<LeaderboardsClient.LeaderboardScores> leaderboardScores,
                                     AnnotatedData<LeaderboardScore> leaderboardScore, boolean leer, boolean rellenando) {
        try {
            if (initcpu == 16) {
                if (leaderboardScores == null && leer) {
                    if (rellenando) {
                        reintentos++;
                        if (isSignedIn() && reintentos < maxreint) iPerMovD();
                        else tim();
                    } else {
                        reintentos++;
                        if (isSignedIn() && reintentos < maxreint) lPerMovD();
                        else tim();
                    }
                } else {
                    int auxmovER = permov8;
                    if (leido != -1) {
                        permov8 = ppermov8;
                    }
                    if (leer) {
                        int capacidad = leaderboardScores.get().getScores().getCount();
                        if (capacidad > 0) {
                            String jugador = leaderboardScores.get().getScores().get(0).getScoreHolder().getPlayerId();
                            if (jugador.equals(cplayer)) {
                                capacidad = (int) leaderboardScores.get().getScores().get(0).getRawScore();
                                if (capacidad > ppermov8) {
                                    permov8 = capacidad;
                                }
                                if (leido == -1) leido = initcpu;
                            } else {
                                permov8 = auxmovER;
                                if (isSignedIn()) iPerMovD();
                                return;
                            }
                        }
                    } else if (rellenando) {
                        if (leaderboardScore.get() != null) {
                            int capacidad = (int) leaderboardScore.get().getRawScore();
                            if (capacidad > ppermov8) {
                                permov8 = capacidad;
                            }
                        }
                        if (leido == -1) leido = initcpu;
                    }
                    if (ppermov8 != defrec2 && (leido != -1 || permov8 == ppermov8) && isSignedIn()) {
                            Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this)).
                                    submitScore(getString(R.string.leaderboard_mas_movimientos_8_BE), ppermov8);
                            ppermov8 = defrec2;
                            guardrecords(false);
                    }
                    initcpu++;
                    actualizacpu();
                    if (isSignedIn()) {
                        lMejTmp();
                    }
                }
            }
            if (leer && leaderboardScores != null) leaderboardScores.get().release();
        } catch (SecurityException e) {
            desconectabotones();
        }
    }

    private void lPerTmp(){
        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this)).
                loadPlayerCenteredScores(getString(R.string.leaderboard_peor_tiempo_BE),
                        LeaderboardVariant.TIME_SPAN_ALL_TIME,
                        collection, 1, true).addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>() {
            @Override
            public void onSuccess(AnnotatedData<LeaderboardsClient.LeaderboardScores> leaderboardScores) {
                processResultPerTmp(leaderboardScores, null, true, false);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if(e.getMessage().startsWith(Integer.toString(26703))) {
                    Depuracion2("no_friends:"+initcpu,false);
                    collection = LeaderboardVariant.COLLECTION_PUBLIC;
                    if (isSignedIn()) {
                        lPerTmp();
                    }
                } else {
                    reintentos++;
                    if (e.getMessage().startsWith(Integer.toString(26504))
                            && reintentos == maxreint) {
                        Depuracion2("no_data:" + isSignedIn(), false);
                        if (isSignedIn() && pertmp == defrec2)
                            processResultPerTmp(null,
                                    null, false, false);
                    }else {
                        if (isSignedIn() && reintentos < maxreint) lPerTmp();
                        else tim();
                    }
                }
            }
        });
    }

    private void iPerTmp(){
        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this)).
                loadCurrentPlayerLeaderboardScore(getString(R.string.leaderboard_peor_tiempo_BE),
                        LeaderboardVariant.TIME_SPAN_ALL_TIME,
                        LeaderboardVariant.COLLECTION_PUBLIC).
                addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
                    @Override
                    public void onSuccess(AnnotatedData<LeaderboardScore> leaderboardScore) {
                        if (leaderboardScore != null) processResultPerTmp(null, leaderboardScore, false, true);
                        else {
                            reintentos++;
                            if (isSignedIn() && reintentos < maxreint) iPerTmp();
                            else tim();
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        reintentos++;
                        if (isSignedIn() && reintentos < maxreint) iPerTmp();
                        else tim();
                    }
                });
    }

    private void processResultMejMovD(AnnotatedData<LeaderboardsClient.LeaderboardScores> leaderboardScores,
                                     AnnotatedData<LeaderboardScore> leaderboardScore, boolean leer, boolean rellenando) {
        try {
            if (initcpu == 15) {
                if (leaderboardScores == null && leer) {
                    if (rellenando) {
                        reintentos++;
                        if (isSignedIn() && reintentos < maxreint) {
                            iMejMovD();
                        } else {
                            tim();
                        }
                    } else {
                        reintentos++;
                        if (isSignedIn() && reintentos < maxreint) {
                            lMejMovD();
                        } else {
                            tim();
                        }
                    }
                } else {
                    int auxmov8 = mejmov8;
                    if(leido != -1){
                        mejmov8 = pmejmov8;
                    }
                    if (leer) {
                        int capacidad = leaderboardScores.get().getScores().getCount();
                        if (capacidad > 0) {
                            String jugador = leaderboardScores.get().getScores().get(0).getScoreHolder().getPlayerId();
                            if (jugador.equals(cplayer)) {
                                capacidad = (int) leaderboardScores.get().getScores().get(0).getRawScore();
                                if (capacidad < pmejmov8 || pmejmov8 == defrec2) {
                                    mejmov8 = capacidad;
                                }
                                if(leido == -1) {
                                    leido = initcpu;
                                }
                            } else {
                                mejmov8 = auxmov8;
                                if (isSignedIn()) {
                                    iMejMovD();
                                }
                                return;
                            }
                        }
                    }else if (rellenando) {
                        if(leaderboardScore.get() != null) {
                            int capacidad = (int) leaderboardScore.get().getRawScore();
                            if (capacidad < pmejmov8 || pmejmov8 == defrec2) {
                                mejmov8 = capacidad;
                            }
                        }
                        if(leido == -1) {
                            leido = initcpu;
                        }
                    }
                    if (pmejmov8 != defrec2 && (leido != -1 || mejmov8 == pmejmov8) && isSignedIn()) {
                            Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this)).
                                    submitScore(getString(R.string.leaderboard_menos_movimientos_8_BE), pmejmov8);
                            pmejmov8 = defrec2;
                            guardrecords(false);
                    }
                    initcpu++;
                    actualizacpu();
                    if (isSignedIn()) lPerMovD();
                }
            }
            if (leer && leaderboardScores != null) leaderboardScores.get().release();
        } catch (SecurityException e) {
            desconectabotones();
        }
    }

    private void lPerMovD(){
        String id = getString(R.string.leaderboard_mas_movimientos_8_BE);
        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this)).
                loadPlayerCenteredScores(id,
                        LeaderboardVariant.TIME_SPAN_ALL_TIME,
                        collection, 1, true).addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>() {
            @Override
            public void onSuccess(AnnotatedData<LeaderboardsClient.LeaderboardScores> leaderboardScores) {
                processResultPerMovD(leaderboardScores, null, true, false);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if(e.getMessage().startsWith(Integer.toString(26703))) {
                    Depuracion2("no_friends:"+initcpu,false);
                    collection = LeaderboardVariant.COLLECTION_PUBLIC;
                    if (isSignedIn()) {
                        lPerMovD();
                    }
                } else {
                    reintentos++;
                    if (e.getMessage().startsWith(Integer.toString(26504))
                            && reintentos == maxreint) {
                        Depuracion2("no_data:" + isSignedIn(), false);
                        if (isSignedIn() && permov8 == defrec2)
                            processResultPerMovD(null,
                                    null, false, false);
                    }else {
                        if (isSignedIn() && reintentos < maxreint) lPerMovD();
                        else tim();
                    }
                }
            }
        });
    }

    private void iPerMovD(){
        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this)).
                loadCurrentPlayerLeaderboardScore(getString(R.string.leaderboard_mas_movimientos_8_BE),
                        LeaderboardVariant.TIME_SPAN_ALL_TIME,
                        LeaderboardVariant.COLLECTION_PUBLIC).
                addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
                    @Override
                    public void onSuccess(AnnotatedData<LeaderboardScore> leaderboardScore) {
                        if (leaderboardScore != null) processResultPerMovD(null, leaderboardScore, false, true);
                        else {
                            reintentos++;
                            if (isSignedIn() && reintentos < maxreint) iPerMovD();
                            else tim();
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                reintentos++;
                if (isSignedIn() && reintentos < maxreint) iPerMovD();
                else tim();
            }
        });
    }

    private void lMejMovD(){
        String id = getString(R.string.leaderboard_menos_movimientos_8_BE);
        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this)).
                loadPlayerCenteredScores(id,
                        LeaderboardVariant.TIME_SPAN_ALL_TIME,
                        collection, 1, true).addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>() {
            @Override
            public void onSuccess(AnnotatedData<LeaderboardsClient.LeaderboardScores> leaderboardScores) {
                processResultMejMovD(leaderboardScores, null, true, false);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if(e.getMessage().startsWith(Integer.toString(26703))) {
                    Depuracion2("no_friends:"+initcpu,false);
                    collection = LeaderboardVariant.COLLECTION_PUBLIC;
                    if (isSignedIn()) {
                        lMejMovD();
                    }
                } else {
                    reintentos++;
                    if (e.getMessage().startsWith(Integer.toString(26504))
                            && reintentos == maxreint) {
                        Depuracion2("no_data:" + isSignedIn(), false);
                        if (isSignedIn() && mejmov8 == defrec2)
                            processResultMejMovD(null,
                                    null, false, false);
                    }else {
                        if (isSignedIn() && reintentos < maxreint) lMejMovD();
                        else tim();
                    }
                }
            }
        });
    }

    private void iMejMovD(){
        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this)).
                loadCurrentPlayerLeaderboardScore(getString(R.string.leaderboard_menos_movimientos_8_BE),
                        LeaderboardVariant.TIME_SPAN_ALL_TIME,
                        LeaderboardVariant.COLLECTION_PUBLIC).
                addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
                    @Override
                    public void onSuccess(AnnotatedData<LeaderboardScore> leaderboardScore) {
                        if (leaderboardScore != null) processResultMejMovD(null, leaderboardScore, false, true);
                        else {
                            reintentos++;
                            if (isSignedIn() && reintentos < maxreint) iMejMovD();
                            else tim();
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                reintentos++;
                if (isSignedIn() && reintentos < maxreint) iMejMovD();
                else tim();
            }
        });
    }
}
