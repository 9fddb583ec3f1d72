// Stand-in for the game client's API: walking (it sets the player's destination), run energy and the run toggle, read from and applied to the world.
package net.unethicalite.api.movement;

import net.runelite.api.Client;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public final class Movement {
    private Movement() {
    }

    public static int getRunEnergy() {
        return Static.getClient().getRunEnergy();
    }

    public static boolean isRunEnabled() {
        return Static.getClient().isRunEnabled();
    }

    public static boolean isStaminaBoosted() {
        return Static.getClient().isStaminaBoosted();
    }

    public static void toggleRun() {
        Client client = Static.getClient();
        client.setRunEnabled(!client.isRunEnabled());
        client.log("Run: " + (client.isRunEnabled() ? "on" : "off"));
    }

    public static WorldPoint getDestination() {
        return Static.getClient().getDestination();
    }

    public static void setDestination(WorldPoint point) {
        Client client = Static.getClient();
        client.setDestination(point);
        client.log("Walk: " + point);
    }

    public static void walkTo(WorldPoint point) {
        setDestination(point);
    }

    /** The player is not already on its way somewhere. */
    public static boolean shouldWalk() {
        Client client = Static.getClient();
        Player local = client.getLocalPlayer();
        return client.getDestination() == null || local == null || !local.isMoving()
                || client.getDestination().equals(local.getWorldLocation());
    }
}
