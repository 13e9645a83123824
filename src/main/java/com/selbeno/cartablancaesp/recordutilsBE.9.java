package com.selbeno.cartablancaesp;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

//
// Leaderboard Bestento Y mejores movidas
//

public class recordutilsBE extends recordutils {

    // Init
    int defrec = 0;
    int defrec2 = -1;
    static String cplayer = "";
    static String cplayer2 = "";
    static String cplayern = "";
    static int initcpu = 0;

    static int numrec = 21;

    static int npar = 0;
    static int npar7 = 0;
    static int npar8 = 0;

    static int pargan = 0;
    static int pargan7 = 0;
    static int pargan8 = 0;

    static int parper = 0;
    static int parper7 = 0;
    static int parper8 = 0;

    static int mejmov = 0;
    static int mejmov7 = 0;
    static int mejmov8 = 0;

    static int permov = 0;
    static int permov7 = 0;
    static int permov8 = 0;

    static int mejtmp = 0;
    static int mejtmp7 = 0;
    static int mejtmp8 = 0;

    static int pertmp = 0;
    static int pertmp7 = 0;
    static int pertmp8 = 0;

    // Servicio
    static int spmejtmp = 0;
    static int spmejmov = 0;
    static int sppertmp = 0;
    static int sppermov = 0;

    static int spnpar = 0;
    static int sppargan = 0;
    static int spparper = 0;

    static int spmejtmp7 = 0;
    static int spmejmov7 = 0;
    static int sppertmp7 = 0;
    static int sppermov7 = 0;

    static int spnpar7 = 0;
    static int sppargan7 = 0;
    static int spparper7 = 0;

    static int spmejtmp8 = 0;
    static int spmejmov8 = 0;
    static int sppertmp8 = 0;
    static int sppermov8 = 0;

    static int spnpar8 = 0;
    static int sppargan8 = 0;
    static int spparper8 = 0;

    // BE
    class actSQL extends AsyncTask<String, Void, String> {
        public actSQL() {}

        @Override
        protected String doInBackground(String... urls) {
            URL url;
            HttpURLConnection urlConnection = null;
            String result = "";

            try {
                String scpy = urls[0];
                if (scpy.equals(""))
                {
                    Depuracion2("Error_cplayer_upd",false);

                    return "Error_cplayer_upd";
                }

                String scpy2 = scpy;
                String scpyn = cplayern;
                String scpy3 = "";

                if (!cplayer2.equals("")) {
                    scpy2 = cplayer2;
                    scpy3 = cplayer;
                }

                String data = URLEncoder.encode("username",  "UTF-8") + "=" + URLEncoder.encode(scpy2,  "UTF-8");

                data += "&" +  URLEncoder.encode("playername",  "UTF-8") + "=" + URLEncoder.encode(scpyn,  "UTF-8");

                data += "&" + URLEncoder.encode("username2",  "UTF-8") + "=" + URLEncoder.encode(scpy3,  "UTF-8");

                data += "&" + URLEncoder.encode("VC",  "UTF-8") + "=" + URLEncoder.encode(
                        getString(R.string.appcode) + "24",  "UTF-8");                                                //Version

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
                url = new URL("https://www.appserver.example/php/BE_UPD.php");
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
                    break;
                }
                reader.close();

                // Append Server Response To Content String
                result = sb.toString();
            } catch (Exception e) {
                result = new String("Exception2: " + e.getMessage());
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

}
