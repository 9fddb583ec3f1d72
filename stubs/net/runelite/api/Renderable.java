// Stand-in for the game client's API: what draws a game object.
package net.runelite.api;

public interface Renderable {
}
