package com.selbeno.cartablancaesp;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.Games;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class recordutilsBE extends recordutils {

    static int mejtmp7;
    static int mejmov7;
    static int parper7;
    static int pargan7;
    static int npar7;
    static int permov7;
    static int pertmp7;
    static int mejmov8;
    static int parper8;
    static int pargan8;
    static int npar8;
    static int permov8;
    static int mejtmp8;
    static int pertmp8;
    static int mejtmp;
    static int mejmov;
    static int parper;
    static int pargan;
    static int npar;
    static int permov;
    static int pertmp;

    static int spmejtmp7;
    static int spmejmov7;
    static int sppermov7;
    static int sppertmp7;
    static int spmejtmp8;
    static int spmejmov8;
    static int sppermov8;
    static int sppertmp8;
    static int spmejtmp;
    static int spmejmov;
    static int sppermov;
    static int sppertmp;
    static int spnpar7;
    static int sppargan7;
    static int spparper7;
    static int spnpar8;
    static int sppargan8;
    static int spparper8;
    static int spnpar;
    static int sppargan;
    static int spparper;
    int defrec=0;
    int defrec2=-1;

    static int numrec=21;
    static int initcpu=0;//Para comprobar que se ha cargado la cpu

    static Timer timer3;

    static String cplayer ="";
    static String cplayer2 ="";//nick actual del servidor
    static String cplayern ="";

    int reintentos;
    boolean sqldat = false;




    class guardSQL extends AsyncTask<String, Void, String> {
        public guardSQL() {

        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... arg0) {
            HttpURLConnection urlConnection = null;
            try {
                String data = "";
                String cplayer = arg0[0];
                if (cplayer.equals("")) {
                    Depuracion2("Error_cplayer",false);
                    return "Error_cplayer";
                }

                data = URLEncoder.encode("username", "UTF-8") + "="
                        + URLEncoder.encode(cplayer, "UTF-8");
                data = data + "&" + URLEncoder.encode("playername", "UTF-8") + "="
                        + URLEncoder.encode(cplayern, "UTF-8");
                data = data + "&" + URLEncoder.encode("VC", "UTF-8") + "="
                        + URLEncoder.encode(getString(R.string.appcode)+"24", "UTF-8");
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
                URL url = new URL("https://www.records.example/php/BE_INS.php");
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
                return sb.toString();

            } catch (Exception ex) {
                return new String("Exception2: " + ex.getMessage());
            } finally {
                if (urlConnection != null)
                    urlConnection.disconnect();
            }

        }

        @Override
        protected void onPostExecute(String result) {
            Depuracion2("PG_sql_g2:"+result,false);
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

    class getSQL extends AsyncTask<String, Void, String> {
        private Context context;
        public getSQL(Context c) {
            this.context = c;

        }



        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... arg0) {
            HttpURLConnection urlConnection = null;
            try {
                String cplayer=arg0[0];
                String data= URLEncoder.encode("username", "UTF-8") + "="
                        + URLEncoder.encode(cplayer, "UTF-8");
                data=data+"&" + URLEncoder.encode("playername", "UTF-8") + "="
                        + URLEncoder.encode(cplayern, "UTF-8");
                Depuracion2("PG_sql_get_1:"+data,false);
                URL url = new URL("https://www.records.example/php/BE_GET.php");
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
                    if (!sqldat){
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

                        if (!cplayerb.equals(recordutilsBE.cplayer)){
                            cplayer2=cplayerb;
                        }
                        sqldat=true;
                        initcpu=numrec;

                        actpendSQL();

                        if (isSignedIn()) {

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

                            if (pargan7 > 0)
                                Games.getAchievementsClient(context,GoogleSignIn.getLastSignedInAccount(context))
                                        .setStepsImmediate(getString(R.string.achievement_ganar_100_partidas_7_BE), pargan7);
                            if (pargan8 > 0)
                                Games.getAchievementsClient(context,GoogleSignIn.getLastSignedInAccount(context))
                                        .setStepsImmediate(getString(R.string.achievement_ganar_100_partidas_8_BE), pargan8);
                        }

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
                sqldat=false;
                return new String("Exception2: " + ex.getMessage());
            }
            finally {
                if (urlConnection!=null)
                    urlConnection.disconnect();
            }

        }

        @Override
        protected void onPostExecute(String result) {
            Depuracion2("PG_sql_get2:"+result+" "+sqldat,false);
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

    }

    class MyTimerTask3 extends TimerTask {
        @Override
        public void run() {
            if (timer3 != null) {
                reintentos=0;
                recact();
                timer3.cancel();
                timer3 = null;
            }
        }
    }

}
