// Stand-in for the mediation host (not rebuilt here): the common type of the listeners that an adapter reports to.
package com.applovin.mediation.adapter.listeners;

public interface MaxAdapterListener {
}
