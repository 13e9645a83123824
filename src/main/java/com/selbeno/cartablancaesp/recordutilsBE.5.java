package com.selbeno.cartablancaesp;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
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

public class recordutilsBE extends recordutils {
    static int mejtmp7;
    static long pparcpu;
    static int initcpu;
    static String cplayer = "";

    static int aparper;
    static int parper;
    static int pparper;

    static int apargan;
    static int pargan;
    static int ppargan;

    static int permov7;
    static int pertmp7;
    static int mejmov7;

    static int pmejtmp7;
    static int pmejmov7;

    static int collection = 3;
    public static int maxreint = 3;
    static int leido = -1;


    int defrec2 = -1;

    int reintentos;


    private void processResultPG(final AnnotatedData<LeaderboardsClient.LeaderboardScores> scoresResponse,
                                 final AnnotatedData<LeaderboardScore> scoreResponse,
                                 final boolean isScore, final boolean isCurrentScores){
        try
        {
            if (initcpu==7){
                if (scoresResponse==null && isScore) {
                    if (isCurrentScores){
                        reintentos += 1;
                        if (isSignedIn() && reintentos < maxreint) {
                            iPG();
                        }
                        else{
                            tim();
                        }
                    }
                    else{
                        reintentos += 1;
                        if (isSignedIn() && reintentos < maxreint) {
                            lPG();
                        }
                        else{
                            tim();
                        }
                    }
                }
                else {
                    apargan = 0;
                    if (isScore) {
                        if (scoresResponse.get().getScores().getCount() > 0) {
                            if (!scoresResponse.get().getScores().get(0).getScoreHolder().getPlayerId().equals(cplayer)) {
                                if (isSignedIn()) {
                                    iPG();
                                }
                                return;
                            }
                            Depuracion2("l0:" + pargan + " " + ppargan + " " + apargan + "(" + scoresResponse.get().getScores().get(0).getRawScore() +")",false);
                            apargan = (int) scoresResponse.get().getScores().get(0).getRawScore();
                            if (leido==-1){
                                leido = initcpu;
                            }
                        }
                    } else if (isCurrentScores) {
                        if (scoreResponse.get()!=null) {
                            apargan = (int) (ppargan + scoreResponse.get().getRawScore());
                        }
                        if (leido==-1){
                            leido = initcpu;
                        }
                    }

                    Depuracion2("l1:" + pargan + " " + ppargan + " " + apargan,false);
                    pargan = apargan + ppargan;
                    Depuracion2("l2:" + pargan + " " + ppargan + " " + apargan,false);
                    if (pparcpu > 0 && (leido != -1 || pargan == ppargan) && isSignedIn()) {
                        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this)).
                                submitScore(getString(R.string.leaderboard_partidas_ganadas_BE),
                                        pargan);
                        if (pargan>apargan) {
                            apargan = pargan;
                        }
                        if (ppargan > 0) {
                            ppargan = 0;
                            guardrecords(false);
                        }
                    }
                    ++initcpu;
                    actualizacpu();
                    if (isSignedIn()) {
                        lPP();
                    }
                }
            }

