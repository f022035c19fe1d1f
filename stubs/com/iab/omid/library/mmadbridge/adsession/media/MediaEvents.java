// Stand-in for the open-measurement SDK (not rebuilt here): the media events of a session; it records the user's interactions.
package com.iab.omid.library.mmadbridge.adsession.media;

import java.util.ArrayList;
import java.util.List;

public final class MediaEvents {
    private final List<InteractionType> interactions = new ArrayList<>();

    /**
     * Kept in a list here, even null; the OM SDK rejects null.
     */
    public void adUserInteraction(InteractionType interactionType) {
        interactions.add(interactionType);
    }

    public List<InteractionType> getInteractions() {
        return interactions;
    }
}
