// Stand-in for the game client's API: the side-panel tabs the plugin opens.
package net.unethicalite.api.widgets;

/**
 * Only INVENTORY exists here; the client's Tab enum lists every side-panel tab.
 */
public enum Tab {
    INVENTORY
}
