package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.game.Gear;

public abstract class AbstractChambersTask extends Task
{
    private static final String[] STRINGS = new String[31];

    protected final SquireChambersConfig config;
    protected final SquireChambersPlugin plugin;
    protected final Client client;
    protected final ChambersTracker chamberState;
    protected Player localPlayer;

    // Encoded strings are decoded once when the class loads.
    static
    {
        STRINGS[0] = decryptDes("", "");
        STRINGS[1] = decryptDes("", "");
        STRINGS[2] = decryptXor("", "");
        STRINGS[3] = decryptXor("", "");
        STRINGS[4] = decryptXor("", "");
        STRINGS[5] = decryptXor("", "");
        STRINGS[6] = decryptDigestKeyed("", "");
        STRINGS[7] = decryptXor("", "");
        STRINGS[8] = decryptXor("", "");
        STRINGS[9] = decryptDes("", "");
        STRINGS[10] = decryptDigestKeyed("", "");
        STRINGS[11] = decryptXor("", "");
        STRINGS[12] = decryptDigestKeyed("", "");
        STRINGS[13] = decryptXor("", "");
        STRINGS[14] = decryptDes("", "");
        STRINGS[15] = decryptDigestKeyed("", "");
        STRINGS[16] = decryptDes("", "");
        STRINGS[17] = decryptDigestKeyed("", "");
        STRINGS[18] = decryptDes("", "");
        STRINGS[19] = decryptDes("", "");
        STRINGS[20] = decryptDigestKeyed("", "");
        STRINGS[21] = decryptDigestKeyed("", "");
        STRINGS[22] = decryptDes("", "");
        STRINGS[23] = decryptXor("", "");
        STRINGS[24] = decryptDigestKeyed("", "");
        STRINGS[25] = decryptXor("", "");
        STRINGS[26] = decryptXor("", "");
        STRINGS[27] = decryptDes("", "");
        STRINGS[28] = decryptDes("", "");
        STRINGS[29] = decryptXor("", "");
        STRINGS[30] = decryptDes("", "");
    }

    @Inject
    protected AbstractChambersTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
    {
        this.plugin = plugin;
        this.config = config;
        this.client = client;
        this.chamberState = plugin.getChambersTracker();
    }

    public boolean run()
    {
        if (config.pause()) {
            return false;
        }
        if (!client.isInInstancedRegion()) {
            return false;
        }

        localPlayer = Players.getLocal();
        if (localPlayer == null) {
            return false;
        }

        if (RoomStateReader.getLevelBit() >= 4 && localPlayer.getPlane() == 0) {
            return performTask();
        }
        return false;
    }

    public abstract boolean performTask();

    protected boolean interactWithNpc()
    {
        NPC npc = NPCs.getNearest(n -> n.getName().contains(STRINGS[19]) &&
                n.hasAction(STRINGS[20]));

        if (npc == null) {
            System.out.println(STRINGS[4]);
            return false;
        }

        System.out.println(STRINGS[5]);
        npc.interact(STRINGS[6]);
        return true;
    }

    protected boolean interactWithNpcByName()
    {
        NPC npc = NPCs.getNearest(n -> n.getName().equals(STRINGS[27]) &&
                n.hasAction(STRINGS[28]));

        if (npc == null) {
            System.out.println(STRINGS[0]);
            return false;
        }

        npc.interact(STRINGS[1]);
        return true;
    }

    protected boolean talkToNpc()
    {
        NPC npc = NPCs.getNearest(n -> n.getName().contains(STRINGS[23]) &&
                n.hasAction(STRINGS[24]));

        if (npc == null) {
            System.out.println(STRINGS[2]);
            return false;
        }

        npc.interact(STRINGS[3]);
        return true;
    }

    protected boolean isNorthOfObject()
    {
        if (RoomStateReader.getLevelState() == ChamberAction.GET_OUT) {
            return false;
        }

        TileObject object = findNearestObject();
        if (object == null) {
            return false;
        }

        Player player = Players.getLocal();
        if (player == null) {
            return false;
        }

        return player.getWorldY() > object.getWorldY();
    }

    protected TileObject findNearestObject()
    {
        return TileObjects.getNearest(o ->
                o.getName().contains(STRINGS[29]) && o.hasAction(STRINGS[30]));
    }

