// Stand-in for Google Mobile Ads (play-services-ads, not served): the SDK's start-up status.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
