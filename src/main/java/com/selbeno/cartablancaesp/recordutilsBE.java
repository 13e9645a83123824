package com.selbeno.cartablancaesp;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import java.util.Timer;
import java.util.TimerTask;

public class recordutilsBE extends recordutils {


    static int  numrec=21;
    static int  minrec=9;
    static int collection=3;

    static int initcpu;
    static int initonl;

    static int npar;
    static int pargan;
    static int parper;
    static int mejtmp;
    static int mejmov;
    static int pertmp;
    static int permov;
    static int npar7;
    static int pargan7;
    static int parper7;
    static int mejtmp7;
    static int mejmov7;
    static int pertmp7;
    static int permov7;
    static int npar8;
    static int pargan8;
    static int parper8;
    static int mejtmp8;
    static int mejmov8;
    static int pertmp8;
    static int permov8;

    static int pnpar;
    static int ppargan;
    static int pparper;
    static int pmejtmp;
    static int pmejmov;
    static int ppertmp;
    static int ppermov;
    static int pnpar7;
    static int ppargan7;
    static int pparper7;
    static int pmejtmp7;
    static int pmejmov7;
    static int ppertmp7;
    static int ppermov7;
    static int pnpar8;
    static int ppargan8;
    static int pparper8;
    static int pmejtmp8;
    static int pmejmov8;
    static int ppertmp8;
    static int ppermov8;

    static int spnpar;
    static int sppargan;
    static int spparper;
    static int spmejtmp;
    static int spmejmov;
    static int sppertmp;
    static int sppermov;
    static int spnpar7;
    static int sppargan7;
    static int spparper7;
    static int spmejtmp7;
    static int spmejmov7;
    static int sppertmp7;
    static int sppermov7;
    static int spnpar8;
    static int sppargan8;
    static int spparper8;
    static int spmejtmp8;
    static int spmejmov8;
    static int sppertmp8;
    static int sppermov8;

    static long pfparcpu;
    static long pdparcpu;
    static long pparcpu;
    static String cplayer="";
    static String cplayer2 ="";
    static String cplayern ="";
    public static int maxreint=3;
    int reintentos;

    private GoogleSignInClient mGoogleSignInClient;
    GoogleSignInOptions signInOptions;

    static Timer timer3;
    MyTimerTask3 myTimerTask3;
    int defrec = 0;
    int defrec2 = -1;
    boolean conectado=false;
    boolean sqldat=false;
    int delay = 10000;
    static int leido = -1;
    int antinit=-1;
    static int anpar;
    static int aparper;
    static int apargan;
    static int anpar7;
    static int anpar8;