            if (isScore && scoresResponse != null) {
                scoresResponse.get().release();
            }
        }
        catch(SecurityException e){
            desconectabotones();
        }
    }

    private void lMejTmpF() {
        Games.getLeaderboardsClient(this,GoogleSignIn.getLastSignedInAccount(this)).
                loadPlayerCenteredScores(getString(R.string.leaderboard_mejor_tiempo_7_BE),LeaderboardVariant.TIME_SPAN_ALL_TIME,
                        collection,1,true)
                .addOnSuccessListener(this,new com.google.android.gms.tasks.OnSuccessListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>() {
                    @Override
                    public void onSuccess(AnnotatedData<LeaderboardsClient.LeaderboardScores> leaderboardScoresAnnotatedData) {
                        processResultMejTmpF(leaderboardScoresAnnotatedData,null,true,false);
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // Friends collection unavailable: fall back to the public collection
                        if (e.getMessage().startsWith(Integer.toString(26703))) {
                            Depuracion2("no_friends:" + initcpu,false);
                            collection = LeaderboardVariant.COLLECTION_PUBLIC;
                            if (isSignedIn()) {
                                lMejTmpF();
                            }
                        }
                        else {
                            reintentos += 1;
                            if (e.getMessage().startsWith(Integer.toString(26504)) && reintentos == maxreint){
                                Depuracion2("no_data:"+isSignedIn(),false);
                                if (isSignedIn() && mejtmp7==defrec2) {
                                    processResultMejTmpF(null, null, false, false);
                                }
                            }
                            else if (isSignedIn() && reintentos < maxreint) {
                                lMejTmpF();
                            }
                            else {
                                tim();
                            }
                        }
                    }
                });
    }

    private void iMejTmpF() {
        Games.getLeaderboardsClient(this,GoogleSignIn.getLastSignedInAccount(this)).
                loadCurrentPlayerLeaderboardScore(getString(R.string.leaderboard_mejor_tiempo_7_BE),LeaderboardVariant.TIME_SPAN_ALL_TIME,
                        LeaderboardVariant.COLLECTION_PUBLIC)
                .addOnSuccessListener(this,new com.google.android.gms.tasks.OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
                    @Override
                    public void onSuccess(AnnotatedData<LeaderboardScore> level7) {
                        if(level7 != null) {
                            processResultMejTmpF(null,level7,false,true);
                        }
                        else {
                            reintentos += 1;
                            if (isSignedIn() && reintentos < maxreint) {
                                iMejTmpF();
                            }
                            else {
                                tim();
                            }
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        reintentos += 1;
                        if (isSignedIn() && reintentos < maxreint) {
                            iMejTmpF();
                        }
                        else {
                            tim();
                        }
                    }
                });
    }

    private void processResultPP(final AnnotatedData<LeaderboardsClient.LeaderboardScores> scoresResponse,
                                 final AnnotatedData<LeaderboardScore> scoreResponse,
                                 final boolean isScore,
                                 final boolean isCurrentScores){
        try
        {
            if (initcpu==8){
                if (scoresResponse==null && isScore) {
                    if (isCurrentScores){
                        reintentos += 1;
                        if (isSignedIn() && reintentos < maxreint) {
                            iPP();
                        }
                        else{
                            tim();
                        }
                    }
                    else{
                        reintentos += 1;
                        if (isSignedIn() && reintentos < maxreint) {
                            lPP();
                        }
                        else{
                            tim();
                        }
                    }
                }
                else {

                    aparper = 0;
                    if (isScore) {
                        if (scoresResponse.get().getScores().getCount() > 0) {
                            if (!scoresResponse.get().getScores().get(0).getScoreHolder().getPlayerId().equals(cplayer)) {
                                if (isSignedIn()) {
                                    iPP();
                                }
                                return;
                            }
                            aparper = (int) scoresResponse.get().getScores().get(0).getRawScore();
                            if (leido==-1){
                                leido = initcpu;
                            }
                        }
                    } else if (isCurrentScores) {
                        if (scoreResponse.get()!=null) {
                            aparper = (int) (pparper + scoreResponse.get().getRawScore());
                        }
                        if (leido==-1){
                            leido = initcpu;
                        }
                    }
                    parper = aparper + pparper;
                    if (pparcpu > 0 && (leido != -1 || parper == pparper) && isSignedIn()) {
                        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this)).submitScore(getString(R.string.leaderboard_partidas_perdidas_BE), parper);
                        if (parper>aparper) {
                            aparper = parper;
                        }
                        if (pparper > 0) {
                            pparper = 0;
                            guardrecords(false);
                        }
                    }
                    ++initcpu;
                    actualizacpu();
                    if (isSignedIn()) {
                        lMejTmpF();
                    }
                }
            }

            if (isScore && scoresResponse != null) {
                scoresResponse.get().release();
            }
        }
        catch(SecurityException e){
            desconectabotones();
        }
    }

    private void lPerTmpF() {
        Games.getLeaderboardsClient(this,GoogleSignIn.getLastSignedInAccount(this)).
                loadPlayerCenteredScores(getString(R.string.leaderboard_peor_tiempo_7_BE),LeaderboardVariant.TIME_SPAN_ALL_TIME,
                        collection,1,true)
                .addOnSuccessListener(this,new com.google.android.gms.tasks.OnSuccessListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>() {
                    @Override
                    public void onSuccess(AnnotatedData<LeaderboardsClient.LeaderboardScores> leaderboardScoresAnnotatedData) {
                        processResultPerTmpF(leaderboardScoresAnnotatedData,null,true,false);
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Friends collection unavailable: fall back to the public collection
                if (e.getMessage().startsWith(Integer.toString(26703))) {
                    Depuracion2("no_friends:" + initcpu,false);
                    collection = LeaderboardVariant.COLLECTION_PUBLIC;
                    if (isSignedIn()) {
                        lPerTmpF();
                    }
                }
                else {
                    reintentos += 1;
                    if (e.getMessage().startsWith(Integer.toString(26504)) && reintentos == maxreint){
                        Depuracion2("no_data:"+isSignedIn(),false);
                        if (isSignedIn() && pertmp7==defrec2) {
                            processResultPerTmpF(null, null, false, false);
                        }
                    }
                    else if (isSignedIn() && reintentos < maxreint) {
                        lPerTmpF();
                    }
                    else{
                        tim();
                    }
                }
            }
        });
    }

    private void iPerTmpF() {
        Games.getLeaderboardsClient(this,GoogleSignIn.getLastSignedInAccount(this)).
                loadCurrentPlayerLeaderboardScore(getString(R.string.leaderboard_peor_tiempo_7_BE),LeaderboardVariant.TIME_SPAN_ALL_TIME,
                        LeaderboardVariant.COLLECTION_PUBLIC)
                .addOnSuccessListener(this,new com.google.android.gms.tasks.OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
                    @Override
                    public void onSuccess(AnnotatedData<LeaderboardScore> level7) {
                        if(level7 != null) {
                            processResultPerTmpF(null,level7,false,true);
                        }
                        else {
                            reintentos += 1;
                            if (isSignedIn() && reintentos < maxreint) {
                                iPerTmpF();
                            }
                            else{
                                tim();
                            }
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                reintentos += 1;
                if (isSignedIn() && reintentos < maxreint) {
                    iPerTmpF();
                }
                else{
                    tim();
                }
            }
        });
    }

    private void processResultMejTmpF(final AnnotatedData<LeaderboardsClient.LeaderboardScores> scoresResponse,
                                      final AnnotatedData<LeaderboardScore> scoreResponse,
                                      final boolean isScore,
                                      final boolean isCurrentScores){
        try
        {
            if (initcpu==9){
                if (scoresResponse==null && isScore) {
                    if (isCurrentScores){
                        reintentos += 1;
                        if (isSignedIn() && reintentos < maxreint) {
                            iMejTmpF();
                        }
                        else{
                            tim();
                        }
                    }
                    else{
                        reintentos += 1;
                        if (isSignedIn() && reintentos < maxreint) {
                            lMejTmpF();
                        }
                        else{
                            tim();
                        }
                    }
                }
                else {
                    int mejtmp7origen = mejtmp7;
                    if (leido!=-1){
                        mejtmp7 = pmejtmp7;
                    }
                    if (isScore) {
                        if (scoresResponse.get().getScores().getCount() > 0) {
                            if (!scoresResponse.get().getScores().get(0).getScoreHolder().getPlayerId().equals(cplayer)) {
                                mejtmp7 = mejtmp7origen;
                                if (isSignedIn()) {
                                    iMejTmpF();
                                }
                                return;
                            }
                            int score7 = (int) scoresResponse.get().getScores().get(0).getRawScore();
                            if (score7 < pmejtmp7 || pmejtmp7==defrec2) {
                                mejtmp7 = score7;
                            }
                            if (leido==-1){
                                leido = initcpu;
                            }
                        }
                    } else if (isCurrentScores) {
                        if (scoreResponse.get() != null) {
                            int score7 = (int) scoreResponse.get().getRawScore();
                            if (score7 < pmejtmp7 || pmejtmp7==defrec2) {
                                mejtmp7 = score7;
                            }
                        }
                        if (leido==-1){
                            leido = initcpu;
                        }
                    }

                    if (pmejtmp7!=defrec2 && (leido != -1 || mejtmp7 == pmejtmp7) && isSignedIn()) {
                        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this)).submitScore(getString(R.string.leaderboard_mejor_tiempo_7_BE),
                                pmejtmp7);
                        pmejtmp7 = defrec2;
                        guardrecords(false);
                    }
                    ++initcpu;
                    actualizacpu();
                    if (isSignedIn()) {
                        lPerTmpF();
                    }
                }
            }

            if (isScore && scoresResponse != null) {
                scoresResponse.get().release();
            }
        }
        catch(SecurityException e){
            desconectabotones();
        }
    }

    protected void desconectabotones(){
        if (isSignedIn()) {
            signOut();
        }
    }

    protected void signOut() {
        GoogleSignInClient signInClient = GoogleSignIn.getClient(this,
                GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
        signInClient.signOut().addOnCompleteListener(this,
                new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                    }
                });
    }

    private void lPerMovF() {
        Games.getLeaderboardsClient(this,GoogleSignIn.getLastSignedInAccount(this)).
                loadPlayerCenteredScores(getString(R.string.leaderboard_mas_movimientos_7_BE),LeaderboardVariant.TIME_SPAN_ALL_TIME,
                        collection,1,true)
                .addOnSuccessListener(this,new com.google.android.gms.tasks.OnSuccessListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>() {
                    @Override
                    public void onSuccess(AnnotatedData<LeaderboardsClient.LeaderboardScores> leaderboardScoresAnnotatedData) {
                        processResultPerMovF(leaderboardScoresAnnotatedData,null,true,false);
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Friends collection unavailable: fall back to the public collection
                if (e.getMessage().startsWith(Integer.toString(26703))) {
                    Depuracion2("no_friends:" + initcpu,false);
                    collection = LeaderboardVariant.COLLECTION_PUBLIC;
                    if (isSignedIn()) {
                        lPerMovF();
                    }
                }
                else {
                    reintentos += 1;
                    if (e.getMessage().startsWith(Integer.toString(26504)) && reintentos == maxreint){
                        Depuracion2("no_data:"+isSignedIn(),false);
                        if (isSignedIn() && permov7==defrec2) {
                            processResultPerMovF(null, null, false, false);
                        }
                    }
                    else if (isSignedIn() && reintentos < maxreint) {
                        lPerMovF();
                    }
                    else {
                        tim();
                    }
                }
            }
        });
    }

    private void iPerMovF() {
        Games.getLeaderboardsClient(this,GoogleSignIn.getLastSignedInAccount(this)).
                loadCurrentPlayerLeaderboardScore(getString(R.string.leaderboard_mas_movimientos_7_BE),LeaderboardVariant.TIME_SPAN_ALL_TIME,
                        LeaderboardVariant.COLLECTION_PUBLIC)
                .addOnSuccessListener(this,new com.google.android.gms.tasks.OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
                    @Override
                    public void onSuccess(AnnotatedData<LeaderboardScore> level7) {
                        if(level7 != null) {
                            processResultPerMovF(null,level7,false,true);
                        }
                        else {
                            reintentos += 1;
                            if (isSignedIn() && reintentos < maxreint) {
                                iPerMovF();
                            }
                            else {
                                tim();
                            }
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                reintentos += 1;
                if (isSignedIn() && reintentos < maxreint) {
                    iPerMovF();
                }
                else {
                    tim();
                }
            }
        });
    }

    private void processResultMejMovF(final AnnotatedData<LeaderboardsClient.LeaderboardScores> scoresResponse,
                                      final AnnotatedData<LeaderboardScore> scoreResponse,
                                      final boolean isScore,
                                      final boolean isCurrentScores){
        try
        {
            if (initcpu==11){
                if (scoresResponse==null && isScore) {
                    if (isCurrentScores){
                        reintentos += 1;
                        if (isSignedIn() && reintentos < maxreint) {
                            iMejMovF();
                        }
                        else{
                            tim();
                        }
                    }
                    else{
                        reintentos += 1;
                        if (isSignedIn() && reintentos < maxreint) {
                            lMejMovF();
                        }
                        else{
                            tim();
                        }
                    }
                }
                else {
                    int mejmov7origen = mejmov7;
                    if (leido!=-1){
                        mejmov7 = pmejmov7;
                    }
                    if (isScore) {
                        if (scoresResponse.get().getScores().getCount() > 0) {
                            if (!scoresResponse.get().getScores().get(0).getScoreHolder().getPlayerId().equals(cplayer)) {
                                mejmov7 = mejmov7origen;
                                if (isSignedIn()) {
                                    iMejMovF();
                                }
                                return;
                            }
                            int score = (int) scoresResponse.get().getScores().get(0).getRawScore();
                            if (score < pmejmov7 || pmejmov7==defrec2) {
                                mejmov7 = score;
                            }
                            if (leido==-1){
                                leido = initcpu;
                            }
                        }
                    } else if (isCurrentScores) {
                        if (scoreResponse.get() != null) {
                            int score = (int) scoreResponse.get().getRawScore();
                            if (score < pmejmov7 || pmejmov7==defrec2) {
                                mejmov7 = score;
                            }
                        }
                        if (leido==-1){
                            leido = initcpu;
                        }
                    }

                    if (pmejmov7!=defrec2 && (leido != -1 || (mejmov7 == pmejmov7)) && isSignedIn()) {
                        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this)).submitScore(getString(R.string.leaderboard_menos_movimientos_7_BE),
                                pmejmov7);
                        pmejmov7 = defrec2;
                        guardrecords(false);
                    }
                    ++initcpu;
                    actualizacpu();
                    if (isSignedIn()) {
                        lPerMovF();
                    }
                }
            }

            if (isScore && scoresResponse != null) {
                scoresResponse.get().release();
            }
        }
        catch(SecurityException e){
            desconectabotones();
        }
    }

}
