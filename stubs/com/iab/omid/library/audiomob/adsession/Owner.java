// Stand-in for the open-measurement SDK (not rebuilt here): a session setting.
package com.iab.omid.library.audiomob.adsession;

/**
 * Only NATIVE here; the OM SDK also has others.
 */
public enum Owner {
    NATIVE,
}
