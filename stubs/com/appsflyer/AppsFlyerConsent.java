// Stand-in for the AppsFlyer SDK's GDPR consent data (com.appsflyer), called members only.
package com.appsflyer;

public class AppsFlyerConsent {
    public final boolean isUserSubjectToGDPR;
    public final boolean hasConsentForDataUsage;

    private AppsFlyerConsent(boolean subject, boolean consent) {
        isUserSubjectToGDPR = subject;
        hasConsentForDataUsage = consent;
    }

    public static AppsFlyerConsent forGDPRUser(boolean subjectToGdpr, boolean consent) {
        return new AppsFlyerConsent(subjectToGdpr, consent);
    }
}
