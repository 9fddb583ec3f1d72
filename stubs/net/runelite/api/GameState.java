// Stand-in for the game client's API: the client's connection state.
package net.runelite.api;

public enum GameState {
    LOGIN_SCREEN,
    LOGGED_IN,
    CONNECTION_LOST
}
