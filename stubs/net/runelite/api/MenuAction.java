// Stand-in for the game client's API: the kind of a menu click.
package net.runelite.api;

public enum MenuAction {
    CC_OP;

    public int getId() {
        return ordinal();
    }
}
