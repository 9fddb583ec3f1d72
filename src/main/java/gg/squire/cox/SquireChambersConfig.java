/*
 * Default settings for the raid automation, which provideConfig in SquireChambersPlugin obtains
 * through the config manager: a pause switch, one on/off switch for each room, some room behaviour
 * flags, two whole-number thresholds that start at 50, and the bank loadout to use. Each setting
 * is a default method, so the config manager's implementation can replace any of them.
 */
package gg.squire.cox;

import net.runelite.client.plugins.squire.bankloadouts.BankLoadoutSelection;

public interface SquireChambersConfig
{
    default boolean pause()
    {
        return false;
    }

    default boolean enableCrabs()
    {
        return true;
    }

    default boolean enableIceDemon()
    {
        return true;
    }

    default boolean enableThieving()
    {
        return true;
    }

    default boolean enableTightrope()
    {
        return true;
    }

    default boolean enableVespula()
    {
        return true;
    }

    default boolean enableVasa()
    {
        return true;
    }

    default boolean enableTekton()
    {
        return true;
    }

    default boolean enableMuttadiles()
    {
        return true;
    }

    default boolean enableGuardians()
    {
        return true;
    }

    default boolean flinchTekton()
    {
        return true;
    }

    default boolean pickupBrews()
    {
        return true;
    }

    default boolean tightropeBody()
    {
        return true;
    }

    default boolean vasaToggle()
    {
        return true;
    }

    default int mageThreshold()
    {
        return 50;
    }

    default int meleeThreshold()
    {
        return 50;
    }

    /**
     * Each call builds a new empty selection; EquipmentLoadouts.getActiveLoadout reads the chosen
     * loadout from it.
     */
    default BankLoadoutSelection bankLoadout()
    {
        return new BankLoadoutSelection();
    }
}
