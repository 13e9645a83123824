package com.selbeno.cartablancaesp;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import java.util.Timer;
import java.util.TimerTask;

public class recordutilsBE extends recordutils {

    static int collection = 3;
    static String cplayer = "";
    static int initcpu;
    static int initonl;
    static int leido = -1; // no se ha leido el dato del jugador
    public static int maxreint = 3;
    // mas movimientos= permov, peor tiempo=pertmp, mejor tiempo=mejtmp
    static int mejmov;
    static int mejtmp;
    static int permov;
    static int pertmp;
    static int pmejmov;
    static int pmejtmp;
    static int ppermov;
    static int ppertmp;
    static Timer timer3;
    MyTimerTask3 myTimerTask3;
    int reintentos;
    int defrec2 = -1;
    int delay = 10000;
    int antinit = -1;

    class MyTimerTask3 extends TimerTask {
        @Override
        public void run() {
            if (timer3 != null) {
                reintentos = 0;
                recact();
                timer3.cancel();
                timer3 = null;
            }
        }
    }

    private void processResultMejTmp(AnnotatedData<LeaderboardsClient.LeaderboardScores> annotatedData,
                                     AnnotatedData<LeaderboardScore> leaderboardScoreAnnotatedData,
                                     boolean sc, boolean pj) {
        try {
            if (initcpu == 17) { //si continuamos
                if (annotatedData == null && sc) { // si hay fallo
                    if (pj) {
                        reintentos++; // incrementar el contador de reintentos
                        if (isSignedIn() && reintentos < maxreint) {
                            iMejTmp();
                        } else { // activamos el reintento mediante timer
                            tim();
                        }
                    } else { //reintentar listado de puntuaciones
                        reintentos++; // incrementar el contador de reintentos
                        if (isSignedIn() && reintentos < maxreint) {
                            lMejTmp();
                        } else { // activamos el reintento mediante timer
                            tim();
                        }
                    }
                } else { //no es fallo
                    int antmejtmp = mejtmp;
                    if (leido != -1) mejtmp = pmejtmp;

                    if (sc) {
                        if (annotatedData.get().getScores().getCount() > 0) {
                            if (annotatedData.get().getScores().get(0).getScoreHolder().getPlayerId().equals(cplayer)) {
                                int rptiempo = ((int) annotatedData.get().getScores().get(0).getRawScore());
                                if (rptiempo < pmejtmp || pmejtmp == defrec2)
                                    mejtmp = rptiempo;
                                if (leido == -1) leido = initcpu;
                            } else { //si falla
                                mejtmp = antmejtmp;
                                if (isSignedIn()) iMejTmp();
                                return; // salimos de la función
                            }
                        }
                    } else if (pj) {
                        if (leaderboardScoreAnnotatedData.get() != null) {
                            int rptiempo = ((int) leaderboardScoreAnnotatedData.get().getRawScore());
                            if (rptiempo < pmejtmp || pmejtmp == defrec2)
                                mejtmp = rptiempo;
                        }
                        if (leido == -1) leido = initcpu;
                    }

                    if (leido != -1) {
                        if (mejtmp <= 60 && mejtmp != defrec2 && isSignedIn()) {
                            Games.getAchievementsClient(this,
                                    GoogleSignIn.getLastSignedInAccount(this)).
                                    unlockImmediate(getString(R.string.achievement_menos_de_un_minuto_BE));
                        }
                        if (mejtmp <= 120 && mejtmp != defrec2 && isSignedIn()) {
                            Games.getAchievementsClient(this,
                                    GoogleSignIn.getLastSignedInAccount(this)).
                                    unlockImmediate(getString(R.string.achievement_menos_de_dos_minutos_BE));
                        }
                        if (mejtmp <= 180 && mejtmp != defrec2 && isSignedIn()) {
                            Games.getAchievementsClient(this,
                                    GoogleSignIn.getLastSignedInAccount(this)).
                                    unlockImmediate(getString(R.string.achievement_menos_de_tres_minutos_BE));
                        }
                    }


                    if (pmejtmp != defrec2 &&
                            (leido != -1 || mejtmp == pmejtmp)) {
                        if (isSignedIn()) {
                            Games.getLeaderboardsClient(this,
                                    GoogleSignIn.getLastSignedInAccount(this)).
                                    submitScore(getString(R.string.leaderboard_mejor_tiempo_BE), pmejtmp);

                            pmejtmp = defrec2;
                            guardrecords(false);
                        }
                    }
                    initcpu++;
                    actualizacpu();
                    if (isSignedIn()) lPerTmp();
                }
            }


            if (sc) annotatedData.get().release();
        } catch (SecurityException e) {
            desconectabotones();
            //noinspection UnnecessaryReturnStatement
            return;
        }
    }

