// Stand-in for the game client's API: a player in the world.
package net.runelite.api;

public class Player extends Actor {
}
