package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Skill;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Eating food", priority = 30000)
public class EatingTask extends Task {
    private final CooldownTimer cooldownTimer;
    private final SquireChambersPlugin plugin;
    boolean eatPending = false;
    int eatCount = 0;

    @Inject
    public EatingTask(SquireChambersPlugin plugin) {
        this.cooldownTimer = plugin.getCooldownTimer();
        this.plugin = plugin;
    }

    @Override
    public boolean run() {
        var healthThreshold = getHealthThreshold();

        if (isNorthOfObject() && isAttackBoosted() && Combat.getCurrentHealth() > healthThreshold && Combat.getHealthPercent() < 95.0 && cooldownTimer.getVarbitValue() < 3 && cooldownTimer.getTicksRemaining() > 1) {
            eatFood();
            return true;
        }

        if (isAttackBoosted() && eatCount >= 3) {
            eatPending = false;
        }

        if (Combat.getCurrentHealth() < healthThreshold) {
            if (!eatPending) {
                eatCount = 0;
            }

            eatPending = true;
        }

        if (!eatPending) {
            return false;
        }

        if (eatCount < 3) {
            eatFood();
            eatCount++;
            return true;
        }

        eatBackupFood();
        return true;
    }

    /**
     * Health below which eating starts, depending on the current room.
     */
    private int getHealthThreshold() {
        var room = plugin.getCurrentRoom();
        if (room != null && room.containsLocatable(Players.getLocal())) {
            var type = room.getRoomType();
            if (type == RoomType.VASA && NPCs.getNearest(x -> x.getName().contains(strings[2])) != null) {
                return 20;
            } else if (type == RoomType.VESPULA) {
                return 0;
            } else {
                return 50;
            }
        } else {
            return 50;
        }
    }

    protected boolean isAttackBoosted() {
        return Skills.getBoostedLevel(Skill.ATTACK) >= Skills.getLevel(Skill.ATTACK) + 5;
    }

    /**
     * Eats one item from the primary food choices.
     *
     * @return true if food item was found and clicked
     */
    protected boolean eatFood() {
        var pie = Inventory.getFirst(item -> item.getName().startsWith(strings[10]) && item.hasAction(strings[11]));
        if (pie == null) {
            pie = Inventory.getFirst(item -> item.getName().startsWith(strings[8]) && item.hasAction(strings[9]));
        }

        if (pie == null) {
            return false;
        }

        pie.interact(strings[0]);
        sleep(3);

        return true;
    }

    protected boolean eatBackupFood() {
        var invFood = Inventory.getFirst(item -> (item.getName().startsWith(strings[5]) || item.getName().startsWith(strings[6])) && item.hasAction(strings[7]));
        if (invFood == null) {
            return false;
        }

        invFood.interact(strings[1]);
        sleep(3);

        return true;
    }

    private boolean isNorthOfObject() {
        if (!RoomStateReader.isFlagOneSet()) {
            return false;
        }

        var player = Players.getLocal();
        if (RoomStateReader.getLevelBit() < 4 || player.getPlane() != 0) {
            return false;
        }

        var portal = TileObjects.getNearest(x -> x.getName().contains(strings[3]) && x.hasAction(strings[4]));
        if (portal == null) {
            return false;
        } else return !(player.getWorldY() <= portal.getWorldY());
    }

    private static String decodeXor(String source, String password) {
        String decodedSource = new String(Base64.getDecoder().decode(source.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decoded = new StringBuilder();
        char[] passwordCharArray = password.toCharArray();
        int passwordIndex = 0;
        for (char c : decodedSource.toCharArray()) {
            c ^= passwordCharArray[passwordIndex++ % passwordCharArray.length];
            decoded.append(c);
        }

        return String.valueOf(decoded);
    }

    private static String decryptDes(String source, String password) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(password.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(2, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(source.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptString(String source, String password) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(password.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(2, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(source.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String[] strings;

    static {
        initStringTable();
    }

    private static void initStringTable() {
        strings = new String[12];
        strings[0] = decryptString("", "");
        strings[1] = decodeXor("", "");
        strings[2] = decryptDes("", "");
        strings[3] = decryptString("", "");
        strings[4] = decryptString("", "");
        strings[5] = decryptDes("", "");
        strings[6] = decryptDes("", "");
        strings[7] = decryptString("", "");
        strings[8] = decryptString("", "");
        strings[9] = decryptDes("", "");
        strings[10] = decodeXor("", "");
        strings[11] = decryptString("", "");
    }
}