    public  void guardrecords(boolean actcl){
        cguardrecords("");
        if (!cplayer.equals("")) {
            cguardrecords(cplayer);
            if (initcpu==recordutilsBE.numrec && actcl && isSignedIn()) {
                if (sqldat) {
                    new actSQL().execute(cplayer);
                } else {
                    new guardSQL().execute(cplayer);
                }
            }
        }
    }
    public  void cguardrecords(String player){
        SharedPreferences pref =getSharedPreferences("CartablancaEsp", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit=pref.edit();
        edit.putInt(player+"Records_Npartidas",npar);
        edit.putInt(player+"Records_Pganadas",pargan);
        edit.putInt(player+"Records_Pperdidas",parper);
        edit.putInt(player+"Records_mejtmp",mejtmp);
        edit.putInt(player+"Records_mejmov",mejmov);
        edit.putInt(player+"Records_pertmp",pertmp);
        edit.putInt(player+"Records_permov",permov);
        edit.putInt(player+"RecordsP_Npartidas",pnpar);
        edit.putInt(player+"RecordsP_Pganadas",ppargan);
        edit.putInt(player+"RecordsP_Pperdidas",pparper);
        edit.putInt(player+"RecordsP_mejtmp",pmejtmp);
        edit.putInt(player+"RecordsP_mejmov",pmejmov);
        edit.putInt(player+"RecordsP_pertmp",ppertmp);
        edit.putInt(player+"RecordsP_permov",ppermov);
        edit.putInt(player+"Records_npar7tidas",npar7);
        edit.putInt(player+"Records_fPganadas",pargan7);
        edit.putInt(player+"Records_fPperdidas",parper7);
        edit.putInt(player+"Records_mejtmp7",mejtmp7);
        edit.putInt(player+"Records_mejmov7",mejmov7);
        edit.putInt(player+"Records_pertmp7",pertmp7);
        edit.putInt(player+"Records_permov7",permov7);
        edit.putInt(player+"RecordsP_npar7tidas",pnpar7);
        edit.putInt(player+"RecordsP_fPganadas",ppargan7);
        edit.putInt(player+"RecordsP_fPperdidas",pparper7);
        edit.putInt(player+"RecordsP_mejtmp7",pmejtmp7);
        edit.putInt(player+"RecordsP_mejmov7",pmejmov7);
        edit.putInt(player+"RecordsP_pertmp7",ppertmp7);
        edit.putInt(player+"RecordsP_permov7",ppermov7);
        edit.putInt(player+"Records_npar8tidas",npar8);
        edit.putInt(player+"Records_dPganadas",pargan8);
        edit.putInt(player+"Records_dPperdidas",parper8);
        edit.putInt(player+"Records_mejtmp8",mejtmp8);
        edit.putInt(player+"Records_mejmov8",mejmov8);
        edit.putInt(player+"Records_pertmp8",pertmp8);
        edit.putInt(player+"Records_permov8",permov8);
        edit.putInt(player+"RecordsP_npar8tidas",pnpar8);
        edit.putInt(player+"RecordsP_dPganadas",ppargan8);
        edit.putInt(player+"RecordsP_dPperdidas",pparper8);
        edit.putInt(player+"RecordsP_mejtmp8",pmejtmp8);
        edit.putInt(player+"RecordsP_mejmov8",pmejmov8);
        edit.putInt(player+"RecordsP_pertmp8",ppertmp8);
        edit.putInt(player+"RecordsP_permov8",ppermov8);
        edit.putInt(player+"RecordsS_Npartidas",spnpar);
        edit.putInt(player+"RecordsS_Pganadas",sppargan);
        edit.putInt(player+"RecordsS_Pperdidas",spparper);
        edit.putInt(player+"RecordsS_mejtmp",spmejtmp);
        edit.putInt(player+"RecordsS_mejmov",spmejmov);
        edit.putInt(player+"RecordsS_pertmp",sppertmp);
        edit.putInt(player+"RecordsS_permov",sppermov);
        edit.putInt(player+"RecordsS_npar7tidas",spnpar7);
        edit.putInt(player+"RecordsS_fPganadas",sppargan7);
        edit.putInt(player+"RecordsS_fPperdidas",spparper7);
        edit.putInt(player+"RecordsS_mejtmp7",spmejtmp7);
        edit.putInt(player+"RecordsS_mejmov7",spmejmov7);
        edit.putInt(player+"RecordsS_pertmp7",sppertmp7);
        edit.putInt(player+"RecordsS_permov7",sppermov7);
        edit.putInt(player+"RecordsS_npar8tidas",spnpar8);
        edit.putInt(player+"RecordsS_dPganadas",sppargan8);
        edit.putInt(player+"RecordsS_dPperdidas",spparper8);
        edit.putInt(player+"RecordsS_mejtmp8",spmejtmp8);
        edit.putInt(player+"RecordsS_mejmov8",spmejmov8);
        edit.putInt(player+"RecordsS_pertmp8",sppertmp8);
        edit.putInt(player+"RecordsS_permov8",sppermov8);
        edit.commit();

    }

    public void cargarecords(SharedPreferences pref,String player,boolean actcl){
        npar=pref.getInt(player+"Records_Npartidas",defrec);
        pargan=pref. getInt(player+"Records_Pganadas",defrec);
        parper=pref.getInt(player+"Records_Pperdidas",defrec);
        mejtmp=pref.getInt(player+"Records_mejtmp",defrec2);
        mejmov=pref.getInt(player+"Records_mejmov",defrec2);
        pertmp=pref.getInt(player+"Records_pertmp",defrec2);
        permov=pref.getInt(player+"Records_permov",defrec2);
        npar7=pref.getInt(player+"Records_npar7tidas",defrec);
        pargan7=pref.getInt(player+"Records_fPganadas",defrec);
        parper7=pref.getInt(player+"Records_fPperdidas",defrec);
        mejtmp7 =pref.getInt(player+"Records_mejtmp7",defrec2);
        mejmov7 =pref.getInt(player+"Records_mejmov7",defrec2);
        pertmp7=pref.getInt(player+"Records_pertmp7",defrec2);
        permov7=pref.getInt(player+"Records_permov7",defrec2);
        npar8=pref.getInt(player+"Records_npar8tidas",defrec);
        pargan8=pref.getInt(player+"Records_dPganadas",defrec);
        parper8=pref.getInt(player+"Records_dPperdidas",defrec);
        mejtmp8 =pref.getInt(player+"Records_mejtmp8",defrec2);
        mejmov8 =pref.getInt(player+"Records_mejmov8",defrec2);
        pertmp8=pref.getInt(player+"Records_pertmp8",defrec2);
        permov8=pref.getInt(player+"Records_permov8",defrec2);

        String cplayerG=pref.getString("cplayer","");
        if (player.equals("")||(!player.equals(cplayerG)&&!cplayerG.equals(""))){
            pnpar=pref.getInt(player+"RecordsP_Npartidas",npar);
            ppargan=pref. getInt(player+"RecordsP_Pganadas",pargan);
            pparper=pref.getInt(player+"RecordsP_Pperdidas",parper);
            pmejtmp =pref.getInt(player+"RecordsP_mejtmp",mejtmp);
            pmejmov =pref.getInt(player+"RecordsP_mejmov",mejmov);
            ppertmp=pref.getInt(player+"RecordsP_pertmp",pertmp);
            ppermov=pref.getInt(player+"RecordsP_permov",permov);
            pnpar7=pref.getInt(player+"RecordsP_npar7tidas",npar);
            ppargan7=pref.getInt(player+"RecordsP_fPganadas",pargan);
            pparper7=pref.getInt(player+"RecordsP_fPperdidas",parper);
            pmejtmp7 =pref.getInt(player+"RecordsP_mejtmp7",mejtmp);
            pmejmov7 =pref.getInt(player+"RecordsP_mejmov7",mejmov);
            ppertmp7=pref.getInt(player+"RecordsP_pertmp7",pertmp);
            ppermov7=pref.getInt(player+"RecordsP_permov7",permov);
            pnpar8=pref.getInt(player+"RecordsP_npar8tidas",npar);
            ppargan8=pref.getInt(player+"RecordsP_dPganadas",pargan);
            pparper8=pref.getInt(player+"RecordsP_dPperdidas",parper);
            pmejtmp8 =pref.getInt(player+"RecordsP_mejtmp8",mejtmp);
            pmejmov8 =pref.getInt(player+"RecordsP_mejmov8",mejmov);
            ppertmp8=pref.getInt(player+"RecordsP_pertmp8",pertmp);
            ppermov8=pref.getInt(player+"RecordsP_permov8",permov);
            spnpar=pref.getInt(player+"RecordsS_Npartidas",defrec);
            sppargan=pref. getInt(player+"RecordsS_Pganadas",defrec);
            spparper=pref.getInt(player+"RecordsS_Pperdidas",defrec);
            spmejtmp =pref.getInt(player+"RecordsS_mejtmp",defrec2);
            spmejmov =pref.getInt(player+"RecordsS_mejmov",defrec2);
            sppertmp=pref.getInt(player+"RecordsS_pertmp",defrec2);
            sppermov=pref.getInt(player+"RecordsS_permov",defrec2);
            spnpar7=pref.getInt(player+"RecordsS_npar7tidas",defrec);
            sppargan7=pref.getInt(player+"RecordsS_fPganadas",defrec);
            spparper7=pref.getInt(player+"RecordsS_fPperdidas",defrec);
            spmejtmp7 =pref.getInt(player+"RecordsS_mejtmp7",defrec2);
            spmejmov7 =pref.getInt(player+"RecordsS_mejmov7",defrec2);
            sppertmp7=pref.getInt(player+"RecordsS_pertmp7",defrec2);
            sppermov7=pref.getInt(player+"RecordsS_permov7",defrec2);
            spnpar8=pref.getInt(player+"RecordsS_npar8tidas",defrec);
            sppargan8=pref.getInt(player+"RecordsS_dPganadas",defrec);
            spparper8=pref.getInt(player+"RecordsS_dPperdidas",defrec);
            spmejtmp8 =pref.getInt(player+"RecordsS_mejtmp8",defrec2);
            spmejmov8 =pref.getInt(player+"RecordsS_mejmov8",defrec2);
            sppertmp8=pref.getInt(player+"RecordsS_pertmp8",defrec2);
            sppermov8=pref.getInt(player+"RecordsS_permov8",defrec2);
        }
        if (!player.equals("")&&!player.equals(cplayerG)&&initcpu!=numrec&&actcl){
            actualizacpu();
        }
        Depuracion2("c:"+pargan+" "+ppargan,false);
    }


    protected boolean isSignedIn() {
        return (GoogleSignIn.getLastSignedInAccount(this) != null);
    }

    public void Connected(){
        SharedPreferences pref =getSharedPreferences("CartablancaEsp", Context.MODE_PRIVATE);

        if (initcpu==0){
            cargarecords(pref,"",true);
        }
        conectado=true;
        GamesClient gamesClient=Games.getGamesClient(this,GoogleSignIn.getLastSignedInAccount(this) );
        gamesClient.setViewForPopups(this.findViewById(android.R.id.content));
        gamesClient.setGravityForPopups(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        cplayer="";
        cplayer2 ="";
        cplayern ="";
        sqldat=false;
        GoogleSignInAccount signedInAccount = GoogleSignIn.getLastSignedInAccount(this);
        if (GoogleSignIn.hasPermissions( signedInAccount,signInOptions.getScopeArray())) {
            Games.getPlayersClient(this, signedInAccount);
            Games.getPlayersClient(this, signedInAccount)
                    .getCurrentPlayer()
                    .addOnSuccessListener(
                            new OnSuccessListener<Player>() {
                                @Override
                                public void onSuccess(Player player) {
                                    cplayer = player.getPlayerId();
                                    cplayern = player.getDisplayName();
                                    if (initcpu==0||initcpu==numrec){
                                        cargarecords(pref, cplayer,true);
                                        SharedPreferences.Editor edit=pref.edit();
                                        edit.putString("cplayer",cplayer);
                                        edit.commit();
                                        new getSQL(recordutilsBE.this).execute(cplayer);
                                    }
                                }});
        }
        if (initcpu==0) {
            initcpu=0;
            initonl=0;
            leido=-1;
            if (pnpar>0){
                pparcpu=pnpar+ppargan+pparper;
            }else{
                pparcpu=ppargan+pparper;
            }

            if (pnpar7>0){
                pfparcpu =pnpar7+ppargan7+pparper7;
            }else{
                pfparcpu =ppargan7+pparper7;
            }

            if (pnpar8>0){
                pdparcpu =pnpar8+ppargan8+pparper8;
            }else{
                pdparcpu =ppargan8+pparper8;
            }

            reintentos=0;
        }else {
            recactl();
        }
    }

    private void lPJF() {
        LeaderboardsClient leaderboardsClient;
        Task<AnnotatedData<LeaderboardsClient.LeaderboardScores>> scoreTask;
        leaderboardsClient = Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this));
        scoreTask = leaderboardsClient.loadPlayerCenteredScores(getString(R.string.leaderboard_partidas_jugadas_7_BE),   LeaderboardVariant.TIME_SPAN_ALL_TIME,   collection, 1, true);
        scoreTask
                .addOnSuccessListener(
                        this,
                        new OnSuccessListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>() {
                            @Override
                            public void onSuccess(
                                    AnnotatedData<LeaderboardsClient.LeaderboardScores> data
                            ) {
                                processResultPJF(data,null,true,false);
                            }
                        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception exception) {
                // No friends collection available: fall back to the public one
                if (exception.getMessage().startsWith(Integer.toString(26703)) ){
                    Depuracion2("no_friends:" + initcpu, false);
                    collection=  LeaderboardVariant.COLLECTION_PUBLIC;
                    if (isSignedIn()) {
                        lPJF();
                    }
                }else{
                    reintentos++;
                    if (exception.getMessage().startsWith(Integer.toString(26504))&&reintentos==maxreint){
                        Depuracion2("no_data:" + isSignedIn(), false);
                        if (isSignedIn() && npar7 == defrec) {
                            processResultPJF(null, null, false, false);
                        }
                    }else{
                        if (isSignedIn()&&reintentos<maxreint) {
                            lPJF();
                        }else {
                            tim();
                        }
                    }
                }

            }
        });
    }


    private void iPJF() {
        LeaderboardsClient leaderboardsClient;
        Task<AnnotatedData<LeaderboardScore>> scoreTask;
        leaderboardsClient = Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this));
        scoreTask = leaderboardsClient.loadCurrentPlayerLeaderboardScore ( getString(R.string.leaderboard_partidas_jugadas_7_BE),
                LeaderboardVariant.TIME_SPAN_ALL_TIME,
                LeaderboardVariant.COLLECTION_PUBLIC);
        scoreTask
                .addOnSuccessListener(
                        this,
                        new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
                            @Override
                            public void onSuccess(
                                    AnnotatedData<LeaderboardScore> data) {
                                if (data!=null) {
                                    processResultPJF(null,data,false,true);
                                }else{
                                    reintentos++;
                                    if (isSignedIn()&&reintentos<maxreint) {
                                        iPJF();
                                    }else{
                                        tim();
                                    }
                                }
                            }

                        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception exception) {
                reintentos++;
                if (isSignedIn()&&reintentos<maxreint) {
                    iPJF();
                }else{
                    tim();
                }
            }
        });
    }


    class MyTimerTask3 extends TimerTask {
        @Override
        public void run() {
            if (timer3!=null){
                reintentos=0;
                recact();
                timer3.cancel();
                timer3=null;
            }
        }
    }
}