    public abstract List<Prayer> getPrayers();

    protected boolean shouldFightMageHand()
    {
        NPC npc = NPCs.getNearest(n -> n.getName().contains(STRINGS[21]) &&
                n.hasAction(STRINGS[22]) && !n.isDead());

        if (npc == null) {
            return false;
        }

        if (chamberState.isShieldActive()) {
            if (chamberState.getMageHandHealth() < getMageThreshold() &&
                    chamberState.getMageHandHealth() != -1) {
                return chamberState.getMeleeHandHealth() == 0;
            }

            return chamberState.getMeleeHandHealth() != -1 && chamberState.getMeleeHandHealth() <= getMeleeThreshold();
        }

        return true;
    }

    public abstract EquipmentSetup getEquipmentSetup();

    protected void equipSetup()
    {
        EquipmentSetup setup = getEquipmentSetup();
        if (setup == null) {
            return;
        }

        if (setup.isEquipped()) {
            return;
        }

        Gear.swapTo(setup);
    }

    protected boolean shouldFightMeleeHand()
    {
        NPC npc = NPCs.getNearest(n -> n.getName().contains(STRINGS[25]) &&
                n.hasAction(STRINGS[26]) && !n.isDead());

        if (npc == null) {
            return false;
        }

        if (chamberState.isShieldActive()) {
            if (chamberState.getMeleeHandHealth() <= getMeleeThreshold() &&
                    chamberState.getMeleeHandHealth() != -1 &&
                    !(chamberState.getMageHandHealth() < getMageThreshold() &&
                            chamberState.getMageHandHealth() != -1)) {
                return false;
            }
        }

        return true;
    }

    protected int getMageThreshold()
    {
        return config.mageThreshold();
    }

    protected int getMeleeThreshold()
    {
        return config.meleeThreshold();
    }

    protected WorldPoint getAnchorLocation()
    {
        return findNearestObject().getWorldLocation();
    }

    protected List<WorldPoint> getCurrentPoints()
    {
        if (chamberState.getChamberObject() == null) {
            return null;
        }

        return getPointsByName(chamberState.getObjectName());
    }

    protected List<WorldPoint> getPointsByName(String objectName)
    {
        return getPointsForKey(objectName);
    }

    protected List<WorldPoint> getPointsForKey(String key)
    {
        if (chamberState.getChamberObject() == null) {
            return null;
        }

        boolean mirrored = isMirrored();

        int areaIndex = -1;
        if (key.equals(STRINGS[7])) {
            areaIndex = 0;
        } else if (key.equals(STRINGS[8])) {
            areaIndex = 1;
        } else if (key.equals(STRINGS[9])) {
            areaIndex = 2;
        } else if (key.equals(STRINGS[10])) {
            areaIndex = 3;
        }

        switch (areaIndex) {
            case 1:
                if (mirrored) {
                    return getCentralArea().toWorldPointList();
                } else {
                    return getEastArea().toWorldPointList();
                }
            case 2:
                if (!mirrored) {
                    return getWestArea().toWorldPointList();
                } else {
                    return getNorthArea().toWorldPointList();
                }
            case 3:
                if (!mirrored) {
                    return getCentralArea().toWorldPointList();
                } else {
                    return getEastArea().toWorldPointList();
                }
            case 0:
                if (getCentralArea().contains(localPlayer)) {
                    return getWestArea().toWorldPointList();
                } else {
                    List<WorldPoint> points = getNorthArea().toWorldPointList();
                    points.addAll(getWestArea().toWorldPointList());
                    return points;
                }
            default:
                System.out.println(key + "");
                System.out.println(STRINGS[11]);

                return null;
        }
    }

    // Returns the key of the area the local player stands in; the larger areas only count when asked for.
    protected String getAreaKey(boolean includeLargeAreas)
    {
        if (chamberState.getChamberObject() == null) {
            return null;
        }

        boolean mirrored = isMirrored();

        if (getWestArea().contains(localPlayer)) {
            if (mirrored) {
                return STRINGS[12];
            }
            return STRINGS[13];
        }

        if (getNorthArea().contains(localPlayer)) {
            if (!mirrored) {
                return STRINGS[14];
            }
            return STRINGS[15];
        }

        if (includeLargeAreas) {
            if (mirrored && getCentralArea().contains(localPlayer)) {
                return STRINGS[16];
            }
            if (!mirrored && getEastArea().contains(localPlayer)) {
                return STRINGS[17];
            }
        }

        return STRINGS[18];
    }

