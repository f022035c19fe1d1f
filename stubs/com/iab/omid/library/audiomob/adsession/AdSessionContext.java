// Stand-in for the open-measurement SDK (not rebuilt here): what a native session carries: partner, service script and verification scripts.
package com.iab.omid.library.audiomob.adsession;

import java.util.List;

public final class AdSessionContext {
    private final Partner partner;
    private final String omidJsScriptContent;
    private final List<VerificationScriptResource> verificationScriptResources;
    private final String contentUrl;
    private final String customReferenceData;

    private AdSessionContext(Partner partner, String omidJsScriptContent, List<VerificationScriptResource> verificationScriptResources, String contentUrl, String customReferenceData) {
        this.partner = partner;
        this.omidJsScriptContent = omidJsScriptContent;
        this.verificationScriptResources = verificationScriptResources;
        this.contentUrl = contentUrl;
        this.customReferenceData = customReferenceData;
    }

    /**
     * Nothing is checked here; the OM SDK throws on a null partner, script or list, and on custom
     * reference data over 256 characters.
     */
    public static AdSessionContext createNativeAdSessionContext(Partner partner, String omidJsScriptContent, List<VerificationScriptResource> verificationScriptResources, String contentUrl, String customReferenceData) {
        return new AdSessionContext(partner, omidJsScriptContent, verificationScriptResources, contentUrl, customReferenceData);
    }

    public Partner getPartner() {
        return partner;
    }

    public String getOmidJsScriptContent() {
        return omidJsScriptContent;
    }

    public List<VerificationScriptResource> getVerificationScriptResources() {
        return verificationScriptResources;
    }

    public String getCustomReferenceData() {
        return customReferenceData;
    }
}
