// Stand-in for Google Mobile Ads (play-services-ads, not served; ad services are not rebuilt):
// the AdMob network whose extras a request carries.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
