// Stand-in for the game client's API: special attack, attack style and health, read from and applied to the world.
package net.unethicalite.api.game;

import net.runelite.api.Client;
import net.runelite.api.Skill;
import net.unethicalite.client.Static;

public final class Combat {
    public enum AttackStyle {
        FIRST,
        SECOND,
        THIRD,
        FOURTH
    }

    private Combat() {
    }

    public static int getSpecEnergy() {
        return Static.getClient().getSpecEnergy();
    }

    public static boolean isSpecEnabled() {
        return Static.getClient().isSpecEnabled();
    }

    public static void toggleSpec() {
        Client client = Static.getClient();
        client.setSpecEnabled(!client.isSpecEnabled());
        client.log("Special attack: " + (client.isSpecEnabled() ? "on" : "off"));
    }

    public static AttackStyle getAttackStyle() {
        return Static.getClient().getAttackStyle();
    }

    public static void setAttackStyle(AttackStyle style) {
        Client client = Static.getClient();
        client.setAttackStyle(style);
        client.log("Attack style: " + style);
    }

    public static int getCurrentHealth() {
        return Static.getClient().getBoostedSkillLevel(Skill.HITPOINTS);
    }

    public static int getHealthPercent() {
        return getCurrentHealth() * 100 / Static.getClient().getRealSkillLevel(Skill.HITPOINTS);
    }
}
