// Stand-in for the open-measurement SDK (not rebuilt here): a user interaction with an ad's media.
package com.iab.omid.library.mmadbridge.adsession.media;

/**
 * Only CLICK here; the OM SDK defines more.
 */
public enum InteractionType {
    CLICK,
}
