// Stand-in for the game client's API: a bank loadout a player picks in a config.
package net.runelite.client.plugins.squire.bankloadouts;

public class BankLoadout {
}
