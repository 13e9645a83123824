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
    static int anpar7;
    static int anpar8;
    static int collection = 3;
    static String cplayer = "";
    static int initcpu;
    static int leido = -1;
    public static int maxreint = 3;
    static int npar7;
    static int npar8;
    static int pargan7;
    static int pargan8;
    static int parper7;
    static long pdparcpu;
    static long pfparcpu;
    static int pnpar7;
    static int pnpar8;
    static int ppargan7;
    static int pparper7;
    int reintentos;
    int defrec = 0;

    /* ============================================================
     * Leaderboards y logros
     * ============================================================ */

    private void iPGF() {
        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                .loadCurrentPlayerLeaderboardScore(
                        getString(R.string.leaderboard_partidas_ganadas_7_BE),    // <-- tablón de victorias
                        LeaderboardVariant.TIME_SPAN_ALL_TIME,                  // puntuación total
                        LeaderboardVariant.COLLECTION_PUBLIC                   // colección pública
                )
                .addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
                    @Override
                    public void onSuccess(AnnotatedData<LeaderboardScore> data) {
                        if (data != null) {
                            processResultPGF(null, data, false, true);
                        } else {
                            reintentos++;
                            if (isSignedIn() && reintentos < maxreint) {
                                iPGF();
                            } else {
                                tim();
                            }
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        reintentos++;
                        if (isSignedIn() && reintentos < maxreint) {
                            iPGF();
                        } else {
                            tim();
                        }
                    }
                });
    }

    private void lPPF() {
        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                .loadPlayerCenteredScores(
                        getString(R.string.leaderboard_partidas_perdidas_7_BE),
                        LeaderboardVariant.TIME_SPAN_ALL_TIME,
                        collection,
                        1,
                        true)
                .addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>() {
                    @Override
                    public void onSuccess(AnnotatedData<LeaderboardsClient.LeaderboardScores> data) {
                        processResultPPF(data, null, true, false);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        if (e.getMessage().startsWith(Integer.toString(26703))) {
                            Depuracion2("no_friends:" + initcpu, false);
                            collection = 0;
                            if (isSignedIn()) {
                                lPPF();
                            }
                        } else {
                            reintentos++;
                            if (!e.getMessage().startsWith(Integer.toString(26504))
                                    || reintentos != maxreint) {
                                if (isSignedIn() && reintentos < maxreint) {
                                    lPPF();
                                } else {
                                    tim();
                                }
                            } else {
                                Depuracion2("no_data:" + isSignedIn(), false);
                                if (isSignedIn() && parper7 == defrec) {
                                    processResultPPF(null, null, false, false);
                                }
                            }
                        }
                    }
                });
    }

    private void iPPF() {
        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                .loadCurrentPlayerLeaderboardScore(
                        getString(R.string.leaderboard_partidas_perdidas_7_BE),
                        LeaderboardVariant.TIME_SPAN_ALL_TIME,
                        LeaderboardVariant.COLLECTION_PUBLIC)
                .addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
                    @Override
                    public void onSuccess(AnnotatedData<LeaderboardScore> data) {
                        if (data != null) {
                            processResultPPF(null, data, false, true);
                        } else {
                            reintentos++;
                            if (isSignedIn() && reintentos < maxreint) {
                                iPPF();
                            } else {
                                tim();
                            }
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        reintentos++;
                        if (isSignedIn() && reintentos < maxreint) {
                            iPPF();
                        } else {
                            tim();
                        }
                    }
                });
    }

    private void iPGD() {
        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                .loadCurrentPlayerLeaderboardScore(
                        getString(R.string.leaderboard_partidas_ganadas_8_BE),    // <-- tablón de victorias
                        LeaderboardVariant.TIME_SPAN_ALL_TIME,                  // puntuación total
                        LeaderboardVariant.COLLECTION_PUBLIC                   // colección pública
                )
                .addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
                    @Override
                    public void onSuccess(AnnotatedData<LeaderboardScore> data) {
                        if (data != null) {
                            processResultPGD(null, data, false, true);
                        } else {
                            reintentos++;
                            if (isSignedIn() && reintentos < maxreint) {
                                iPGD();
                            } else {
                                tim();
                            }
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        reintentos++;
                        if (isSignedIn() && reintentos < maxreint) {
                            iPGD();
                        } else {
                            tim();
                        }
                    }
                });
    }

    private void lPJD() {
        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                .loadPlayerCenteredScores(
                        getString(R.string.leaderboard_partidas_jugadas_8_BE),
                        LeaderboardVariant.TIME_SPAN_ALL_TIME,
                        collection,
                        1,
                        true)
                .addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>() {
                    @Override
                    public void onSuccess(AnnotatedData<LeaderboardsClient.LeaderboardScores> data) {
                        processResultPJD(data, null, true, false);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        if (e.getMessage().startsWith(Integer.toString(26703))) {
                            Depuracion2("no_friends:" + initcpu, false);
                            collection = 0;
                            if (isSignedIn()) {
                                lPJD();
                            }
                        } else {
                            reintentos++;
                            if (!e.getMessage().startsWith(Integer.toString(26504))
                                    || reintentos != maxreint) {
                                if (isSignedIn() && reintentos < maxreint) {
                                    lPJD();
                                } else {
                                    tim();
                                }
                            } else {
                                Depuracion2("no_data:" + isSignedIn(), false);
                                if (isSignedIn() && npar8 == defrec) {
                                    processResultPJD(null, null, false, false);
                                }
                            }
                        }
                    }
                });
    }

    private void iPJD() {
        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                .loadCurrentPlayerLeaderboardScore(
                        getString(R.string.leaderboard_partidas_jugadas_8_BE),
                        LeaderboardVariant.TIME_SPAN_ALL_TIME,
                        LeaderboardVariant.COLLECTION_PUBLIC)
                .addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
                    @Override
                    public void onSuccess(AnnotatedData<LeaderboardScore> data) {
                        if (data != null) {
                            processResultPJD(null, data, false, true);
                        } else {
                            reintentos++;
                            if (isSignedIn() && reintentos < maxreint) {
                                iPJD();
                            } else {
                                tim();
                            }
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        reintentos++;
                        if (isSignedIn() && reintentos < maxreint) {
                            iPJD();
                        } else {
                            tim();
                        }
                    }
                });
    }

    private void processResultPGF(
            AnnotatedData<LeaderboardsClient.LeaderboardScores> leaderboardScores,
            AnnotatedData<LeaderboardScore> datalb,
            boolean esscore,
            boolean essingle) {
        try {
            if (initcpu == 1) {
                if ((leaderboardScores == null) && esscore) {
                    // ERROR: sin datos (null), se reintenta
                    if (essingle) {
                        reintentos++;
                        if (!isSignedIn() || reintentos >= maxreint) {
                            tim();
                        } else {
                            iPGF();
                        }
                    } else {
                        reintentos++;
                        if (!isSignedIn() || reintentos >= maxreint) {
                            tim();
                        } else {
                            lPGF();
                        }
                    }
                } else {
                    int antpar = pargan7;
                    if (leido != -1) {
                        pargan7 = ppargan7;
                    }
                    // Leemos la puntuación obtenida
                    if (esscore) {
                        if (leaderboardScores.get().getScores().getCount() > 0) {
                            // Se obtuvo la lista de resultados
                            if (leaderboardScores.get().getScores().get(0).getScoreHolder().getPlayerId().equals(recordutilsBE.cplayer)) {
                                int ganadas = ppargan7;
                                int nuevas = (int) leaderboardScores.get().getScores().get(0).getRawScore();
                                recordutilsBE.pargan7 = ganadas + nuevas;    // <----- VICTORIAS totales
                                if (leido == -1) {
                                    leido = initcpu;
                                }
                            } else {
                                pargan7 = antpar;  // Restauramos el dato general
                                if (isSignedIn()) {
                                    iPGF();
                                }
                                return;
                            }
                        }
                    } else if (essingle) {
                        if (datalb.get() != null) {
                            int ganadas = ppargan7;
                            int nuevas = (int) datalb.get().getRawScore();
                            recordutilsBE.pargan7 = ganadas + nuevas; // <----- VICTORIAS totales
                        }
                        if (leido == -1) {
                            leido = initcpu;
                        }
                    }
                    if ((pfparcpu > 0L) && ((leido != -1) || (pargan7 == ppargan7))) {
                        // Cálculo OK
                        if ((isSignedIn())) {
                            Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                    .submitScore(getString(R.string.leaderboard_partidas_ganadas_7_BE), pargan7);
                            if (ppargan7 > 0) {
                                ppargan7 = 0;
                                guardrecords(false);
                            }
                        }
                    }
                    initcpu++;
                    actualizacpu();
                    if ((pargan7 > 0) && (isSignedIn()) && (leido != -1)) {
                        Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                .setStepsImmediate(getString(R.string.achievement_ganar_100_partidas_7_BE), pargan7);
                    }
                    if ((isSignedIn())) {
                        lPPF();
                    }
                }
            }

            if (esscore) {
                leaderboardScores.get().release();
            }
        } catch (SecurityException s) {
            desconectabotones();
        }
        return;
    }

    private void processResultPJF(
            AnnotatedData<LeaderboardsClient.LeaderboardScores> leaderboardScores,
            AnnotatedData<LeaderboardScore> datalb,
            boolean esscore,
            boolean essingle) {
        try {
            if (initcpu == 0) {
                if ((leaderboardScores == null) && esscore) {
                    // ERROR: sin datos (null), se reintenta
                    if (essingle) {
                        reintentos++;
                        if (!isSignedIn() || reintentos >= maxreint) {
                            tim();
                        } else {
                            iPJF();
                        }
                    } else {
                        reintentos++;
                        if (!isSignedIn() || reintentos >= maxreint) {
                            tim();
                        } else {
                            lPJF();
                        }
                    }
                } else {
                    anpar7 = 0;
                    // Leemos la puntuación obtenida
                    if (esscore) {
                        if (leaderboardScores.get().getScores().getCount() > 0) {
                            // Se obtuvo la lista de resultados
                            if (leaderboardScores.get().getScores().get(0).getScoreHolder().getPlayerId().equals(recordutilsBE.cplayer)) {
                                anpar7 = (int) leaderboardScores.get().getScores().get(0).getRawScore();
                                if (leido == -1) {
                                    leido = initcpu;
                                }
                            } else {
                                if (isSignedIn()) {
                                    iPJF();
                                }
                                return;
                            }
                        }
                    } else if (essingle) {
                        if (datalb.get() != null) {
                            anpar7 = (int) datalb.get().getRawScore();
                        }
                        if (leido == -1) {
                            leido = initcpu;
                        }
                    }
                    int nuevas = anpar7 + pnpar7;
                    npar7 = nuevas; // JUGADAS Totales
                    if ((pfparcpu > 0L) && ((leido != -1) || (npar7 == pnpar7))) {
                        // Cálculo OK

                        if ((isSignedIn())) {
                            Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                    .submitScore(getString(R.string.leaderboard_partidas_jugadas_7_BE), npar7);
                            nuevas = npar7;
                            if (nuevas > anpar7) {
                                anpar7 = nuevas;
                            }

                            if (pnpar7 > 0) {
                                pnpar7 = 0;
                                guardrecords(false);
                            }

                        }
                    }
                    initcpu++;
                    actualizacpu();
                    if ((isSignedIn())) {
                        lPGF();
                    }
                }
            }
            if (esscore) {
                leaderboardScores.get().release();
            }
        } catch (SecurityException s) {
            desconectabotones();
        }
        return;
    }

    private void processResultPPF(
            AnnotatedData<LeaderboardsClient.LeaderboardScores> leaderboardScores,
            AnnotatedData<LeaderboardScore> datalb,
            boolean esscore,
            boolean essingle) {
        try {
            if (initcpu == 2) {
                if ((leaderboardScores == null) && esscore) {
                    // ERROR: sin datos (null), se reintenta
                    if (essingle) {
                        reintentos++;
                        if (!isSignedIn() || reintentos >= maxreint) {
                            tim();
                        } else {
                            iPPF();
                        }
                    } else {
                        reintentos++;
                        if (!isSignedIn() || reintentos >= maxreint) {
                            tim();
                        } else {
                            lPPF();
                        }
                    }
                } else {
                    int antpar = parper7;
                    if (leido != -1) {
                        parper7 = pparper7;
                    }

                    // Leemos la puntuación obtenida
                    if (esscore) {
                        if (leaderboardScores.get().getScores().getCount() > 0) {
                            // Se obtuvo la lista de resultados
                            if (leaderboardScores.get().getScores().get(0).getScoreHolder().getPlayerId().equals(recordutilsBE.cplayer)) {
                                int ganadas = pparper7;
                                int nuevas = (int) leaderboardScores.get().getScores().get(0).getRawScore();
                                recordutilsBE.parper7 = ganadas + nuevas;
                                if (leido == -1) {
                                    leido = initcpu;
                                }

                            } else {
                                parper7 = antpar;  // Restauramos el dato general
                                if (isSignedIn()) {
                                    iPPF();
                                }
                                return;
                            }
                        }
                    } else if (essingle) {
                        if (datalb.get() != null) {
                            int ganadas = pparper7;
                            int nuevas = (int) datalb.get().getRawScore();
                            recordutilsBE.parper7 = ganadas + nuevas;
                        }
                        if (leido == -1) {
                            leido = initcpu;
                        }
                    }
                    if ((pfparcpu > 0L) && ((leido != -1) || (parper7 == pparper7))) {
                        // Cálculo OK
                        if ((isSignedIn())) {
                            Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                    .submitScore(getString(R.string.leaderboard_partidas_perdidas_7_BE), parper7);
                            if (pparper7 > 0) {
                                pparper7 = 0;
                                guardrecords(false);
                            }

                        }
                    }

                    initcpu++;
                    actualizacpu();
                    if ((isSignedIn())) {
                        lPJD();
                    }
                }

            }

            if (esscore) {
                leaderboardScores.get().release();
            }
        } catch (SecurityException s) {
            desconectabotones();
        }
        return;
    }

    private void processResultPJD(
            AnnotatedData<LeaderboardsClient.LeaderboardScores> leaderboardScores,
            AnnotatedData<LeaderboardScore> datalb,
            boolean esscore,
            boolean essingle) {
        try {
            if (initcpu == 3) {
                if ((leaderboardScores == null) && esscore) {
                    // ERROR: sin datos (null), se reintenta
                    if (essingle) {
                        reintentos++;
                        if (!isSignedIn() || reintentos >= maxreint) {
                            tim();
                        } else {
                            iPJD();
                        }
                    } else {
                        reintentos++;
                        if (!isSignedIn() || reintentos >= maxreint) {
                            tim();
                        } else {
                            lPJD();
                        }
                    }
                } else {
                    anpar8 = 0;
                    // Leemos la puntuación obtenida
                    if (esscore) {
                        if (leaderboardScores.get().getScores().getCount() > 0) {
                            // Se obtuvo la lista de resultados
                            if (leaderboardScores.get().getScores().get(0).getScoreHolder().getPlayerId().equals(recordutilsBE.cplayer)) {
                                anpar8 = (int) leaderboardScores.get().getScores().get(0).getRawScore();
                                if (leido == -1) {
                                    leido = initcpu;
                                }
                            } else {
                                if (isSignedIn()) {
                                    iPJD();
                                }
                                return;
                            }
                        }
                    } else if (essingle) {
                        if (datalb.get() != null) {
                            anpar8 = (int) datalb.get().getRawScore();
                        }
                        if (leido == -1) {
                            leido = initcpu;
                        }
                    }
                    int nuevas = anpar8 + pnpar8;
                    npar8 = nuevas; // JUGADAS Totales
                    if ((pdparcpu > 0L) && ((leido != -1) || (npar8 == pnpar8))) {
                        // Cálculo OK
                        if ((isSignedIn())) {
                            Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                    .submitScore(getString(R.string.leaderboard_partidas_jugadas_8_BE), npar8);
                            nuevas = npar8;
                            if (nuevas > anpar8) {
                                anpar8 = nuevas;
                            }

                            if (pnpar8 > 0) {
                                pnpar8 = 0;
                                guardrecords(false);
                            }

                        }
                    }
                    initcpu++;
                    actualizacpu();
                    if ((isSignedIn())) {
                        lPGD();
                    }
                }
            }
            if (esscore) {
                leaderboardScores.get().release();
            }
        } catch (SecurityException s) {
            desconectabotones();
        }
        return;
    }

    private void lPGD() {
        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                .loadPlayerCenteredScores(
                        getString(R.string.leaderboard_partidas_ganadas_8_BE),
                        LeaderboardVariant.TIME_SPAN_ALL_TIME,
                        collection,
                        1,
                        true)
                .addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>() {
                    @Override
                    public void onSuccess(AnnotatedData<LeaderboardsClient.LeaderboardScores> data) {
                        processResultPGD(data, null, true, false);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        if (e.getMessage().startsWith(Integer.toString(26703))) {
                            Depuracion2("no_friends:" + initcpu, false);
                            collection = 0;
                            if (isSignedIn()) {
                                lPGD();
                            }
                        } else {
                            reintentos++;
                            if (!e.getMessage().startsWith(Integer.toString(26504))
                                    || reintentos != maxreint) {
                                if (isSignedIn() && reintentos < maxreint) {
                                    lPGD();
                                } else {
                                    tim();
                                }
                            } else {
                                Depuracion2("no_data:" + isSignedIn(), false);
                                if (isSignedIn() && pargan8 == defrec) {
                                    processResultPGD(null, null, false, false);
                                }
                            }
                        }
                    }
                });
    }
}
