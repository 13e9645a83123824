package com.selbeno.cartablancaesp;

import android.app.Activity;

import com.google.android.gms.ads.interstitial.InterstitialAd;

/**
 * The statics below are shared by every instance and subclass of this activity.
 */
public class recordutils extends Activity {
	
	//Estado compartido de los anuncios intersticiales
	static InterstitialAd interstitial;
	static InterstitialAd interstitial4;
	static boolean isloading;
	static boolean isloading4;

	//Definicion de la clase jugada: juego, num. de jugadas, num. de montones, num. de cartas de la baraja, num. de ganadas, ant(anterior)
	public class tjugada
	{
		long juego;
		int num,nmont,pbaraja,gan;
		tjugada ant;
		/**
		 * An inner class instance keeps a reference to its enclosing activity.
		 */
		public tjugada(long juego,int num,int nmont,int pbaraja,int gan,tjugada ant)
		{
			this.juego=juego;
			this.num=num;
			this.nmont=nmont;
			this.pbaraja=pbaraja;
			this.gan=gan;
			this.ant=ant;
		}
	}
}
