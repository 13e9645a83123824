/*
 * Keeps a player's game statistics in three groups of counters and records, saves them in
 * SharedPreferences, reconciles them with Play Games leaderboards and sends them to a web server.
 * After sign-in, Connected loads the stored values and asks the server for saved totals through
 * getSQL. If the server has none, a chain of 21 leaderboard reads runs one step at a time, indexed
 * by initcpu; each result handler merges the board value with what is still pending locally,
 * submits the result, advances initcpu and starts the next read. actualizacpu runs after every
 * step and does its real work at step 9 and at the end of the chain, where it derives totals,
 * submits pending values through actpend and saves. Failed reads are retried up to maxreint times,
 * after which tim schedules one delayed retry that resumes the chain at its current step; all
 * statistics are static fields, with the p- and sp-prefixed copies holding what the leaderboards
 * and the server have not yet received.
 */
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
import com.google.android.gms.tasks.OnCompleteListener;
import android.os.Bundle;
import android.os.AsyncTask;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import org.json.JSONObject;

/**
 * Subclass of recordutils that adds the synchronisation logic. It hooks into the lifecycle
 * callbacks onCreate, onStart, onResume and onPause to start, resume and stop the work. Every
 * statistic is static, so every instance reads and writes the same values. The instance fields
 * hold only connection state, retry counters and the sign-in options.
 */
public class recordutilsBE extends recordutils {


    /**
     * Number of steps in the leaderboard chain. recactl and recact dispatch steps 0 to 20, so
     * initcpu equal to 21 means every read has completed. getSQL also sets initcpu to this value,
     * which skips the chain entirely when the server supplied the totals.
     */
    static int  numrec=21;
    /**
     * Step at which actualizacpu rebuilds the played, won and lost counts. Steps 0 to 8 read the
     * nine count boards, so by the time initcpu reaches 9, anpar7, anpar8, anpar, apargan and
     * aparper all hold board values.
     */
    static int  minrec=9;
    /**
     * Collection argument passed to every loadPlayerCenteredScores call. Any list request that
     * fails with a message starting with 26703 replaces it with
     * LeaderboardVariant.COLLECTION_PUBLIC. Because the field is static, it stays public for every
     * later read, including reads made by other instances.
     */
    static int collection=3;

    /**
     * Index of the next leaderboard step (0 to 20), or numrec once the chain is done. Each
     * processResult method acts only when initcpu equals its own step number, so a late reply from
     * an earlier retry falls through and only has its buffer released.
     */
    static int initcpu;
    /**
     * Set to 0 together with initcpu and otherwise used only in tim. There it is added to initcpu
     * to tell whether the chain has advanced since the previous retry.
     */
    static int initonl;

    /**
     * Totals of the first group, the one without a suffix; the fields ending in 7 and 8 below form
     * the other two groups. At step 9 actualizacpu rebuilds this group's counts from the other two
     * as won plus lost, and at the end of the chain its records as a min (mej fields) or max (per
     * fields) of the other two. cguardrecords stores these under Records_ keys.
     */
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

    /**
     * Values owed to the leaderboards. A count field holds an amount not yet on the board, and a
     * board read adds it to the board value: board 40 plus pnpar7 3 gives npar7 43. A record field
     * holds a value waiting to be submitted, with defrec2 meaning nothing is pending. actpend and
     * the processResult methods submit these and then clear them.
     */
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

    /**
     * Values owed to the server. actpendSQL adds the count fields to the server totals, and
     * applies a record field when it is smaller (mej fields) or larger (per fields). actSQL and
     * guardSQL reset them all to defaults once the server answers 1.
     */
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

    /**
     * Sums of pending counts taken by Connected before a fresh chain: the pending won and lost
     * amounts, plus the pending played amount only when that is positive. A count handler submits
     * only when the sum for its group is above 0: pfparcpu gates the 7 group, pdparcpu the 8 group
     * and pparcpu the first group. Example: pnpar7 0, ppargan7 2, pparper7 1 give pfparcpu 3.
     */
    static long pfparcpu;
    static long pdparcpu;
    static long pparcpu;
    /**
     * Player id, set by the success listener in Connected and empty until then. It is the prefix
     * of the per-player preference keys, and guardrecords contacts the server only when it is
     * non-empty.
     */
    static String cplayer="";
    /**
     * Set by getSQL when the server's Usuario differs from cplayer. actSQL then sends this name as
     * username and cplayer as username2.
     */
    static String cplayer2 ="";
    /**
     * Display name sent as playername in all three server requests.
     */
    static String cplayern ="";
    /**
     * Retry limit. Each failed or empty read increments reintentos, and the same request repeats
     * while reintentos is below this value; after that tim takes over. With 3, a request is tried
     * three times before the timer is used, and a 26504 failure gets its no-data fallback exactly
     * on the third attempt.
     */
    public static int maxreint=3;
    /**
     * Shared by every request in the chain. actualizacpu resets it after each step, Connected
     * resets it before a fresh chain, and the timer task resets it before retrying, so each step
     * starts counting from zero.
     */
    int reintentos;

    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Set to DEFAULT_GAMES_SIGN_IN in onCreate. Connected checks that the account holds its scopes
     * before asking for the current player, so Connected must not run before onCreate has set it.
     */
    GoogleSignInOptions signInOptions;

    /**
     * Non-null only while a delayed retry is scheduled. tim refuses to schedule a second one, and
     * both the timer task and onPause cancel it and set it to null.
     */
    static Timer timer3;
    MyTimerTask3 myTimerTask3;
    /**
     * Default for count fields. 0 is both the value returned for a missing key and the value
     * meaning that nothing is pending.
     */
    int defrec = 0;
    /**
     * Default for record fields: -1 marks both "no record" and "nothing pending", so comparisons
     * of these fields exclude it first. Otherwise Math.min(-1, 80) would pick -1 as the best
     * value.
     */
    int defrec2 = -1;
    /**
     * True from Connected until onPause. onResume and the silent sign-in callback call Connected
     * only while it is false, so a single resume never connects twice.
     */
    boolean conectado=false;
    /**
     * True once getSQL has filled the totals from the server. It makes guardrecords choose actSQL
     * over guardSQL and turns off the end-of-chain branch of actualizacpu. Connected resets it to
     * false on every connection.
     */
    boolean sqldat=false;
    /**
     * Milliseconds chosen by tim before scheduling: 10000 when the chain has moved since the last
     * retry, 61000 when it has not.
     */
    int delay = 10000;
    /**
     * -1 until a leaderboard read succeeds, then the step number of that first successful read. At
     * the end of the chain, a value above 0 makes actualizacpu set it to 0 and rerun from step 0,
     * so 0 marks a chain whose reads began at step 0. The handlers reset their field to the
     * pending value only when leido is not -1.
     */
    static int leido = -1;
    /**
     * Value of initonl + initcpu at the previous tim call. It starts at -1, so the first retry
     * always gets the short delay.
     */
    int antinit=-1;
    /**
     * Board values read at the count steps: anpar7 at step 0, anpar8 at step 3, anpar at step 6,
     * apargan at step 7 and aparper at step 8. The step-9 branch of actualizacpu subtracts them
     * from the rebuilt totals to find what is still pending.
     */
    static int anpar;
    static int aparper;
    static int apargan;
    static int anpar7;
    static int anpar8;