    private void lPerMov() {
        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this)).
                loadPlayerCenteredScores(getString(R.string.leaderboard_mas_movimientos_BE),
                        LeaderboardVariant.TIME_SPAN_ALL_TIME,
                        collection, 1, true).addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>() {

            @Override
            public void onSuccess(AnnotatedData<LeaderboardsClient.LeaderboardScores> leaderboardScoresAnnotatedData) {
                processResultPerMov(leaderboardScoresAnnotatedData, null, true, false);
            }
        }).addOnFailureListener(new OnFailureListener() {

            @Override
            public void onFailure(Exception e) {
                if (e.getMessage().startsWith(Integer.toString(26703))) {
                    Depuracion2("no_friends:" + initcpu, false);
                    collection = LeaderboardVariant.COLLECTION_PUBLIC; // si no hay amigos, subir a publico
                    if (isSignedIn()) lPerMov();
                } else {
                    reintentos++; // incrementar el contador de reintentos
                    if (e.getMessage().startsWith(Integer.toString(26504)) && reintentos == maxreint) {
                        Depuracion2("no_data:" + isSignedIn(), false);
                        if (isSignedIn() && permov == defrec2)
                            processResultPerMov(null, null, false, false);
                    } else if (!isSignedIn() || reintentos >= maxreint) { // si falla ...
                        tim();
                    } else lPerMov();
                }
            }
        });
    }

    private void iPerMov() {
        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this)).
                loadCurrentPlayerLeaderboardScore(getString(R.string.leaderboard_mas_movimientos_BE),
                        LeaderboardVariant.TIME_SPAN_ALL_TIME,
                        LeaderboardVariant.COLLECTION_PUBLIC).
                addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {

                    @Override
                    public void onSuccess(AnnotatedData<LeaderboardScore> leaderboardScoreAnnotatedData) {
                        if (leaderboardScoreAnnotatedData != null)
                            processResultPerMov(null, leaderboardScoreAnnotatedData, false, true);
                        else {
                            reintentos++; // incrementar el contador de reintentos

                            if (isSignedIn() && reintentos < maxreint)
                                iPerMov();
                            else { // activamos el reintento mediante timer
                                tim();
                            }
                        }

                    }
                }).addOnFailureListener(new OnFailureListener() {

            @Override
            public void onFailure(Exception e) {

                reintentos++; // incrementar el contador de reintentos

                if (isSignedIn() && reintentos < maxreint)
                    iPerMov();
                else { // activamos el reintento mediante timer
                    tim();
                }


            }
        });
    }

    private void processResultMejMov(AnnotatedData<LeaderboardsClient.LeaderboardScores> annotatedData,
                                     AnnotatedData<LeaderboardScore> leaderboardScoreAnnotatedData,
                                     boolean sc, boolean pj) {
        try {

            if (initcpu == 19) { //si continuamos
                if (annotatedData == null && sc) { // si hay fallo
                    if (pj) {
                        reintentos++; // incrementar el contador de reintentos
                        if (isSignedIn() && reintentos < maxreint) {
                            iMejMov();
                        } else { // activamos el reintento mediante timer
                            tim();
                        }
                    } else { // fallo en lista scores
                        reintentos++; // incrementar el contador de reintentos
                        if (isSignedIn() && reintentos < maxreint) {
                            lMejMov();
                        } else { // activamos el reintento mediante timer
                            tim();
                        }

                    }
                } else { // no es fallo

                    int antmejmov = mejmov;
                    if (leido != -1) mejmov = pmejmov;
                    if (sc) {
                        if (annotatedData.get().getScores().getCount() > 0) {
                            if (annotatedData.get().getScores().get(0).getScoreHolder().getPlayerId().equals(cplayer)) {
                                int rpmov = ((int) annotatedData.get().getScores().get(0).getRawScore());
                                if (rpmov < pmejmov || pmejmov == defrec2)
                                    mejmov = rpmov;
                                if (leido == -1) leido = initcpu;
                            } else {
                                mejmov = antmejmov;
                                if (isSignedIn()) iMejMov();
                                return; //salir de la función
                            }
                        }
                    } else if (pj) {
                        if (leaderboardScoreAnnotatedData.get() != null) {
                            int rpmov = ((int) leaderboardScoreAnnotatedData.get().getRawScore());
                            if (rpmov < pmejmov || pmejmov == defrec2)
                                mejmov = rpmov;
                        }
                        if (leido == -1) leido = initcpu;
                    }

                    if (leido != -1) {
                        if (mejmov <= 25 && mejmov != defrec2 && isSignedIn()) {
                            Games.getAchievementsClient(this,
                                    GoogleSignIn.getLastSignedInAccount(this)).
                                    unlockImmediate(getString(R.string.achievement_menos_de_25_movimientos_BE));
                        }
                        if (mejmov <= 40 && mejmov != defrec2 && isSignedIn()) {
                            Games.getAchievementsClient(this,
                                    GoogleSignIn.getLastSignedInAccount(this)).
                                    unlockImmediate(getString(R.string.achievement_menos_de_40_movimientos_BE));
                        }
                    }


                    if (pmejmov != defrec2 &&
                            (leido != -1 || mejmov == pmejmov))

                        if (isSignedIn()) {
                            Games.getLeaderboardsClient(this,
                                    GoogleSignIn.getLastSignedInAccount(this)).
                                    submitScore(getString(R.string.leaderboard_menos_movimientos_BE), pmejmov);

                            pmejmov = defrec2;
                            guardrecords(false);
                        }
                    initcpu++;
                    actualizacpu();
                    if (isSignedIn()) lPerMov();
                }
            }
            if (sc) annotatedData.get().release();
        } catch (SecurityException e) {
            desconectabotones();
            //noinspection UnnecessaryReturnStatement
            return;
        }
    }

    private void lMejMov() {
        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this)).
                loadPlayerCenteredScores(getString(R.string.leaderboard_menos_movimientos_BE),
                        LeaderboardVariant.TIME_SPAN_ALL_TIME,
                        collection, 1, true).addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>() {

            @Override
            public void onSuccess(AnnotatedData<LeaderboardsClient.LeaderboardScores> leaderboardScoresAnnotatedData) {
                processResultMejMov(leaderboardScoresAnnotatedData, null, true, false);
            }
        }).addOnFailureListener(new OnFailureListener() {

            @Override
            public void onFailure(Exception e) {

                if (e.getMessage().startsWith(Integer.toString(26703))) {
                    Depuracion2("no_friends:" + initcpu, false);
                    collection = LeaderboardVariant.COLLECTION_PUBLIC; // si no hay amigos, subir a publico
                    if (isSignedIn()) lMejMov();
                } else {
                    reintentos++; // incrementar el contador de reintentos
                    if (e.getMessage().startsWith(Integer.toString(26504)) && reintentos == maxreint) {
                        Depuracion2("no_data:" + isSignedIn(), false);
                        if (isSignedIn() && mejmov == defrec2)
                            processResultMejMov(null, null, false, false);
                    } else if (!isSignedIn() || reintentos >= maxreint) { // si falla ...
                        tim();
                    } else lMejMov();
                }
            }
        });
    }

    private void iMejMov() {
        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this)).
                loadCurrentPlayerLeaderboardScore(getString(R.string.leaderboard_menos_movimientos_BE),
                        LeaderboardVariant.TIME_SPAN_ALL_TIME,
                        LeaderboardVariant.COLLECTION_PUBLIC).
                addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {

                    @Override
                    public void onSuccess(AnnotatedData<LeaderboardScore> leaderboardScoreAnnotatedData) {
                        if (leaderboardScoreAnnotatedData != null)
                            processResultMejMov(null, leaderboardScoreAnnotatedData, false, true);
                        else {
                            reintentos++; // incrementar el contador de reintentos

                            if (isSignedIn() && reintentos < maxreint)
                                iMejMov();
                            else { // activamos el reintento mediante timer
                                tim();
                            }
                        }

                    }
                }).addOnFailureListener(new OnFailureListener() {

            @Override
            public void onFailure(Exception e) {

                reintentos++; // incrementar el contador de reintentos

                if (isSignedIn() && reintentos < maxreint)
                    iMejMov();
                else { // activamos el reintento mediante timer
                    tim();
                }
            }
        });
    }


    private void processResultPerTmp(AnnotatedData<LeaderboardsClient.LeaderboardScores> annotatedData,
                                     AnnotatedData<LeaderboardScore> leaderboardScoreAnnotatedData,
                                     boolean sc, boolean pj) {
        try {

            if (initcpu == 18) { //si continuamos
                if (annotatedData == null && sc) { // si hay fallo
                    if (pj) {
                        reintentos++; // incrementar el contador de reintentos
                        if (isSignedIn() && reintentos < maxreint) {
                            iPerTmp();
                        } else { // activamos el reintento mediante timer
                            tim();
                        }
                    } else { // fallo en lista scores
                        reintentos++; // incrementar el contador de reintentos
                        if (isSignedIn() && reintentos < maxreint) {
                            lPerTmp();
                        } else { // activamos el reintento mediante timer
                            tim();
                        }

                    }
                } else { // no es fallo

                    int partmp = pertmp;
                    if (leido != -1) pertmp = ppertmp;
                    if (sc) {
                        if (annotatedData.get().getScores().getCount() > 0) {
                            if (annotatedData.get().getScores().get(0).getScoreHolder().getPlayerId().equals(cplayer)) {
                                int rptiempo = ((int) annotatedData.get().getScores().get(0).getRawScore());
                                if (rptiempo > ppertmp)
                                    pertmp = rptiempo;

                                if (leido == -1) leido = initcpu;
                            } else {
                                pertmp = partmp;
                                if (isSignedIn()) iPerTmp();
                                return; //salir de la función
                            }
                        }
                    } else if (pj) {
                        if (leaderboardScoreAnnotatedData.get() != null) {
                            int rptiempo = ((int) leaderboardScoreAnnotatedData.get().getRawScore());
                            if (rptiempo > ppertmp)
                                pertmp = rptiempo;
                        }
                        if (leido == -1) leido = initcpu;
                    }


                    if (ppertmp != defrec2 && (leido != -1 || pertmp == ppertmp))
                        if (isSignedIn()) {
                            Games.getLeaderboardsClient(this,
                                    GoogleSignIn.getLastSignedInAccount(this)).
                                    submitScore(getString(R.string.leaderboard_peor_tiempo_BE), ppertmp);

                            ppertmp = defrec2;
                            guardrecords(false);
                        }

                    initcpu++;
                    actualizacpu();
                    if (isSignedIn()) lMejMov();
                }
            }

            if (sc) annotatedData.get().release();
        } catch (SecurityException e) {
            desconectabotones();
            //noinspection UnnecessaryReturnStatement
            return;
        }
    }

    private void processResultPerMov(AnnotatedData<LeaderboardsClient.LeaderboardScores> annotatedData,
                                     AnnotatedData<LeaderboardScore> leaderboardScoreAnnotatedData,
                                     boolean sc, boolean pj) {
        try {

            if (initcpu == 20) { // si se continua
                if (annotatedData == null && sc) { // si hay fallo
                    if (pj) {
                        reintentos++; // incrementar el contador de reintentos
                        if (isSignedIn() && reintentos < maxreint) {
                            iPerMov();
                        } else { // activamos el reintento mediante timer
                            tim();
                        }
                    } else { // fallo en lista scores
                        reintentos++; // incrementar el contador de reintentos
                        if (isSignedIn() && reintentos < maxreint) {
                            lPerMov();
                        } else { // activamos el reintento mediante timer
                            tim();
                        }

                    }
                } else { // no es fallo

                    int parmov = permov;
                    if (leido != -1) permov = ppermov;
                    if (sc) {
                        if (annotatedData.get().getScores().getCount() > 0) {
                            if (annotatedData.get().getScores().get(0).getScoreHolder().getPlayerId().equals(cplayer)) {
                                int rpmov = ((int) annotatedData.get().getScores().get(0).getRawScore());
                                if (rpmov > ppermov)
                                    permov = rpmov;

                                if (leido == -1) leido = initcpu;
                            } else {
                                permov = parmov;
                                if (isSignedIn()) iPerMov();
                                return; // salir de la función
                            }
                        }
                    } else if (pj) {
                        if (leaderboardScoreAnnotatedData.get() != null) {
                            int rpmov = ((int) leaderboardScoreAnnotatedData.get().getRawScore());
                            if (rpmov > ppermov)
                                permov = rpmov;
                        }
                        if (leido == -1) leido = initcpu;
                    }

                    if (ppermov != defrec2 && (leido != -1 || permov == ppermov))
                        if (isSignedIn()) {
                            Games.getLeaderboardsClient(this,
                                    GoogleSignIn.getLastSignedInAccount(this)).
                                    submitScore(getString(R.string.leaderboard_mas_movimientos_BE), ppermov);

                            ppermov = defrec2;
                            guardrecords(false);
                        }
                    initcpu++;
                    actualizacpu();
                }
            }


            if (sc) annotatedData.get().release();
        } catch (SecurityException e) {
            desconectabotones();
            //noinspection UnnecessaryReturnStatement
            return;
        }
    }

    // programa el reintento de carga mediante timer
    private void tim() {
        if (timer3 == null) {
            if (initonl + initcpu == antinit) {
                delay = 61000;
            } else {
                delay = 10000;
            }
            antinit = initonl + initcpu;

            Depuracion2("itim:" + initcpu + " " + initonl + " " + antinit + " " + delay, false);
            timer3 = new Timer();
            myTimerTask3 = new MyTimerTask3();
            timer3.schedule(myTimerTask3, delay, delay);
        } else {
            Depuracion2("timer3_nonull", false);
        }
    }


}
