// Stand-in for the FairBid SDK's MediationManager: plain, runs no auction and answers "no ad".
package com.fyber.fairbid.mediation;

import android.util.Log;

import com.fyber.fairbid.ia_2;
import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.mediation.request.MediationRequest;

import requests.FetchRequest;

public final class MediationManager {
    // A fetch finished: with no networks it never holds an ad.
    public static void a(MediationManager manager, FetchRequest request, ia_2 result, Throwable error) {
        Log.i("MediationManager", "fetch " + request.placementId + ": " + (error != null ? error.getMessage() : "no fill"));
    }

    // Starts the auction for a placement: there is none, so no result.
    public static Object a(MediationRequest request, MediationManager manager, Constants.AdType adType, int placementId) {
        return null;
    }
}
