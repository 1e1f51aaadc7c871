package com.google.android.gms.internal.ads;

// Stand-in for the Google Mobile Ads SDK's checked exception of this name (play-services-ads is not served): what an
// AdOperation throws when it fails.
public class zzhd extends Exception {
}