    /**
     * Saves the statistics twice, once under the plain keys and once under the player's id. When
     * the chain has finished, actcl is true and an account is present, it also sends the totals to
     * the server: actSQL when getSQL found a server row, guardSQL otherwise. Most callers pass
     * false, so only the local save happens.
     */
    public  void guardrecords(boolean actcl){
        cguardrecords("");
        if (!cplayer.equals("")) {
            cguardrecords(cplayer);
            // Only actualizacpu's normal finish passes true. Mid-chain saves therefore never reach
            // the server.
            if (initcpu==numrec && actcl && isSignedIn()) {
                if (sqldat) {
                    new actSQL().execute(cplayer);
                } else {
                    new guardSQL().execute(cplayer);
                }
            }
        }
    }
    /**
     * Writes all 63 statistics under keys built as player prefix plus a fixed name. An empty
     * prefix gives the shared set and a player id gives that player's set. The key strings must
     * match cargarecords character for character, or stored values stop loading.
     */
    public  void cguardrecords(String player){
        SharedPreferences pref =getSharedPreferences("CartablancaEsp", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit=pref.edit();
        // Records_ keys hold the totals, RecordsP_ keys the values pending for the leaderboards,
        // and RecordsS_ keys the values pending for the server.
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
        // The 7 group stores its won and lost counts under fPganadas and fPperdidas and the 8
        // group under dPganadas and dPperdidas, not under names ending in 7 or 8. Keep these
        // spellings when adding keys.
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
        // commit writes synchronously, so the values are on disk before guardrecords goes on to
        // start a server request.
        edit.commit();

    }

    /**
     * Loads a player's statistics, or the shared set when player is empty. Totals always load.
     * Pending values load only for the shared set, or when a player other than a non-empty stored
     * id signs in, so a returning player keeps the pending values already in memory. With actcl,
     * it then runs actualizacpu for such a player while the chain is unfinished.
     */
    public void cargarecords(SharedPreferences pref,String player,boolean actcl){
        npar=pref.getInt(player+"Records_Npartidas",defrec);
        pargan=pref. getInt(player+"Records_Pganadas",defrec);
        parper=pref.getInt(player+"Records_Pperdidas",defrec);
        // Record fields default to defrec2, so a player with no stored best time reads as having
        // none rather than a time of 0.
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

        // Id that Connected saved after the last successful player lookup.
        String cplayerG=pref.getString("cplayer","");
        // Example: stored id A and player A skips this block; player B loads B's pending keys; an
        // empty stored id with player A also skips; the empty player always loads.
        if (player.equals("")||(!player.equals(cplayerG)&&!cplayerG.equals(""))){
            // A missing leaderboard-pending key defaults to the total just loaded. On a first load
            // the whole total is therefore treated as still owed to the board.
            pnpar=pref.getInt(player+"RecordsP_Npartidas",npar);
            ppargan=pref. getInt(player+"RecordsP_Pganadas",pargan);
            pparper=pref.getInt(player+"RecordsP_Pperdidas",parper);
            pmejtmp =pref.getInt(player+"RecordsP_mejtmp",mejtmp);
            pmejmov =pref.getInt(player+"RecordsP_mejmov",mejmov);
            ppertmp=pref.getInt(player+"RecordsP_pertmp",pertmp);
            ppermov=pref.getInt(player+"RecordsP_permov",permov);
            pnpar7=pref.getInt(player+"RecordsP_npar7tidas",npar7);
            ppargan7=pref.getInt(player+"RecordsP_fPganadas",pargan7);
            pparper7=pref.getInt(player+"RecordsP_fPperdidas",parper7);
            pmejtmp7 =pref.getInt(player+"RecordsP_mejtmp7",mejtmp7);
            pmejmov7 =pref.getInt(player+"RecordsP_mejmov7",mejmov7);
            ppertmp7=pref.getInt(player+"RecordsP_pertmp7",pertmp7);
            ppermov7=pref.getInt(player+"RecordsP_permov7",permov7);
            pnpar8=pref.getInt(player+"RecordsP_npar8tidas",npar8);
            ppargan8=pref.getInt(player+"RecordsP_dPganadas",pargan8);
            pparper8=pref.getInt(player+"RecordsP_dPperdidas",parper8);
            pmejtmp8 =pref.getInt(player+"RecordsP_mejtmp8",mejtmp8);
            pmejmov8 =pref.getInt(player+"RecordsP_mejmov8",mejmov8);
            ppertmp8=pref.getInt(player+"RecordsP_pertmp8",pertmp8);
            ppermov8=pref.getInt(player+"RecordsP_permov8",permov8);
            // Server-pending keys fall back to the plain defaults, not to the totals.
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
        // Runs only for a named player who differs from the stored id, while the chain is
        // unfinished, and when the caller allows it.
        if (!player.equals("")&&!player.equals(cplayerG)&&initcpu!=numrec&&actcl){
            actualizacpu();
        }
        Depuracion2("c:"+pargan+" "+ppargan,false);
    }


    /**
     * Counts as signed in whenever a last signed-in account exists. Scopes are not checked here;
     * Connected and signInSilently test them separately with hasPermissions.
     */
    protected boolean isSignedIn() {
        return (GoogleSignIn.getLastSignedInAccount(this) != null);
    }

    /**
     * Connects once per resume while an account is present. It routes Games popups to the content
     * view at the top centre and clears the player identity. When the account holds the games
     * scopes, it requests the current player, whose listener later loads that player's records and
     * queries the server. Synchronously, it either prepares a fresh chain at step 0 or resumes the
     * current step with recactl.
     */
    public void Connected(){
        SharedPreferences pref =getSharedPreferences("CartablancaEsp", Context.MODE_PRIVATE);

        // Before any chain has run, loads the shared set so that pending values exist before the
        // player id is known.
        if (initcpu==0){
            cargarecords(pref,"",true);
        }
        conectado=true;
        GamesClient gamesClient=Games.getGamesClient(this,GoogleSignIn.getLastSignedInAccount(this) );
        gamesClient.setViewForPopups(this.findViewById(android.R.id.content));
        gamesClient.setGravityForPopups(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        // Identity and server state are cleared, so values from a previous account are not used
        // until the player lookup answers.
        cplayer="";
        cplayer2 ="";
        cplayern ="";
        sqldat=false;
        GoogleSignInAccount signedInAccount = GoogleSignIn.getLastSignedInAccount(this);
        // Without the games scopes no player lookup is made. cplayer then stays empty and nothing
        // is saved under a player key or sent to the server.
        if (GoogleSignIn.hasPermissions( signedInAccount,signInOptions.getScopeArray())) {
            Games.getPlayersClient(this, signedInAccount)
                    .getCurrentPlayer()
                    .addOnSuccessListener(
                            new OnSuccessListener<Player>() {
                                @Override
                                public void onSuccess(Player player) {
                                    cplayer = player.getPlayerId();
                                    cplayern = player.getDisplayName();
                                    // Loads and queries the server only before a chain (step 0) or
                                    // after one has finished. A reconnect in the middle of a chain
                                    // keeps the values in memory.
                                    if (initcpu==0||initcpu==numrec){
                                        cargarecords(pref, cplayer,true);
                                        SharedPreferences.Editor edit=pref.edit();
                                        edit.putString("cplayer",cplayer);
                                        edit.commit();
                                        // getSQL either fills everything from the server and marks
                                        // the chain finished, or finds nothing and starts the
                                        // chain with lPJF.
                                        new getSQL(recordutilsBE.this).execute(cplayer);
                                    }
                                }});
        }
        // The success listener runs later, so this block works on the pending values in memory
        // now, those of the shared set when it was just loaded.
        if (initcpu==0) {
            initcpu=0;
            initonl=0;
            leido=-1;
            // pnpar enters the sum only when positive. Example: pnpar 0, ppargan 2 and pparper 1
            // give pparcpu 3, so first-group counts may be submitted.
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

    /**
     * Step 0. Requests a player-centred window of one score on the partidas_jugadas_7_BE board in
     * the current collection, forcing a reload, and hands the result to processResultPJF. A
     * failure starting with 26703 switches collection to public and repeats without counting a
     * retry. Any other failure counts toward maxreint.
     */
    private void lPJF() {
        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                .loadPlayerCenteredScores(getString(R.string.leaderboard_partidas_jugadas_7_BE),   LeaderboardVariant.TIME_SPAN_ALL_TIME,   collection, 1, true)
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
                    // On the third failure whose message starts with 26504, and only while npar7
                    // is still 0, processResultPJF runs with no data so the chain can pass this
                    // board. If npar7 is not 0, the handler ends without another request.
                    reintentos++;
                    if (exception.getMessage().startsWith(Integer.toString(26504))&&reintentos==maxreint){
                        Depuracion2("no_data:" + isSignedIn(), false);
                        if (isSignedIn() && npar7 == defrec) {
                            processResultPJF(null, null, false, false);
                        }
                    }else{
                        // For other failures the request repeats while under maxreint, then the
                        // timer takes over, and its task uses iPJF instead.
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


    /**
     * Single-score form of step 0: reads the player's own score on partidas_jugadas_7_BE in the
     * public collection. recact uses it from the timer, and processResultPJF uses it when the
     * centred list is led by another player. A null reply counts as a failed attempt, just like a
     * failure.
     */
    private void iPJF() {
        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                .loadCurrentPlayerLeaderboardScore ( getString(R.string.leaderboard_partidas_jugadas_7_BE),
                LeaderboardVariant.TIME_SPAN_ALL_TIME,
                LeaderboardVariant.COLLECTION_PUBLIC)
                .addOnSuccessListener(
                        this,
                        new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
                            @Override
                            public void onSuccess(
                                    AnnotatedData<LeaderboardScore> data) {
                                // A null AnnotatedData counts as a miss. A present wrapper whose
                                // score is null is handled in processResultPJF, which treats it as
                                // nothing on the board.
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


    /**
     * Body of the delayed retry. The Timer runs it on its own thread, so the work is posted to the
     * UI thread, where onPause may already have cleared timer3. It resets reintentos, reissues the
     * current step as a single-score request, and cancels the timer, so the repeating schedule
     * fires only once.
     */
    class MyTimerTask3 extends TimerTask {
        @Override
        public void run() {
            // en el hilo de la pantalla, el mismo en que onPause anula el timer
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (timer3!=null){
                        reintentos=0;
                        recact();
                        timer3.cancel();
                        timer3=null;
                    }
                }
            });
        }
    }


    /**
     * Runs after every chain step and also from cargarecords and getSQL. It acts at two points: at
     * numrec when no server data was used, and at minrec when the chain began at step 0. At every
     * other step it only resets reintentos for the next request.
     */
    public void actualizacpu() {

        reintentos=0;

        // End of the chain, reached only when getSQL found no server data.
        if ((initcpu == numrec) && (!sqldat)) {

            Depuracion2("init10:"+leido, false);

            // Only a chain whose reads began at step 0 (leido 0) combines its records here. With
            // leido above 0 the chain is rerun first.
            if (leido == 0) {
                // Combine the 7 and 8 records into the overall ones; a changed value is marked as pending
                int antmejtmp=mejtmp;
                // Takes whichever of the two best times exists; when both exist the smaller wins,
                // and when neither does Math.min(-1, -1) keeps -1. Example: 80 and 65 give 65, and
                // 80 and -1 give 80.
                if ((mejtmp7 != defrec2) && (mejtmp8 == defrec2))
                    mejtmp=mejtmp7;
                else if ((mejtmp8 != defrec2) && (mejtmp7 == defrec2))
                    mejtmp=mejtmp8;
                else {
                    mejtmp=Math.min(mejtmp7,mejtmp8);
                }
                // A changed combined value is copied into pmejtmp, so actpend below submits it.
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
                    // Worst values use Math.max instead. Example: 300 and 250 give 300, and -1
                    // with -1 stays -1.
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

            // Reads began after step 0, so the first boards were never merged. The whole chain
            // reruns from step 0 with leido 0, which lets the step-9 and end-of-chain branches run
            // next time.
            if (leido > 0) {
                initcpu=0;
                initonl=0;
                reintentos=0;
                leido=0;
                // A SecurityException from the Games client signs the user out through
                // desconectabotones.
                try {
                    lPJF();
                }
                catch(SecurityException exc)
                { desconectabotones(); }
            }
            else if (leido == 0) {
                // Normal finish: submits everything still pending, saves, and with actcl true also
                // sends the totals to the server.
                actpend();
                guardrecords(true);
            }
            else if (leido == -1 ) {
                // No board was ever read, so the player's stored values are reloaded. actcl is
                // false, so cargarecords does not call back into this method.
                cargarecords(getSharedPreferences("CartablancaEsp", MODE_PRIVATE), cplayer, false);
            }

        }
        else if ((initcpu==minrec) && (leido==0)) {

            npar8=pargan8+parper8;
            pnpar8=pargan8+parper8-anpar8;
            npar7=pargan7+parper7;
            pnpar7=pargan7+parper7-anpar7;
            npar=pargan8+parper8+pargan7+parper7;
            // Example: pargan7 30, parper7 10, pargan8 20, parper8 5 and anpar 60 give npar 65 and
            // pnpar 5, so actpend submits 65 to the first group's played board.
            pnpar=pargan8+parper8+pargan7+parper7-anpar;
            pargan = pargan7 + pargan8;
            ppargan = pargan7 + pargan8 - apargan;
            parper = parper7 + parper8;
            pparper = parper7 + parper8 - aparper;

            // Win-rate achievements need at least 100 games and compare won games against a
            // fraction of them. With 100 played, 76 won passes 0.75 because 76 > 75, while 75 won
            // does not; pargan8 + parper8 here equals npar8 as set above.
            if ((pargan8+parper8>=100) && (pargan8>(npar8*0.75)))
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

            // Submits the rebuilt counts before the record steps begin, then saves locally only.
            actpend();

            guardrecords(false);
        }

    }


    /**
     * Submits every value that has something pending and clears it; when signed out it does
     * nothing. For counts, the pending field only signals a change, and the full total (npar7, not
     * pnpar7) is what gets submitted. For records, the pending value itself is submitted whenever
     * it is not -1.
     */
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

            // Record submissions send the pending field and then set it back to defrec2. That
            // reset is how a later call knows nothing is left to send.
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

    /**
     * Merges server-pending values into the totals that getSQL just loaded. Counts are added. A
     * best value replaces the total when it is smaller or the total is -1, and a worst value
     * replaces it when it is larger. Any change sends the merged totals with actSQL, whose success
     * clears the sp fields.
     */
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

        // Example: mejtmp7 100 with spmejtmp7 90 gives 90; mejtmp7 -1 with spmejtmp7 120 gives
        // 120; spmejtmp7 -1 leaves mejtmp7 unchanged.
        if (spmejtmp7!=defrec2) {
            if ((spmejtmp7<mejtmp7) || (mejtmp7==defrec2)) {
                mejtmp7=spmejtmp7;
                cambios=true;
            }
        }
        // Worst values need no -1 check on the total, because any real value exceeds -1. Example:
        // pertmp7 200 with sppertmp7 150 keeps 200.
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

        // actSQL is started only when something changed, and it sends the full merged totals
        // rather than the sp amounts.
        if (cambios) {
            actSQL accs = new actSQL();
            accs.execute(cplayer);
        }

    }



    /**
     * Step 1. Centred read of the partidas_ganadas_7_BE board with the same retry rules as lPJF,
     * handing the result to processResultPGF. The no-data fallback applies only while pargan7 is
     * still 0.
     */
    private void lPGF(){

        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this)).
                loadPlayerCenteredScores(getString(R.string.leaderboard_partidas_ganadas_7_BE),LeaderboardVariant.TIME_SPAN_ALL_TIME, collection,1,true).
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
                    collection = LeaderboardVariant.COLLECTION_PUBLIC;
                    if (isSignedIn())
                        lPGF();
                } else {
                    // The 26703 case above does not count as a retry. Every other failure does, so
                    // a persistent error reaches the timer after three attempts.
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

    /**
     * Single-score read for step 1 in the public collection. The timer uses it, and so does
     * processResultPGF when the centred list belongs to another player.
     */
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

    /**
     * Step 2: centred read of the partidas_perdidas_7_BE board. The test is written as the
     * negation of lPJF's, but the no-data fallback still runs only for a 26504 message on exactly
     * the third failure, and only while parper7 is 0.
     */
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
                            collection = LeaderboardVariant.COLLECTION_PUBLIC;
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

    /**
     * Single-score read for step 2 in the public collection. After three misses the timer takes
     * over.
     */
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

    /**
     * Single-score read for step 4 on the partidas_ganadas_8_BE board, handing the result to
     * processResultPGD.
     */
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

    /**
     * Step 3, the first board of the 8 group: centred read of partidas_jugadas_8_BE. The no-data
     * fallback requires npar8 to still be 0.
     */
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
                            collection = LeaderboardVariant.COLLECTION_PUBLIC;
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

    /**
     * Single-score read for step 3 on partidas_jugadas_8_BE.
     */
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

    /**
     * Step 1 handler, ignored unless initcpu is 1. The won count of the 7 group becomes pending
     * plus board value: ppargan7 2 and board 30 give pargan7 32. The total is submitted while
     * pfparcpu is positive. The chain then advances to step 2 through lPPF, after the incremental
     * achievement has been set to the new total.
     */
    private void processResultPGF(
            AnnotatedData<LeaderboardsClient.LeaderboardScores> leaderboardScores,
            AnnotatedData<LeaderboardScore> datalb,
            boolean esscore,
            boolean essingle) {
        try {
            if (initcpu == 1) {
                // A null list from a list request counts as a failed attempt and is retried, or
                // handed to the timer.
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
                    // Once any board has been read, the total is reset to the pending amount
                    // before the board value is added. Until then the stored total remains the
                    // starting point.
                    if (leido != -1) {
                        pargan7 = ppargan7;
                    }
                    // Leemos la puntuación obtenida
                    if (esscore) {
                        if (leaderboardScores.get().getScores().getCount() > 0) {
                            // Se obtuvo la lista de resultados
                            if (leaderboardScores.get().getScores().get(0).getScoreHolder().getPlayerId().equals(cplayer)) {
                                pargan7 = ppargan7 + (int) leaderboardScores.get().getScores().get(0).getRawScore(); // VICTORIAS totales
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
                        // A wrapper with no score leaves pargan7 as set above but still marks a
                        // board as read.
                        if (datalb.get() != null) {
                            pargan7 = ppargan7 + (int) datalb.get().getRawScore(); // VICTORIAS totales
                        }
                        if (leido == -1) {
                            leido = initcpu;
                        }
                    }
                    // Submission needs the group gate plus either a board read or a total equal to
                    // the pending amount. Example: with no read and pargan7 equal to ppargan7, the
                    // pending amount alone is submitted.
                    if ((pfparcpu > 0L) && ((leido != -1) || (pargan7 == ppargan7))) {
                        // Cálculo OK
                        if ((isSignedIn())) {
                            Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                    .submitScore(getString(R.string.leaderboard_partidas_ganadas_7_BE), pargan7);
                            // Pending is cleared and saved only after a submit, so an unsent
                            // amount is kept in preferences across restarts.
                            if (ppargan7 > 0) {
                                ppargan7 = 0;
                                guardrecords(false);
                            }
                        }
                    }
                    // initcpu advances before actualizacpu so that actualizacpu sees the new step
                    // number, and any late reply for step 1 is ignored from now on.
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

            // List buffers are released here, including those of stale callbacks that skipped the
            // step logic.
            if (esscore) {
                leaderboardScores.get().release();
            }
        } catch (SecurityException s) {
            desconectabotones();
        }
    }

    /**
     * Step 0 handler, ignored unless initcpu is 0. The 7 group's played count becomes board value
     * plus pending amount: board 40 and pnpar7 3 give npar7 43. After a submit, anpar7 is raised
     * to 43 so the step-9 rebuild treats it as already on the board. Step 1 follows through lPGF.
     */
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
                    // anpar7 starts at 0, so an empty list or a missing score counts as nothing on
                    // the board.
                    anpar7 = 0;
                    // Leemos la puntuación obtenida
                    if (esscore) {
                        if (leaderboardScores.get().getScores().getCount() > 0) {
                            // Se obtuvo la lista de resultados
                            if (leaderboardScores.get().getScores().get(0).getScoreHolder().getPlayerId().equals(cplayer)) {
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
                    npar7 = anpar7 + pnpar7; // JUGADAS Totales
                    // Example: with no board read, npar7 equals pnpar7 only when the board adds 0.
                    // The pending amount alone is then submitted, as long as pfparcpu is positive.
                    if ((pfparcpu > 0L) && ((leido != -1) || (npar7 == pnpar7))) {
                        // Cálculo OK

                        if ((isSignedIn())) {
                            Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                    .submitScore(getString(R.string.leaderboard_partidas_jugadas_7_BE), npar7);
                            // Keeps anpar7 at the value just submitted, so the step-9 delta pnpar7
                            // is measured from it.
                            if (npar7 > anpar7) {
                                anpar7 = npar7;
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
    }

    /**
     * Step 2 handler for the 7 group's lost count: pparper7 1 and board 9 give parper7 10. It
     * submits under pfparcpu and then moves on to step 3, the first board of the 8 group.
     */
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
                    // antpar keeps the total so it can be restored if the centred list belongs to
                    // another player.
                    int antpar = parper7;
                    if (leido != -1) {
                        parper7 = pparper7;
                    }

                    // Leemos la puntuación obtenida
                    if (esscore) {
                        if (leaderboardScores.get().getScores().getCount() > 0) {
                            // Se obtuvo la lista de resultados
                            if (leaderboardScores.get().getScores().get(0).getScoreHolder().getPlayerId().equals(cplayer)) {
                                parper7 = pparper7 + (int) leaderboardScores.get().getScores().get(0).getRawScore();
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
                            parper7 = pparper7 + (int) datalb.get().getRawScore();
                        }
                        if (leido == -1) {
                            leido = initcpu;
                        }
                    }
                    // Uses the same 7-group gate as steps 0 and 1, so if nothing was pending at
                    // connection time, none of the three 7-group counts is submitted here.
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
    }

    /**
     * Step 3 handler for the 8 group's played count. The value is the board value plus pnpar8,
     * submitted while pdparcpu is positive; anpar8 tracks what was sent, and lPGD continues with
     * step 4.
     */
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
                            if (leaderboardScores.get().getScores().get(0).getScoreHolder().getPlayerId().equals(cplayer)) {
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
                    // Example: board 12 and pnpar8 4 give npar8 16, which is submitted. anpar8
                    // then becomes 16.
                    npar8 = anpar8 + pnpar8; // JUGADAS Totales
                    if ((pdparcpu > 0L) && ((leido != -1) || (npar8 == pnpar8))) {
                        // Cálculo OK
                        if ((isSignedIn())) {
                            Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                    .submitScore(getString(R.string.leaderboard_partidas_jugadas_8_BE), npar8);
                            if (npar8 > anpar8) {
                                anpar8 = npar8;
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
    }

    /**
     * Step 4: centred read of partidas_ganadas_8_BE. The no-data fallback applies while pargan8 is
     * still 0.
     */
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
                            collection = LeaderboardVariant.COLLECTION_PUBLIC;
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

    /**
     * Step 5: centred read of partidas_perdidas_8_BE. The branches test the same conditions as the
     * other list readers in a different order, with the no-data fallback while parper8 is 0.
     */
    private void lPPD() {

        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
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
                            collection = LeaderboardVariant.COLLECTION_PUBLIC;
                            if(isSignedIn()){lPPD();}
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

    /**
     * Single-score read for step 5 in the public collection.
     */
    private void iPPD() {

        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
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

    /**
     * Step 4 handler for the 8 group's won count. The value is pending plus board value, submitted
     * under pdparcpu. It then sets the 8-group incremental achievement to that total and continues
     * with lPPD.
     */
    private void processResultPGD(AnnotatedData<LeaderboardsClient.LeaderboardScores> leaderboardScores, AnnotatedData<LeaderboardScore> leaderboardScore, boolean esscore, boolean essingle) {
        try {
            if (initcpu == 4) {
                if (leaderboardScores == null && esscore) {
                    if (essingle) {reintentos++; if(isSignedIn() && reintentos < maxreint)iPGD();else tim();}
                    else {reintentos++; if(isSignedIn() && reintentos < maxreint)lPGD();else tim();}
                } else {
                    int antpar = pargan8;
                    // Reset to the pending amount only after some board has been read. The first
                    // successful read instead builds on the stored total.
                    if(leido != -1) {pargan8 = ppargan8;}
                    if (esscore) {
                        if (leaderboardScores.get().getScores().getCount() > 0) {
                            if (leaderboardScores.get().getScores().get(0).getScoreHolder().getPlayerId().equals(cplayer)) {
                                pargan8 = (int) (ppargan8 + leaderboardScores.get().getScores().get(0).getRawScore());
                                if(leido == -1) {leido = initcpu;}
                            } else {pargan8 = antpar; if(isSignedIn()){iPGD();} return;}
                        }
                    } else if(essingle)
                    {
                        if(leaderboardScore.get() != null) {pargan8 = (int) (ppargan8 + leaderboardScore.get().getRawScore());}
                        if(leido == -1) {leido = initcpu;}
                    }
                    // Example: ppargan8 0 and board 20 give pargan8 20, which is submitted when
                    // pdparcpu is positive. ppargan8 is already 0, so nothing is saved.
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
                    // The achievement progress is set to the full won count of the 8 group, and
                    // only once a board has confirmed it.
                    if ((pargan8 > 0) && (isSignedIn()) && (leido != -1)) {
                        Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                .setStepsImmediate(getString(R.string.achievement_ganar_100_partidas_8_BE), pargan8);
                    }
                    if(isSignedIn())lPPD();
                }
            }
            if (esscore) {
                leaderboardScores.get().release();
            }
        } catch (SecurityException ex) {desconectabotones();}
    }


    /**
     * Step 6: centred read of the first group's played board, partidas_jugadas_BE. The no-data
     * fallback applies while npar is still 0.
     */
    private void lPJ() {

        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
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
                            collection = LeaderboardVariant.COLLECTION_PUBLIC;
                            if(isSignedIn()){lPJ();}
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

    /**
     * Single-score read for step 6 in the public collection.
     */
    private void iPJ() {

        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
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

    /**
     * Step 5 handler for the 8 group's lost count. The value is pending plus board value,
     * submitted under pdparcpu, and the chain then moves to the first group with lPJ.
     */
    private void processResultPPD(AnnotatedData<LeaderboardsClient.LeaderboardScores> leaderboardScores, AnnotatedData<LeaderboardScore> leaderboardScore, boolean esscore, boolean essingle) {
        try {
            if (initcpu == 5) {
                if (leaderboardScores == null && esscore) {
                    if (essingle) {reintentos++; if(isSignedIn() && reintentos < maxreint)iPPD();else tim();}
                    else {reintentos++; if(isSignedIn() && reintentos < maxreint)lPPD();else tim();}
                } else {

                    int antpar = parper8;
                    // Before the first successful read, parper8 keeps its stored value instead of
                    // starting from the pending amount.
                    if(leido != -1) {parper8 = pparper8;}
                    if (esscore) {
                        if (leaderboardScores.get().getScores().getCount() > 0) {
                            if (leaderboardScores.get().getScores().get(0).getScoreHolder().getPlayerId().equals(cplayer)) {
                                parper8 = (int) (pparper8 + leaderboardScores.get().getScores().get(0).getRawScore());
                                if(leido == -1) {leido = initcpu;}
                            } else {parper8 = antpar; if(isSignedIn()){iPPD();} return;}
                        }
                    } else if(essingle)
                    {
                        if(leaderboardScore.get() != null) {parper8 = (int) (pparper8 + leaderboardScore.get().getRawScore());}
                        if(leido == -1) {leido = initcpu;}
                    }
                    // Uses the 8-group gate pdparcpu, like steps 3 and 4.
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
            if (esscore) {
                leaderboardScores.get().release();
            }
        } catch (SecurityException ex) {desconectabotones();}

    }



    private void lPG() {

        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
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
                            collection = LeaderboardVariant.COLLECTION_PUBLIC;
                            if(isSignedIn()){lPG();}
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

        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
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


    /**
     * Step 6 handler for the first group's played count. npar becomes the board value plus pnpar,
     * submitted while pparcpu is positive; anpar keeps the board value for the step-9 rebuild, and
     * lPG continues.
     */
    private void processResultPJ(AnnotatedData<LeaderboardsClient.LeaderboardScores> leaderboardScores, AnnotatedData<LeaderboardScore> leaderboardScore, boolean esscore, boolean essingle) {
        try {
            if (initcpu == 6) {
                if (leaderboardScores == null && esscore) {
                    if (essingle) {reintentos++; if(isSignedIn() && reintentos < maxreint)iPJ();else tim();}
                    else {reintentos++; if(isSignedIn() && reintentos < maxreint)lPJ();else tim();}
                } else {

                    // anpar starts from 0 on every call, so a retry never adds an earlier read
                    // twice.
                    anpar = 0;
                    if (esscore) {
                        if (leaderboardScores.get().getScores().getCount() > 0) {
                            if (leaderboardScores.get().getScores().get(0).getScoreHolder().getPlayerId().equals(cplayer)) {
                                anpar = (int)leaderboardScores.get().getScores().get(0).getRawScore();
                                if(leido == -1) {leido = initcpu;}
                            } else {if(isSignedIn()){iPJ();} return;}
                        }
                    } else if(essingle)
                    {
                        if(leaderboardScore.get() != null) {anpar = (int)leaderboardScore.get().getRawScore();}
                        if(leido == -1) {leido = initcpu;}
                    }
                    // Example: board 55 and pnpar 5 give npar 60, and anpar becomes 60 after the
                    // submit.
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
            if (esscore) {
                leaderboardScores.get().release();
            }
        } catch (SecurityException ex) {desconectabotones();}
    }

    /**
     * Step 8, the last count board: centred read of partidas_perdidas_BE. The no-data fallback
     * applies while parper is still 0.
     */
    private void lPP() {

        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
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
                            collection = LeaderboardVariant.COLLECTION_PUBLIC;
                            if(isSignedIn()){lPP();}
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

    /**
     * Single-score read for step 8 in the public collection.
     */
    private void iPP() {

        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                .loadCurrentPlayerLeaderboardScore(getString(R.string.leaderboard_partidas_perdidas_BE), LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC)
                .addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
                    @Override
                    public void onSuccess(AnnotatedData<LeaderboardScore> leaderboardScore) {
                        if(leaderboardScore != null) {processResultPP(null, leaderboardScore,false,true);}
                        else
                        {
                            reintentos++;
                            if(!isSignedIn() || reintentos >= maxreint) {tim();}
                            else {iPP();}
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        reintentos++;
                        if (!isSignedIn() || reintentos >= maxreint) {tim();}
                        else {iPP();}
                    }
                });
    }


    /**
     * Step 7 handler for the first group's won count. apargan takes the board value, or 0 when
     * none arrives, and pargan becomes apargan plus ppargan. The total is submitted while pparcpu
     * is positive, and lPP continues.
     */
    private void processResultPG(final AnnotatedData<LeaderboardsClient.LeaderboardScores> scoresResponse,
                                 final AnnotatedData<LeaderboardScore> scoreResponse,
                                 final boolean esscore, final boolean essingle){
        try
        {
            if (initcpu==7){
                if (scoresResponse==null && esscore) {
                    if (essingle){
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
                    // apargan starts from 0, so without a usable entry pargan becomes just the
                    // pending amount.
                    apargan = 0;
                    if (esscore) {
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
                    } else if (essingle) {
                        if (scoreResponse.get()!=null) {
                            apargan = (int) scoreResponse.get().getRawScore();
                        }
                        if (leido==-1){
                            leido = initcpu;
                        }
                    }

                    Depuracion2("l1:" + pargan + " " + ppargan + " " + apargan,false);
                    // Example: apargan 45 and ppargan 5 give pargan 50. After the submit, apargan
                    // is raised to 50.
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

            if (esscore && scoresResponse != null) {
                scoresResponse.get().release();
            }
        }
        catch(SecurityException e){
            desconectabotones();
        }
    }

    /**
     * Step 9, the first record board: centred read of mejor_tiempo_7_BE. The no-data fallback
     * compares mejtmp7 with defrec2, not with 0, because records use -1 as their default.
     */
    private void lMejTmpF() {
        Games.getLeaderboardsClient(this,GoogleSignIn.getLastSignedInAccount(this)).
                loadPlayerCenteredScores(getString(R.string.leaderboard_mejor_tiempo_7_BE),LeaderboardVariant.TIME_SPAN_ALL_TIME,
                        collection,1,true)
                .addOnSuccessListener(this,new OnSuccessListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>() {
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

    /**
     * Single-score read for step 9 in the public collection.
     */
    private void iMejTmpF() {
        Games.getLeaderboardsClient(this,GoogleSignIn.getLastSignedInAccount(this)).
                loadCurrentPlayerLeaderboardScore(getString(R.string.leaderboard_mejor_tiempo_7_BE),LeaderboardVariant.TIME_SPAN_ALL_TIME,
                        LeaderboardVariant.COLLECTION_PUBLIC)
                .addOnSuccessListener(this,new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
                    @Override
                    public void onSuccess(AnnotatedData<LeaderboardScore> leaderboardScore) {
                        if(leaderboardScore != null) {
                            processResultMejTmpF(null,leaderboardScore,false,true);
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

    /**
     * Step 8 handler for the first group's lost count. The value is board value plus pparper,
     * submitted under pparcpu. The increment then brings initcpu to minrec, and lMejTmpF starts
     * the record boards.
     */
    private void processResultPP(final AnnotatedData<LeaderboardsClient.LeaderboardScores> scoresResponse,
                                 final AnnotatedData<LeaderboardScore> scoreResponse,
                                 final boolean esscore,
                                 final boolean essingle){
        try
        {
            if (initcpu==8){
                if (scoresResponse==null && esscore) {
                    if (essingle){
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
                    if (esscore) {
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
                    } else if (essingle) {
                        if (scoreResponse.get()!=null) {
                            aparper = (int) scoreResponse.get().getRawScore();
                        }
                        if (leido==-1){
                            leido = initcpu;
                        }
                    }
                    // Example: aparper 12 and pparper 2 give parper 14.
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
                    // This increment makes initcpu equal to minrec. When the chain began at step
                    // 0, actualizacpu now rebuilds all counts from their won and lost parts.
                    ++initcpu;
                    actualizacpu();
                    if (isSignedIn()) {
                        lMejTmpF();
                    }
                }
            }

            if (esscore && scoresResponse != null) {
                scoresResponse.get().release();
            }
        }
        catch(SecurityException e){
            desconectabotones();
        }
    }

    /**
     * Step 10: centred read of peor_tiempo_7_BE. The no-data fallback applies while pertmp7 is -1.
     */
    private void lPerTmpF() {
        Games.getLeaderboardsClient(this,GoogleSignIn.getLastSignedInAccount(this)).
                loadPlayerCenteredScores(getString(R.string.leaderboard_peor_tiempo_7_BE),LeaderboardVariant.TIME_SPAN_ALL_TIME,
                        collection,1,true)
                .addOnSuccessListener(this,new OnSuccessListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>() {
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

    /**
     * Single-score read for step 10 in the public collection.
     */
    private void iPerTmpF() {
        Games.getLeaderboardsClient(this,GoogleSignIn.getLastSignedInAccount(this)).
                loadCurrentPlayerLeaderboardScore(getString(R.string.leaderboard_peor_tiempo_7_BE),LeaderboardVariant.TIME_SPAN_ALL_TIME,
                        LeaderboardVariant.COLLECTION_PUBLIC)
                .addOnSuccessListener(this,new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
                    @Override
                    public void onSuccess(AnnotatedData<LeaderboardScore> leaderboardScore) {
                        if(leaderboardScore != null) {
                            processResultPerTmpF(null,leaderboardScore,false,true);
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

    /**
     * Step 9 handler for the 7 group's best time. The total becomes the smaller of board value and
     * pending value. Only the pending value is ever submitted, and it is then cleared. lPerTmpF
     * continues.
     */
    private void processResultMejTmpF(final AnnotatedData<LeaderboardsClient.LeaderboardScores> scoresResponse,
                                      final AnnotatedData<LeaderboardScore> scoreResponse,
                                      final boolean esscore,
                                      final boolean essingle){
        try
        {
            if (initcpu==9){
                if (scoresResponse==null && esscore) {
                    if (essingle){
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
                    // The original value is kept so it can be restored if the list belongs to
                    // another player.
                    int mejtmp7origen = mejtmp7;
                    if (leido!=-1){
                        mejtmp7 = pmejtmp7;
                    }
                    if (esscore) {
                        if (scoresResponse.get().getScores().getCount() > 0) {
                            if (!scoresResponse.get().getScores().get(0).getScoreHolder().getPlayerId().equals(cplayer)) {
                                mejtmp7 = mejtmp7origen;
                                if (isSignedIn()) {
                                    iMejTmpF();
                                }
                                return;
                            }
                            int score7 = (int) scoresResponse.get().getScores().get(0).getRawScore();
                            // Example: pmejtmp7 95 and board 80 give mejtmp7 80. With board 120
                            // and leido already set, mejtmp7 stays 95; with nothing pending, any
                            // board value is taken.
                            if (score7 < pmejtmp7 || pmejtmp7==defrec2) {
                                mejtmp7 = score7;
                            }
                            if (leido==-1){
                                leido = initcpu;
                            }
                        }
                    } else if (essingle) {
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

                    // Submits the pending value, not the merged total, whenever one exists and
                    // either a board was read or the total already equals it.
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

            if (esscore && scoresResponse != null) {
                scoresResponse.get().release();
            }
        }
        catch(SecurityException e){
            desconectabotones();
        }
    }

    /**
     * Called from every SecurityException handler. It signs out only when an account is present.
     * Once the sign-out completes, isSignedIn is false and each chain step stops before issuing
     * its next request.
     */
    protected void desconectabotones(){
        if (isSignedIn()) {
            signOut();
        }
    }

    /**
     * Signs out through a client built with the default games options. The completion listener is
     * empty, so nothing here reacts to the result.
     */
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

    /**
     * Step 12: centred read of mas_movimientos_7_BE. The no-data fallback applies while permov7 is
     * -1.
     */
    private void lPerMovF() {
        Games.getLeaderboardsClient(this,GoogleSignIn.getLastSignedInAccount(this)).
                loadPlayerCenteredScores(getString(R.string.leaderboard_mas_movimientos_7_BE),LeaderboardVariant.TIME_SPAN_ALL_TIME,
                        collection,1,true)
                .addOnSuccessListener(this,new OnSuccessListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>() {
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

    /**
     * Single-score read for step 12 in the public collection.
     */
    private void iPerMovF() {
        Games.getLeaderboardsClient(this,GoogleSignIn.getLastSignedInAccount(this)).
                loadCurrentPlayerLeaderboardScore(getString(R.string.leaderboard_mas_movimientos_7_BE),LeaderboardVariant.TIME_SPAN_ALL_TIME,
                        LeaderboardVariant.COLLECTION_PUBLIC)
                .addOnSuccessListener(this,new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
                    @Override
                    public void onSuccess(AnnotatedData<LeaderboardScore> leaderboardScore) {
                        if(leaderboardScore != null) {
                            processResultPerMovF(null,leaderboardScore,false,true);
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

    /**
     * Step 11 handler for the 7 group's fewest moves. It keeps the smaller of board value and
     * pending value, submits the pending value, and continues with lPerMovF.
     */
    private void processResultMejMovF(final AnnotatedData<LeaderboardsClient.LeaderboardScores> scoresResponse,
                                      final AnnotatedData<LeaderboardScore> scoreResponse,
                                      final boolean esscore,
                                      final boolean essingle){
        try
        {
            if (initcpu==11){
                if (scoresResponse==null && esscore) {
                    if (essingle){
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
                    if (esscore) {
                        if (scoresResponse.get().getScores().getCount() > 0) {
                            if (!scoresResponse.get().getScores().get(0).getScoreHolder().getPlayerId().equals(cplayer)) {
                                mejmov7 = mejmov7origen;
                                if (isSignedIn()) {
                                    iMejMovF();
                                }
                                return;
                            }
                            int score = (int) scoresResponse.get().getScores().get(0).getRawScore();
                            // Example: pmejmov7 -1 and board 30 give mejmov7 30. With pmejmov7 28,
                            // board 30 leaves the total at 28 once leido is set.
                            if (score < pmejmov7 || pmejmov7==defrec2) {
                                mejmov7 = score;
                            }
                            if (leido==-1){
                                leido = initcpu;
                            }
                        }
                    } else if (essingle) {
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

                    // With nothing pending (pmejmov7 -1), no submit or save happens, but the chain
                    // still advances.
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

            if (esscore && scoresResponse != null) {
                scoresResponse.get().release();
            }
        }
        catch(SecurityException e){
            desconectabotones();
        }
    }

	/**
	 * Builds the sign-in client and connects at once when an account already exists. Connected
	 * sets conectado, so the onResume that follows skips a second connection.
	 */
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

	/**
	 * Returns at once when the last account already holds the games scopes. Otherwise it requests
	 * a silent sign-in and connects on success if not yet connected; a failed silent sign-in is
	 * ignored.
	 */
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
							if (isSignedIn()) {
								if (!conectado) {
									Connected();
								}
							}
						}
					}
				});
	}

	/**
	 * Reconnects when signed in and not yet connected, which also resumes an unfinished chain
	 * through recactl. When signed out after a chain has started (initcpu above 0), it tries a
	 * silent sign-in instead.
	 */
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

	/**
	 * Cancels any scheduled retry so it cannot fire while paused, saves locally only, and clears
	 * conectado so that the next resume connects again.
	 */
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

	/**
	 * Loads the shared set while no chain has started. It runs before onResume, so Connected finds
	 * the pending values in place.
	 */
	@Override
	public void onStart() {
		super.onStart();
		SharedPreferences prefs = getSharedPreferences("CartablancaEsp", Context.MODE_PRIVATE);
		if(initcpu==0) cargarecords(prefs,"",true);
	}

	/**
	 * Step 11: centred read of menos_movimientos_7_BE. The no-data fallback applies while mejmov7
	 * is -1.
	 */
	private void lMejMovF() {
		Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
				.loadPlayerCenteredScores(getString(R.string.leaderboard_menos_movimientos_7_BE),
						LeaderboardVariant.TIME_SPAN_ALL_TIME,
						collection,1,true)
				.addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>() {
					@Override
					public void onSuccess(AnnotatedData<LeaderboardsClient.LeaderboardScores> annotatedData) {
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

	/**
	 * Single-score read for step 11 in the public collection.
	 */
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

	/**
	 * Step 14: centred read of peor_tiempo_8_BE. The no-data fallback applies while pertmp8 is -1.
	 */
	private void lPerTmpD() {
		Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
				.loadPlayerCenteredScores(getString(R.string.leaderboard_peor_tiempo_8_BE),
						LeaderboardVariant.TIME_SPAN_ALL_TIME,
						collection,1,true)
				.addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>() {
					@Override
					public void onSuccess(AnnotatedData<LeaderboardsClient.LeaderboardScores> annotatedData) {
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

	/**
	 * Single-score read for step 14 in the public collection.
	 */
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

	/**
	 * Step 13, the first record board of the 8 group: centred read of mejor_tiempo_8_BE. The
	 * no-data fallback applies while mejtmp8 is -1.
	 */
	private void lMejTmpD() {
		Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
				.loadPlayerCenteredScores(getString(R.string.leaderboard_mejor_tiempo_8_BE),
						LeaderboardVariant.TIME_SPAN_ALL_TIME,
						collection,1,true)
				.addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>() {
					@Override
					public void onSuccess(AnnotatedData<LeaderboardsClient.LeaderboardScores> annotatedData) {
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

	/**
	 * Single-score read for step 13 in the public collection.
	 */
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

	/**
	 * Step 10 handler for the 7 group's worst time. The total takes the board value when it is
	 * larger than the pending value. The pending value is submitted and cleared, and lMejMovF
	 * continues.
	 */
	private void processResultPerTmpF(AnnotatedData<LeaderboardsClient.LeaderboardScores> data, AnnotatedData<LeaderboardScore> ledata, boolean esscore, boolean essingle) {
		try {
			if (initcpu == 10) {
				if (data == null && esscore) {
					if (essingle) {
						reintentos++;
						if (isSignedIn() && (reintentos < maxreint)) iPerTmpF();
						else tim();
					} else {
						reintentos++;
						if (isSignedIn() && (reintentos < maxreint)) lPerTmpF();
						else tim();
					}
				} else {
					// The earlier total is kept so it can be restored if the list belongs to
					// another player.
					int antpertmp7 = pertmp7;
					if (leido != -1) pertmp7 = ppertmp7;
					if (esscore) {
						if (data.get().getScores().getCount()>0) {
							if (data.get().getScores().get(0).getScoreHolder().getPlayerId().equals(cplayer)) {
								int score = (int) (data.get().getScores().get(0).getRawScore());
								// With ppertmp7 at -1, any board value of 0 or more replaces the
								// total. Example: ppertmp7 200 and board 250 give 250, and board
								// 180 keeps 200.
								if (score > ppertmp7) pertmp7 = score;
								if (leido == -1) leido = initcpu;
							} else {
								pertmp7 = antpertmp7;
								if (isSignedIn()) iPerTmpF();
								return;
							}
						}
					} else {
						if (essingle) {
							if (ledata.get() != null) {
								int score = (int) (ledata.get().getRawScore());
								if (score > ppertmp7) pertmp7 = score;
							}
							if (leido == -1) leido = initcpu;
						}
					}
					// Nothing is submitted while ppertmp7 is -1, but the step still advances.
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
			if (esscore && data != null) data.get().release();
		}
		catch (SecurityException e){
			desconectabotones();
		}
	}

	/**
	 * Step 12 handler for the 7 group's most moves. The larger of board value and pending value
	 * becomes the total, the pending value is submitted, and the chain moves to the 8 group's
	 * records with lMejTmpD.
	 */
	private void processResultPerMovF(AnnotatedData<LeaderboardsClient.LeaderboardScores> data, AnnotatedData<LeaderboardScore> ledata, boolean esscore, boolean essingle) {
		try {
			if (initcpu == 12) {
				if (data == null && esscore) {
					if (essingle) {
						reintentos++;
						if (isSignedIn() && (reintentos < maxreint)) iPerMovF();
						else tim();
					} else {
						reintentos++;
						if (isSignedIn() && (reintentos < maxreint)) lPerMovF();
						else tim();
					}
				} else {
					int antpermov7 = permov7;
					if (leido != -1) permov7 = ppermov7;
					if (esscore) {
						if (data.get().getScores().getCount()>0) {
							if (data.get().getScores().get(0).getScoreHolder().getPlayerId().equals(cplayer)) {
								int score = (int) (data.get().getScores().get(0).getRawScore());
								// Example: ppermov7 60 and board 75 give permov7 75, and board 50
								// keeps 60 once leido is set.
								if (score > ppermov7) permov7 = score;
								if (leido == -1) leido = initcpu;
							} else {
								permov7 = antpermov7;
								if (isSignedIn()) iPerMovF();
								return;
							}
						}
					} else {
						if (essingle) {
							if (ledata.get() != null) {
								int score = (int) (ledata.get().getRawScore());
								if (score > ppermov7) permov7 = score;
							}
							if (leido == -1) leido = initcpu;
						}
					}
					// Submits the pending value and clears it, saving at once so the cleared value
					// survives a restart.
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
			if (esscore && data != null) data.get().release();
		}
		catch (SecurityException e){
			desconectabotones();
		}
	}

	/**
	 * Step 13 handler for the 8 group's best time. The smaller of board value and pending value
	 * becomes the total, the pending value is submitted, and lPerTmpD continues.
	 */
	private void processResultMejTmpD(AnnotatedData<LeaderboardsClient.LeaderboardScores> data, AnnotatedData<LeaderboardScore> ledata, boolean esscore, boolean essingle) {
		try {
			if (initcpu == 13) {
				if (data == null && esscore) {
					if (essingle) {
						reintentos++;
						if (isSignedIn() && (reintentos < maxreint)) iMejTmpD();
						else tim();
					} else {
						reintentos++;
						if (isSignedIn() && (reintentos < maxreint)) lMejTmpD();
						else tim();
					}
				} else {
					int antmejtmp8 = mejtmp8;
					if (leido != -1) mejtmp8 = pmejtmp8;
					if (esscore) {
						if (data.get().getScores().getCount()>0) {
							if (data.get().getScores().get(0).getScoreHolder().getPlayerId().equals(cplayer)) {
								int score = (int) (data.get().getScores().get(0).getRawScore());
								// A board value replaces the total when it is lower than the
								// pending one, or when nothing is pending.
								if (score < pmejtmp8 || pmejtmp8 == defrec2) mejtmp8 = score;
								if (leido == -1) leido = initcpu;
							} else {
								mejtmp8 = antmejtmp8;
								if (isSignedIn()) iMejTmpD();
								return;
							}
						}
					} else {
						if (essingle) {
							if (ledata.get() != null) {
								int score = (int) (ledata.get().getRawScore());
								if (score < pmejtmp8 || pmejtmp8 == defrec2) mejtmp8 = score;
							}
							if (leido == -1) leido = initcpu;
						}
					}
					// The submit happens only while signed in. When signed out, the pending value
					// stays for a later actpend.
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
			if (esscore && data != null) data.get().release();
		}
		catch (SecurityException e){
			desconectabotones();
		}
	}

    /**
     * Step 14 handler for the 8 group's worst time. The larger value is kept, the pending value is
     * submitted, and lMejMovD continues.
     */
    private void processResultPerTmpD(AnnotatedData<LeaderboardsClient.LeaderboardScores> leaderboardScores,
                                       AnnotatedData<LeaderboardScore> leaderboardScore, boolean esscore, boolean essingle) {
        try {
            if (initcpu == 14) {
                if (leaderboardScores == null && esscore) {
                    if (essingle) {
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
                    int antpertmp8 = pertmp8;
                    if (leido != -1) {
                        pertmp8 = ppertmp8;
                    }
                    if (esscore) {
                        if (leaderboardScores.get().getScores().getCount() > 0) {
                            if (leaderboardScores.get().getScores().get(0).getScoreHolder().getPlayerId().equals(cplayer)) {
                                int score = (int) leaderboardScores.get().getScores().get(0).getRawScore();
                                // With ppertmp8 at -1, any real board value exceeds it and becomes
                                // the total.
                                if (score > ppertmp8) {
                                    pertmp8 = score;
                                }
                                if (leido == -1) {
                                    leido = initcpu;
                                }
                            } else {
                                pertmp8 = antpertmp8;
                                if (isSignedIn()) {
                                    iPerTmpD();
                                }
                                return;
                            }
                        }
                    } else if (essingle) {
                        if (leaderboardScore.get() != null) {
                            int score = (int) leaderboardScore.get().getRawScore();
                            if (score > ppertmp8) {
                                pertmp8 = score;
                            }
                        }
                        if (leido == -1) {
                            leido = initcpu;
                        }
                    }
                    // The sign-in check is part of the condition, so a signed-out user keeps the
                    // pending value.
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
            if (esscore && leaderboardScores != null) leaderboardScores.get().release();
        } catch (SecurityException e) {
            desconectabotones();
        }
    }

    /**
     * Step 17: centred read of the first group's best-time board, mejor_tiempo_BE. The no-data
     * fallback applies while mejtmp is -1.
     */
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

    /**
     * Single-score read for step 17 in the public collection.
     */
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

    /**
     * Step 16 handler for the 8 group's most moves. The larger value is kept, the pending value is
     * submitted, and the chain moves to the first group's records with lMejTmp.
     */
    private void processResultPerMovD(AnnotatedData<LeaderboardsClient.LeaderboardScores> leaderboardScores,
                                     AnnotatedData<LeaderboardScore> leaderboardScore, boolean esscore, boolean essingle) {
        try {
            if (initcpu == 16) {
                if (leaderboardScores == null && esscore) {
                    if (essingle) {
                        reintentos++;
                        if (isSignedIn() && reintentos < maxreint) iPerMovD();
                        else tim();
                    } else {
                        reintentos++;
                        if (isSignedIn() && reintentos < maxreint) lPerMovD();
                        else tim();
                    }
                } else {
                    int antpermov8 = permov8;
                    if (leido != -1) {
                        permov8 = ppermov8;
                    }
                    if (esscore) {
                        if (leaderboardScores.get().getScores().getCount() > 0) {
                            if (leaderboardScores.get().getScores().get(0).getScoreHolder().getPlayerId().equals(cplayer)) {
                                int score = (int) leaderboardScores.get().getScores().get(0).getRawScore();
                                // Example: ppermov8 -1 and board 90 give permov8 90, with nothing
                                // submitted afterwards.
                                if (score > ppermov8) {
                                    permov8 = score;
                                }
                                if (leido == -1) leido = initcpu;
                            } else {
                                permov8 = antpermov8;
                                if (isSignedIn()) iPerMovD();
                                return;
                            }
                        }
                    } else if (essingle) {
                        if (leaderboardScore.get() != null) {
                            int score = (int) leaderboardScore.get().getRawScore();
                            if (score > ppermov8) {
                                permov8 = score;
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
            if (esscore && leaderboardScores != null) leaderboardScores.get().release();
        } catch (SecurityException e) {
            desconectabotones();
        }
    }

    /**
     * Step 18: centred read of peor_tiempo_BE. The no-data fallback applies while pertmp is -1.
     */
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

    /**
     * Single-score read for step 18 in the public collection.
     */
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

    /**
     * Step 15 handler for the 8 group's fewest moves. The smaller value is kept, the pending value
     * is submitted, and lPerMovD continues.
     */
    private void processResultMejMovD(AnnotatedData<LeaderboardsClient.LeaderboardScores> leaderboardScores,
                                     AnnotatedData<LeaderboardScore> leaderboardScore, boolean esscore, boolean essingle) {
        try {
            if (initcpu == 15) {
                if (leaderboardScores == null && esscore) {
                    if (essingle) {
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
                    int antmejmov8 = mejmov8;
                    if(leido != -1){
                        mejmov8 = pmejmov8;
                    }
                    if (esscore) {
                        if (leaderboardScores.get().getScores().getCount() > 0) {
                            if (leaderboardScores.get().getScores().get(0).getScoreHolder().getPlayerId().equals(cplayer)) {
                                int score = (int) leaderboardScores.get().getScores().get(0).getRawScore();
                                // Example: pmejmov8 35 and board 32 give mejmov8 32, while the
                                // pending 35 is still what gets submitted below.
                                if (score < pmejmov8 || pmejmov8 == defrec2) {
                                    mejmov8 = score;
                                }
                                if(leido == -1) {
                                    leido = initcpu;
                                }
                            } else {
                                mejmov8 = antmejmov8;
                                if (isSignedIn()) {
                                    iMejMovD();
                                }
                                return;
                            }
                        }
                    }else if (essingle) {
                        if(leaderboardScore.get() != null) {
                            int score = (int) leaderboardScore.get().getRawScore();
                            if (score < pmejmov8 || pmejmov8 == defrec2) {
                                mejmov8 = score;
                            }
                        }
                        if(leido == -1) {
                            leido = initcpu;
                        }
                    }
                    // The pending value is cleared and saved together with the submit.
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
            if (esscore && leaderboardScores != null) leaderboardScores.get().release();
        } catch (SecurityException e) {
            desconectabotones();
        }
    }

    /**
     * Step 16: centred read of mas_movimientos_8_BE. The no-data fallback applies while permov8 is
     * -1.
     */
    private void lPerMovD(){
        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this)).
                loadPlayerCenteredScores(getString(R.string.leaderboard_mas_movimientos_8_BE),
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

    /**
     * Single-score read for step 16 in the public collection.
     */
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

    /**
     * Step 15: centred read of menos_movimientos_8_BE. The no-data fallback applies while mejmov8
     * is -1.
     */
    private void lMejMovD(){
        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this)).
                loadPlayerCenteredScores(getString(R.string.leaderboard_menos_movimientos_8_BE),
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

    /**
     * Single-score read for step 15 in the public collection.
     */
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

    /**
     * Step 17 handler for the first group's best time. It keeps the smaller of board value and
     * pending value, unlocks the three threshold achievements the result qualifies for, submits
     * the pending value, and continues with lPerTmp.
     */
    private void processResultMejTmp(AnnotatedData<LeaderboardsClient.LeaderboardScores> annotatedData,
                                     AnnotatedData<LeaderboardScore> leaderboardScoreAnnotatedData,
                                     boolean esscore, boolean essingle) {
        try {
            if (initcpu == 17) { //si continuamos
                if (annotatedData == null && esscore) { // si hay fallo
                    if (essingle) {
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

                    if (esscore) {
                        if (annotatedData.get().getScores().getCount() > 0) {
                            if (annotatedData.get().getScores().get(0).getScoreHolder().getPlayerId().equals(cplayer)) {
                                int rptiempo = ((int) annotatedData.get().getScores().get(0).getRawScore());
                                // A lower board value, or any board value when nothing is pending,
                                // becomes the total.
                                if (rptiempo < pmejtmp || pmejtmp == defrec2)
                                    mejtmp = rptiempo;
                                if (leido == -1) leido = initcpu;
                            } else { //si falla
                                mejtmp = antmejtmp;
                                if (isSignedIn()) iMejTmp();
                                return; // salimos de la función
                            }
                        }
                    } else if (essingle) {
                        if (leaderboardScoreAnnotatedData.get() != null) {
                            int rptiempo = ((int) leaderboardScoreAnnotatedData.get().getRawScore());
                            if (rptiempo < pmejtmp || pmejtmp == defrec2)
                                mejtmp = rptiempo;
                        }
                        if (leido == -1) leido = initcpu;
                    }

                    // Thresholds are checked only after a board read. Example: 100 passes 120 and
                    // 180 but not 60, so two achievements unlock.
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


                    // The submitted value is pmejtmp, which actualizacpu may have set from the
                    // combined 7 and 8 groups at the end of the previous chain.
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


            if (esscore) annotatedData.get().release();
        } catch (SecurityException e) {
            desconectabotones();
        }
    }

    /**
     * Step 20, the last board: centred read of mas_movimientos_BE. The no-data fallback applies
     * while permov is -1.
     */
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

    /**
     * Single-score read for step 20 in the public collection.
     */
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

    /**
     * Step 19 handler for the first group's fewest moves. It keeps the smaller value, unlocks move
     * achievements at 25 and 40, submits the pending value, and continues with lPerMov.
     */
    private void processResultMejMov(AnnotatedData<LeaderboardsClient.LeaderboardScores> annotatedData,
                                     AnnotatedData<LeaderboardScore> leaderboardScoreAnnotatedData,
                                     boolean esscore, boolean essingle) {
        try {

            if (initcpu == 19) { //si continuamos
                if (annotatedData == null && esscore) { // si hay fallo
                    if (essingle) {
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
                    if (esscore) {
                        if (annotatedData.get().getScores().getCount() > 0) {
                            if (annotatedData.get().getScores().get(0).getScoreHolder().getPlayerId().equals(cplayer)) {
                                int rpmov = ((int) annotatedData.get().getScores().get(0).getRawScore());
                                // Example: pmejmov 45 and board 38 give mejmov 38.
                                if (rpmov < pmejmov || pmejmov == defrec2)
                                    mejmov = rpmov;
                                if (leido == -1) leido = initcpu;
                            } else {
                                mejmov = antmejmov;
                                if (isSignedIn()) iMejMov();
                                return; //salir de la función
                            }
                        }
                    } else if (essingle) {
                        if (leaderboardScoreAnnotatedData.get() != null) {
                            int rpmov = ((int) leaderboardScoreAnnotatedData.get().getRawScore());
                            if (rpmov < pmejmov || pmejmov == defrec2)
                                mejmov = rpmov;
                        }
                        if (leido == -1) leido = initcpu;
                    }

                    // Example: mejmov 30 passes 40 but not 25, so only one achievement unlocks; a
                    // value of -1 passes neither check.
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


                    // The inner if has no braces, so initcpu advances below whether or not
                    // anything was submitted.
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
            if (esscore) annotatedData.get().release();
        } catch (SecurityException e) {
            desconectabotones();
        }
    }

    /**
     * Step 19: centred read of menos_movimientos_BE. The no-data fallback applies while mejmov is
     * -1.
     */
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

    /**
     * Single-score read for step 19 in the public collection.
     */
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


    /**
     * Step 18 handler for the first group's worst time. It keeps the larger value, submits the
     * pending value, and continues with lMejMov.
     */
    private void processResultPerTmp(AnnotatedData<LeaderboardsClient.LeaderboardScores> annotatedData,
                                     AnnotatedData<LeaderboardScore> leaderboardScoreAnnotatedData,
                                     boolean esscore, boolean essingle) {
        try {

            if (initcpu == 18) { //si continuamos
                if (annotatedData == null && esscore) { // si hay fallo
                    if (essingle) {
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

                    int antpertmp = pertmp;
                    if (leido != -1) pertmp = ppertmp;
                    if (esscore) {
                        if (annotatedData.get().getScores().getCount() > 0) {
                            if (annotatedData.get().getScores().get(0).getScoreHolder().getPlayerId().equals(cplayer)) {
                                int rptiempo = ((int) annotatedData.get().getScores().get(0).getRawScore());
                                // Example: ppertmp 400 and board 420 give pertmp 420, and board
                                // 380 keeps 400 once leido is set.
                                if (rptiempo > ppertmp)
                                    pertmp = rptiempo;

                                if (leido == -1) leido = initcpu;
                            } else {
                                pertmp = antpertmp;
                                if (isSignedIn()) iPerTmp();
                                return; //salir de la función
                            }
                        }
                    } else if (essingle) {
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

            if (esscore) annotatedData.get().release();
        } catch (SecurityException e) {
            desconectabotones();
        }
    }

    /**
     * Step 20 handler, the last step. It keeps the larger most-moves value and submits the pending
     * one. It starts no further read, so the increment that brings initcpu to numrec lets
     * actualizacpu finish the chain.
     */
    private void processResultPerMov(AnnotatedData<LeaderboardsClient.LeaderboardScores> annotatedData,
                                     AnnotatedData<LeaderboardScore> leaderboardScoreAnnotatedData,
                                     boolean esscore, boolean essingle) {
        try {

            if (initcpu == 20) { // si se continua
                if (annotatedData == null && esscore) { // si hay fallo
                    if (essingle) {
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

                    int antpermov = permov;
                    if (leido != -1) permov = ppermov;
                    if (esscore) {
                        if (annotatedData.get().getScores().getCount() > 0) {
                            if (annotatedData.get().getScores().get(0).getScoreHolder().getPlayerId().equals(cplayer)) {
                                int rpmov = ((int) annotatedData.get().getScores().get(0).getRawScore());
                                // A board value larger than the pending value becomes the total;
                                // with ppermov at -1, any board value does.
                                if (rpmov > ppermov)
                                    permov = rpmov;

                                if (leido == -1) leido = initcpu;
                            } else {
                                permov = antpermov;
                                if (isSignedIn()) iPerMov();
                                return; // salir de la función
                            }
                        }
                    } else if (essingle) {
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
                    // After this increment initcpu equals numrec, and actualizacpu combines the
                    // records, submits what is pending and saves to the server, or reruns the
                    // chain when reads began after step 0.
                    initcpu++;
                    actualizacpu();
                }
            }


            if (esscore) annotatedData.get().release();
        } catch (SecurityException e) {
            desconectabotones();
        }
    }

    // programa el reintento de carga mediante timer
    private void tim() {
        // Only one delayed retry can be pending. A call while timer3 exists is merely logged.
        if (timer3 == null) {
            // Unchanged progress gets the long delay. Example: the first call at step 5 compares
            // against antinit -1 and waits 10000 ms; a second call still at step 5 waits 61000 ms.
            if (initonl + initcpu == antinit) {
                delay = 61000;
            } else {
                delay = 10000;
            }
            antinit = initonl + initcpu;

            Depuracion2("itim:" + initcpu + " " + initonl + " " + antinit + " " + delay, false);
            timer3 = new Timer();
            myTimerTask3 = new MyTimerTask3();
            // Scheduled with a repeat period, but the task cancels the timer on its first run, so
            // it fires only once.
            timer3.schedule(myTimerTask3, delay, delay);
        } else {
            Depuracion2("timer3_nonull", false);
        }
    }

    /**
     * Background POST of the current totals to the update endpoint as a URL-encoded form, used
     * once getSQL has found a server row. Only the first response line is read. Exactly "1" clears
     * every server-pending value, submits pending leaderboard values when the chain has finished,
     * and saves locally.
     */
    class actSQL extends AsyncTask<String, Void, String> {
        public actSQL() {}

        @Override
        protected String doInBackground(String... params) {
            URL url;
            HttpURLConnection urlConnection = null;
            String result = "";

            try {
                String jugador = params[0];
                // An empty id returns an error string without making any request, and the sp
                // fields stay as they are.
                if (jugador.equals(""))
                {
                    Depuracion2("Error_cplayer_upd",false);

                    return "Error_cplayer_upd";
                }

                String usuario = jugador;
                String usuario2 = "";

                // When getSQL recorded a different server name, that name becomes the username and
                // the current id is sent as username2.
                if (!cplayer2.equals("")) {
                    usuario = cplayer2;
                    usuario2 = cplayer;
                }

                String data = URLEncoder.encode("username",  "UTF-8") + "=" + URLEncoder.encode(usuario,  "UTF-8");

                data += "&" +  URLEncoder.encode("playername",  "UTF-8") + "=" + URLEncoder.encode(cplayern,  "UTF-8");

                data += "&" + URLEncoder.encode("username2",  "UTF-8") + "=" + URLEncoder.encode(usuario2,  "UTF-8");

                // VC is the app code string followed by the build's version code.
                data += "&" + URLEncoder.encode("VC",  "UTF-8") + "=" + URLEncoder.encode(
                        getString(R.string.appcode) + BuildConfig.VERSION_CODE,  "UTF-8");                                                //Version

                data += "&" + URLEncoder.encode("PJF",  "UTF-8") + "=" + URLEncoder.encode(Long.toString(npar7),  "UTF-8");
                data += "&" + URLEncoder.encode("PGF",  "UTF-8") + "=" + URLEncoder.encode(Long.toString(pargan7),  "UTF-8");
                data += "&" + URLEncoder.encode("PPF",  "UTF-8") + "=" + URLEncoder.encode(Long.toString(parper7),  "UTF-8");

                data += "&" + URLEncoder.encode("PJD",  "UTF-8") + "=" + URLEncoder.encode(Long.toString(npar8),  "UTF-8");
                data += "&" + URLEncoder.encode("PGD",  "UTF-8") + "=" + URLEncoder.encode(Long.toString(pargan8),  "UTF-8");
                data += "&" + URLEncoder.encode("PPD",  "UTF-8") + "=" + URLEncoder.encode(Long.toString(parper8),  "UTF-8");

                data += "&" + URLEncoder.encode("PJ",  "UTF-8") + "=" + URLEncoder.encode(Long.toString(npar),  "UTF-8");
                data += "&" + URLEncoder.encode("PG",  "UTF-8") + "=" + URLEncoder.encode(Long.toString(pargan),  "UTF-8");
                data += "&" + URLEncoder.encode("PP",  "UTF-8") + "=" + URLEncoder.encode(Long.toString(parper),  "UTF-8");

                data += "&" + URLEncoder.encode("MejTmpF",  "UTF-8") + "=" + URLEncoder.encode(Long.toString(mejtmp7),  "UTF-8");
                data += "&" + URLEncoder.encode("PerTmpF",  "UTF-8") + "=" + URLEncoder.encode(Long.toString(pertmp7),  "UTF-8");
                data += "&" + URLEncoder.encode("MejMovF",  "UTF-8") + "=" + URLEncoder.encode(Long.toString(mejmov7),  "UTF-8");
                data += "&" + URLEncoder.encode("PerMovF",  "UTF-8") + "=" + URLEncoder.encode(Long.toString(permov7),  "UTF-8");

                data += "&" + URLEncoder.encode("MejTmpD",  "UTF-8") + "=" + URLEncoder.encode(Long.toString(mejtmp8),  "UTF-8");
                data += "&" + URLEncoder.encode("PerTmpD",  "UTF-8") + "=" + URLEncoder.encode(Long.toString(pertmp8),  "UTF-8");
                data += "&" + URLEncoder.encode("MejMovD",  "UTF-8") + "=" + URLEncoder.encode(Long.toString(mejmov8),  "UTF-8");
                data += "&" + URLEncoder.encode("PerMovD",  "UTF-8") + "=" + URLEncoder.encode(Long.toString(permov8),  "UTF-8");

                data += "&" + URLEncoder.encode("MejTmp",  "UTF-8") + "=" + URLEncoder.encode(Long.toString(mejtmp),  "UTF-8");
                data += "&" + URLEncoder.encode("PerTmp",  "UTF-8") + "=" + URLEncoder.encode(Long.toString(pertmp),  "UTF-8");
                data += "&" + URLEncoder.encode("MejMov",  "UTF-8") + "=" + URLEncoder.encode(Long.toString(mejmov),  "UTF-8");
                data += "&" + URLEncoder.encode("PerMov",  "UTF-8") + "=" + URLEncoder.encode(Long.toString(permov),  "UTF-8");

                Depuracion2("PG_sql_act1:"+data,false);

                // Send data
                url = servidor("https://www.appserver.example/php/BE_UPD.php");
                // setDoOutput makes HttpURLConnection send the form body as a POST.
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setDoOutput(true);
                OutputStreamWriter wr = new OutputStreamWriter(urlConnection.getOutputStream());
                wr.write(data);
                wr.flush();

                // Get the server response
                BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line = null;

                // Read only the first line of the server response
                while ((line = reader.readLine()) != null) {
                    // Append server response in string
                    sb.append(line);
                    // The break keeps only the first line of the response.
                    break;
                }
                reader.close();

                // Append Server Response To Content String
                result = sb.toString();
            } catch (Exception e) {
                // Any error becomes a string starting with Exception2. onPostExecute treats that
                // as failure because it is not exactly "1".
                result = "Exception2: " + e.getMessage();
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }

            return result;
        }

        @Override
        protected void onPreExecute() {}

        @Override
        protected void onPostExecute(String result) {

          Depuracion2("PG_sql_act:"+result,false);

          // Any reply other than exactly "1" leaves the server-pending values in place for the
          // next upload.
          if (result.equals("1")) {
              Depuracion2("PG_sql_act_ok:"+result,false);

              spnpar = defrec;
              sppargan = defrec;
              spparper = defrec;

              spmejtmp = defrec2;
              spmejmov = defrec2;
              sppertmp = defrec2;
              sppermov = defrec2;

              spnpar7 = defrec;
              sppargan7 = defrec;
              spparper7 = defrec;

              spmejtmp7 = defrec2;
              spmejmov7 = defrec2;
              sppertmp7 = defrec2;
              sppermov7 = defrec2;

              spnpar8 = defrec;
              sppargan8 = defrec;
              spparper8 = defrec;

              spmejtmp8 = defrec2;
              spmejmov8 = defrec2;
              sppertmp8 = defrec2;
              sppermov8 = defrec2;

              if (initcpu == numrec) actpend();
              guardrecords(false);
          }

        }
    }

    /**
     * Resumes the chain at the current step with its centred list request. It does nothing when
     * signed out or when initcpu is outside 0 to 20, such as at numrec.
     */
    private void recactl() {

        if (!isSignedIn()) return;

        if (initcpu == 0) lPJF();
        else if (initcpu == 1) lPGF();
        else if (initcpu == 2) lPPF();
        else if (initcpu == 3) lPJD();
        else if (initcpu == 4) lPGD();
        else if (initcpu == 5) lPPD();
        else if (initcpu == 6) lPJ();
        else if (initcpu == 7) lPG();
        else if (initcpu == 8) lPP();
        else if (initcpu == 9) lMejTmpF();
        else if (initcpu == 10) lPerTmpF();
        else if (initcpu == 11) lMejMovF();
        else if (initcpu == 12) lPerMovF();

        else if (initcpu == 13) lMejTmpD();
        else if (initcpu == 14) lPerTmpD();
        else if (initcpu == 15) lMejMovD();
        else if (initcpu == 16) lPerMovD();

        else if (initcpu == 17) lMejTmp();
        else if (initcpu == 18) lPerTmp();
        else if (initcpu == 19) lMejMov();
        else if (initcpu == 20) lPerMov();
    }

    /**
     * Same dispatch as recactl, but using the single-score requests in the public collection; the
     * timer task calls it.
     */
    private void recact() {
        if (!isSignedIn()) return;

        if (initcpu == 0) iPJF();
        else if (initcpu == 1) iPGF();
        else if (initcpu == 2) iPPF();
        else if (initcpu == 3) iPJD();
        else if (initcpu == 4) iPGD();
        else if (initcpu == 5) iPPD();
        else if (initcpu == 6) iPJ();
        else if (initcpu == 7) iPG();
        else if (initcpu == 8) iPP();

        else if (initcpu == 9) iMejTmpF();
        else if (initcpu == 10) iPerTmpF();
        else if (initcpu == 11) iMejMovF();
        else if (initcpu == 12) iPerMovF();

        else if (initcpu == 13) iMejTmpD();
        else if (initcpu == 14) iPerTmpD();
        else if (initcpu == 15) iMejMovD();
        else if (initcpu == 16) iPerMovD();

        else if (initcpu == 17) iMejTmp();
        else if (initcpu == 18) iPerTmp();
        else if (initcpu == 19) iMejMov();
        else if (initcpu == 20) iPerMov();
    }

   // Logs
    protected void Depuracion2(String entrada, boolean sobrescribir) {}

    // Servidor: la preferencia "Servidor" (p. ej. http://127.0.0.1:8080) sustituye al de la direccion
    URL servidor(String direccion) throws MalformedURLException {
        // An empty "Servidor" preference keeps the given address unchanged. Otherwise only the
        // address's path is appended to the preference value, which drops its scheme, host and
        // query.
        String servidor = getSharedPreferences("CartablancaEsp", MODE_PRIVATE).getString("Servidor", "");
        return servidor.isEmpty() ? new URL(direccion) : new URL(servidor + new URL(direccion).getPath());
    }




    /**
     * Inserts the totals on the server for a player without a server row; guardrecords chooses it
     * while sqldat is false. The form matches actSQL's without username2. A reply of "1" clears
     * the server-pending values and saves, but unlike actSQL it does not call actpend.
     */
    class guardSQL extends AsyncTask<String, Void, String> {
        public guardSQL() {

        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            HttpURLConnection urlConnection = null;
            try {
                // This local name shadows the static cplayer for the rest of the method.
                String cplayer = params[0];
                if (cplayer.equals("")) {
                    Depuracion2("Error_cplayer",false);
                    return "Error_cplayer";
                }

                String data = URLEncoder.encode("username", "UTF-8") + "="
                        + URLEncoder.encode(cplayer, "UTF-8");
                data = data + "&" + URLEncoder.encode("playername", "UTF-8") + "="
                        + URLEncoder.encode(cplayern, "UTF-8");
                data = data + "&" + URLEncoder.encode("VC", "UTF-8") + "="
                        + URLEncoder.encode(getString(R.string.appcode)+BuildConfig.VERSION_CODE, "UTF-8");
                data = data + "&" + URLEncoder.encode("PJF", "UTF-8") + "="
                        + URLEncoder.encode(Long.toString(npar7), "UTF-8");
                data = data + "&" + URLEncoder.encode("PGF", "UTF-8") + "="
                        + URLEncoder.encode(Long.toString(pargan7), "UTF-8");
                data = data + "&" + URLEncoder.encode("PPF", "UTF-8") + "="
                        + URLEncoder.encode(Long.toString(parper7), "UTF-8");
                data = data + "&" + URLEncoder.encode("PJD", "UTF-8") + "="
                        + URLEncoder.encode(Long.toString(npar8), "UTF-8");
                data = data + "&" + URLEncoder.encode("PGD", "UTF-8") + "="
                        + URLEncoder.encode(Long.toString(pargan8), "UTF-8");
                data = data + "&" + URLEncoder.encode("PPD", "UTF-8") + "="
                        + URLEncoder.encode(Long.toString(parper8), "UTF-8");
                data = data + "&" + URLEncoder.encode("PJ", "UTF-8") + "="
                        + URLEncoder.encode(Long.toString(npar), "UTF-8");
                data = data + "&" + URLEncoder.encode("PG", "UTF-8") + "="
                        + URLEncoder.encode(Long.toString(pargan), "UTF-8");
                data = data + "&" + URLEncoder.encode("PP", "UTF-8") + "="
                        + URLEncoder.encode(Long.toString(parper), "UTF-8");
                data = data + "&" + URLEncoder.encode("MejTmpF", "UTF-8") + "="
                        + URLEncoder.encode(Long.toString(mejtmp7), "UTF-8");
                data = data + "&" + URLEncoder.encode("PerTmpF", "UTF-8") + "="
                        + URLEncoder.encode(Long.toString(pertmp7), "UTF-8");
                data = data + "&" + URLEncoder.encode("MejMovF", "UTF-8") + "="
                        + URLEncoder.encode(Long.toString(mejmov7), "UTF-8");
                data = data + "&" + URLEncoder.encode("PerMovF", "UTF-8") + "="
                        + URLEncoder.encode(Long.toString(permov7), "UTF-8");
                data = data + "&" + URLEncoder.encode("MejTmpD", "UTF-8") + "="
                        + URLEncoder.encode(Long.toString(mejtmp8), "UTF-8");
                data = data + "&" + URLEncoder.encode("PerTmpD", "UTF-8") + "="
                        + URLEncoder.encode(Long.toString(pertmp8), "UTF-8");
                data = data + "&" + URLEncoder.encode("MejMovD", "UTF-8") + "="
                        + URLEncoder.encode(Long.toString(mejmov8), "UTF-8");
                data = data + "&" + URLEncoder.encode("PerMovD", "UTF-8") + "="
                        + URLEncoder.encode(Long.toString(permov8), "UTF-8");
                data = data + "&" + URLEncoder.encode("MejTmp", "UTF-8") + "="
                        + URLEncoder.encode(Long.toString(mejtmp), "UTF-8");
                data = data + "&" + URLEncoder.encode("PerTmp", "UTF-8") + "="
                        + URLEncoder.encode(Long.toString(pertmp), "UTF-8");
                data = data + "&" + URLEncoder.encode("MejMov", "UTF-8") + "="
                        + URLEncoder.encode(Long.toString(mejmov), "UTF-8");
                data = data + "&" + URLEncoder.encode("PerMov", "UTF-8") + "="
                        + URLEncoder.encode(Long.toString(permov), "UTF-8");
                Depuracion2("PG_sql_g1:"+data,false);
                URL url = servidor("https://www.records.example/php/BE_INS.php");
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setDoOutput(true);
                OutputStreamWriter wr = new OutputStreamWriter(urlConnection.getOutputStream());
                wr.write(data);
                wr.flush();
                BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                StringBuilder sb = new StringBuilder();
                // Read Server Response (first line only)
                String line = reader.readLine();
                if (line != null) {
                    // Append server response in string
                    sb.append(line);
                }
                reader.close();
                // Returns the first response line, or an empty string when the response has no
                // lines.
                return sb.toString();

            } catch (Exception ex) {
                return "Exception2: " + ex.getMessage();
            } finally {
                if (urlConnection != null)
                    urlConnection.disconnect();
            }

        }

        @Override
        protected void onPostExecute(String result) {
            Depuracion2("PG_sql_g2:"+result,false);
            // Only an exact "1" counts as stored on the server.
            if (result.equals("1")) {

                Depuracion2("PG_sql_g_ok:"+result,false);

                // Guardado en el servidor: se reinician los pendientes

                spnpar=defrec;
                sppargan=defrec;
                spparper=defrec;
                spmejtmp=defrec2;
                spmejmov=defrec2;
                sppertmp=defrec2;
                sppermov=defrec2;
                spnpar7=defrec;
                sppargan7=defrec;
                spparper7=defrec;
                spmejtmp7=defrec2;
                spmejmov7=defrec2;
                sppertmp7=defrec2;
                sppermov7=defrec2;
                spnpar8=defrec;
                sppargan8=defrec;
                spparper8=defrec;
                spmejtmp8=defrec2;
                spmejmov8=defrec2;
                sppertmp8=defrec2;
                sppermov8=defrec2;
                guardrecords(false);
            }
        }

    }

    /**
     * Fetches the server's saved totals for the player. When the first response line parses as
     * JSON and sqldat is still false, it overwrites all 21 totals, marks the chain finished,
     * merges server-pending amounts and unlocks achievements from the loaded values. When nothing
     * usable arrives, onPostExecute starts the leaderboard chain instead.
     */
    class getSQL extends AsyncTask<String, Void, String> {
        /**
         * Context used by the achievement calls made from the background thread.
         */
        private Context context;
        public getSQL(Context c) {
            this.context = c;

        }



        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            HttpURLConnection urlConnection = null;
            try {
                String cplayer=params[0];
                String data= URLEncoder.encode("username", "UTF-8") + "="
                        + URLEncoder.encode(cplayer, "UTF-8");
                data=data+"&" + URLEncoder.encode("playername", "UTF-8") + "="
                        + URLEncoder.encode(cplayern, "UTF-8");
                Depuracion2("PG_sql_get_1:"+data,false);
                URL url = servidor("https://www.records.example/php/BE_GET.php");
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setDoOutput(true);
                OutputStreamWriter wr = new OutputStreamWriter(urlConnection.getOutputStream());
                wr.write(data);
                wr.flush();
                BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                StringBuilder sb = new StringBuilder();
                // Read Server Response (first line only)
                Depuracion2("PG_sql_w",false);
                String line = reader.readLine();
                if (line != null) {
                    Depuracion2("PG_sql_line:"+line,false);
                    // Append server response in string
                    sb.append(line);
                    // Skipped when an earlier getSQL has already loaded the data. The method then
                    // returns null.
                    if (!sqldat){
                        // A line that is not a JSON object, or one missing any key, throws into
                        // the catch. That sets sqldat false, so onPostExecute starts the chain.
                        JSONObject json = new JSONObject(sb.toString());

                        npar7 = json.getInt("PJF");
                        pargan7 = json.getInt("PGF");
                        parper7 = json.getInt("PPF");
                        npar8 = json.getInt("PJD");
                        pargan8 = json.getInt("PGD");
                        parper8 = json.getInt("PPD");
                        npar = json.getInt("PJ");
                        pargan = json.getInt("PG");
                        parper = json.getInt("PP");

                        mejtmp7 = json.getInt("MejTmpF");
                        pertmp7 = json.getInt("PerTmpF");
                        mejmov7 = json.getInt("MejMovF");
                        permov7 = json.getInt("PerMovF");
                        mejtmp8 = json.getInt("MejTmpD");
                        pertmp8 = json.getInt("PerTmpD");
                        mejmov8 = json.getInt("MejMovD");
                        permov8 = json.getInt("PerMovD");
                        mejtmp = json.getInt("MejTmp");
                        pertmp = json.getInt("PerTmp");
                        mejmov = json.getInt("MejMov");
                        permov = json.getInt("PerMov");
                        String cplayerb =json.getString("Usuario");

                        // Qualified with the class name because the local cplayer shadows the
                        // field. A different server name goes to cplayer2, which actSQL then sends
                        // as username.
                        if (!cplayerb.equals(recordutilsBE.cplayer)){
                            cplayer2=cplayerb;
                        }
                        sqldat=true;
                        // With initcpu at numrec, recactl and recact do nothing and every chain
                        // handler ignores its callbacks, so no leaderboard reads run for this
                        // connection.
                        initcpu=numrec;

                        // Merges server-pending amounts into the values just loaded and uploads
                        // the result when anything changed.
                        actpendSQL();

                        if (isSignedIn()) {

                            // The same win-rate thresholds as the step-9 branch of actualizacpu,
                            // applied here to the server totals.
                            if ((npar8>=100) && (pargan8>(npar8*0.75)))
                                Games.getAchievementsClient(context,GoogleSignIn.getLastSignedInAccount(context))
                                        .unlockImmediate(getString(R.string.achievement_ganar_75p_partidas_8_BE));
                            if ((npar8>=100) && (pargan8>(npar8*0.9)))
                                Games.getAchievementsClient(context,GoogleSignIn.getLastSignedInAccount(context))
                                        .unlockImmediate(getString(R.string.achievement_ganar_90p_partidas_8_BE));

                            if ((npar7>=100) && (pargan7>(npar7*0.6)))
                                Games.getAchievementsClient(context,GoogleSignIn.getLastSignedInAccount(context))
                                        .unlockImmediate(getString(R.string.achievement_ganar_60p_partidas_7_BE));
                            if ((npar7>=100) && (pargan7>(npar7*0.8)))
                                Games.getAchievementsClient(context,GoogleSignIn.getLastSignedInAccount(context))
                                        .unlockImmediate(getString(R.string.achievement_ganar_80p_partidas_7_BE));

                            // The same best-time and fewest-moves thresholds as
                            // processResultMejTmp and processResultMejMov use.
                            if ((mejtmp<=60) && (mejtmp!=defrec2))
                                Games.getAchievementsClient(context,GoogleSignIn.getLastSignedInAccount(context))
                                        .unlockImmediate(getString(R.string.achievement_menos_de_un_minuto_BE));


                            if ((mejtmp<=120) && (mejtmp!=defrec2))
                                Games.getAchievementsClient(context,GoogleSignIn.getLastSignedInAccount(context))
                                        .unlockImmediate(getString(R.string.achievement_menos_de_dos_minutos_BE));


                            if ((mejtmp<=180) && (mejtmp!=defrec2))
                                Games.getAchievementsClient(context,GoogleSignIn.getLastSignedInAccount(context))
                                        .unlockImmediate(getString(R.string.achievement_menos_de_tres_minutos_BE));

                            if ( (mejmov<=25) && (mejmov!=defrec2))
                                Games.getAchievementsClient(context,GoogleSignIn.getLastSignedInAccount(context))
                                        .unlockImmediate(getString(R.string.achievement_menos_de_25_movimientos_BE));

                            if ( (mejmov<=40) && (mejmov!=defrec2))
                                Games.getAchievementsClient(context,GoogleSignIn.getLastSignedInAccount(context))
                                        .unlockImmediate(getString(R.string.achievement_menos_de_40_movimientos_BE));

                            // The incremental achievements are set to the server's won totals for
                            // the 7 and 8 groups.
                            if (pargan7 > 0)
                                Games.getAchievementsClient(context,GoogleSignIn.getLastSignedInAccount(context))
                                        .setStepsImmediate(getString(R.string.achievement_ganar_100_partidas_7_BE), pargan7);
                            if (pargan8 > 0)
                                Games.getAchievementsClient(context,GoogleSignIn.getLastSignedInAccount(context))
                                        .setStepsImmediate(getString(R.string.achievement_ganar_100_partidas_8_BE), pargan8);
                        }

                        // actualizacpu is posted to the main thread, where the chain logic
                        // otherwise runs.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                actualizacpu();
                            }
                        });

                        reader.close();
                        return sb.toString();
                    }
                }
                reader.close();
                return null;
            }
            catch (Exception ex) {
                // A failure means no server data, and onPostExecute then starts the chain.
                sqldat=false;
                return "Exception2: " + ex.getMessage();
            }
            finally {
                if (urlConnection!=null)
                    urlConnection.disconnect();
            }

        }

        @Override
        protected void onPostExecute(String result) {
            Depuracion2("PG_sql_get2:"+result+" "+sqldat,false);
            // No server data: run actualizacpu and, while no chain has started, begin at step 0
            // with lPJF.
            if (!sqldat){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        actualizacpu();
                    }
                });
                if (initcpu==0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A SecurityException from starting the first read signs the user out.
                            try {
                                lPJF();
                            } catch (SecurityException e)
                            {
                                desconectabotones();
                            }

                        }
                    });
                }
            }

        }

    }}
