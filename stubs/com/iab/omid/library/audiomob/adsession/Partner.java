// Stand-in for the open-measurement SDK (not rebuilt here): the integration partner named in a session.
package com.iab.omid.library.audiomob.adsession;

public final class Partner {
    private final String name;
    private final String version;

    private Partner(String name, String version) {
        this.name = name;
        this.version = version;
    }

    /**
     * Unchecked; the OM SDK rejects a null or empty name or version.
     */
    public static Partner createPartner(String name, String version) {
        return new Partner(name, version);
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }
}