    protected boolean isInPlayArea()
    {
        List<WorldPoint> points = getCurrentPoints();

        if (points != null && points.contains(localPlayer.getWorldLocation()) && chamberState.getCountdown() == 1) {
            return true;
        }

        return false;
    }

    protected WorldPoint getAnchorX()
    {
        return getAnchorLocation()
                .dx(6);
    }

    protected WorldArea getActiveArea()
    {
        if (isMirrored()) {
            return getCentralArea();
        } else {
            return getEastArea();
        }
    }

    protected WorldArea getPrimaryArea()
    {
        if (isMirrored()) {
            return getEastArea();
        } else {
            return getCentralArea();
        }
    }

    protected WorldArea getAlternateArea()
    {
        if (isMirrored()) {
            return getNorthArea();
        } else {
            return getWestArea();
        }
    }

    protected WorldArea getOppositeArea()
    {
        if (isMirrored()) {
            return getWestArea();
        } else {
            return getNorthArea();
        }
    }

    protected WorldArea getCentralArea()
    {
        return new WorldArea(getAnchorLocation().dx(-4).dy(1), 10, 10);
    }

    protected WorldArea getNorthArea()
    {
        return new WorldArea(getAnchorLocation().dx(-4).dy(17), 10, 5);
    }

    protected WorldArea getEastArea()
    {
        return new WorldArea(getAnchorLocation().dx(-4).dy(12), 10, 10);
    }

    protected WorldArea getWestArea()
    {
        return new WorldArea(getAnchorLocation().dx(-4).dy(1), 10, 5);
    }

    protected WorldArea getSouthArea()
    {
        return new WorldArea(getAnchorLocation().dx(-4).dy(10), 10, 2);
    }

    // The room counts as mirrored when the chamber object lies west of the local player.
    protected boolean isMirrored()
    {
        if (chamberState.getChamberObject().getWorldX() < localPlayer.getWorldX()) {
            return true;
        }

        return false;
    }

    protected WorldPoint getBasePoint()
    {
        if (isMirrored()) {
            return getSouthBasePoint();
        } else {
            return getNorthPoint();
        }
    }

    protected WorldPoint getNorthPoint()
    {
        return getAnchorLocation().dx(4).dy(8);
    }

    protected WorldPoint getSouthBasePoint()
    {
        return getAnchorLocation().dx(-3).dy(14);
    }

    protected WorldPoint getSouthPoint()
    {
        return getAnchorLocation().dx(-3).dy(17);
    }

    protected WorldPoint getEastOffset()
    {
        return getAnchorLocation().dx(6);
    }

    protected WorldPoint getSideBasePoint()
    {
        int direction = isMirrored() ? 1 : -1;

        return getBasePoint().dx(0 * direction).dy(3 * direction);
    }

    protected WorldPoint getSideOffsetPoint()
    {
        int direction = isMirrored() ? 1 : -1;

        if (isMirrored()) {
            return getBasePoint().dx(0 * direction).dy(4 * direction);
        } else {
            return getBasePoint().dx(0 * direction).dy(5 * direction);
        }
    }

    protected WorldPoint getNorthEastPoint()
    {
        return getAnchorLocation().dx(4).dy(5);
    }

    protected WorldPoint getShiftedAnchor()
    {
        return getAnchorLocation().dx(6);
    }

    protected boolean shouldUseSpecialAttack()
    {
        if (!chamberState.isShieldActive() && !plugin.getHitsplatTracker().hasLowHitsplats()) {
            return false;
        }

        if (Combat.getSpecEnergy() >= 50) {
            return true;
        }

        return false;
    }

    private static String decryptDigestKeyed(String data, String key)
    {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(String data, String key)
    {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptXor(String data, String key)
    {
        data = new String(Base64.getDecoder()
                .decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : data.toCharArray()) {
            builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(builder);
    }
}
