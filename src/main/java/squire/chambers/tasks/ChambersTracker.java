/*
 * Tracks the state of a raid room from RuneLite events and per-tick polling, and exposes it
 * through Lombok getters and setters to the injected plugin and other callers. Event handlers
 * record room objects, projectiles, NPC spawns, chat messages and player graphics into shared
 * fields such as the pending prayer, attack type and marked players. onGameTick refreshes object
 * positions and the player's side, then runs updateTick while the plugin reports tracking enabled.
 * updateTick advances marks, the cooldown, graphics, a four-step countdown and two
 * animation-driven phase machines in a fixed order. Chat and widget text are compared against a
 * string table that a static initializer fills when the class loads, before any instance exists.
 */
package squire.chambers.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import lombok.Getter;
import lombok.Setter;

import net.runelite.api.Actor;
import net.runelite.api.ChatMessageType;
import net.runelite.api.Client;
import net.runelite.api.GraphicsObject;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.Projectile;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.GameObjectDespawned;
import net.runelite.api.events.GameObjectSpawned;
import net.runelite.api.events.GameTick;
import net.runelite.api.events.GraphicChanged;
import net.runelite.api.events.NpcSpawned;
import net.runelite.api.events.ProjectileSpawned;
import net.runelite.api.util.Text;
import net.runelite.api.widgets.Widget;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Vars;

/**
 * Guice builds one instance, so every injection point reads and writes the same tracking fields.
 */
@Singleton
public class ChambersTracker
{
    /**
     * Ids for the chamber and nearest objects come in pairs. Spawn handling accepts either id of a
     * pair, while the tick lookups and the despawn check use only the second id.
     */
    public static final int chamberObjectId = 29880;
    public static final int chamberActiveObjectId = 29881;
    public static final int nearestObjectId = 29883;
    public static final int nearestActiveObjectId = 29884;
    public static final int sideObjectId = 29886;
    public static final int sideActiveObjectId = 29887;
    public static final int spawnObjectId = 30022;
    /**
     * onProjectileSpawned maps these two ids to protect-from-magic and protect-from-missiles as
     * the pending prayer.
     */
    static final int magicProjectileId = 1339;
    static final int rangedProjectileId = 1340;

    final SquireChambersPlugin plugin;

    final Client client;

    @Inject
    public ChambersTracker(SquireChambersPlugin plugin, Client client)
    {
        this.plugin = plugin;
        this.client = client;
    }

    /**
     * resetRoom reads this flag before setting it to true, and that earlier value decides
     * firstReset.
     */
    @Getter
    @Setter
    private boolean active = false;

    @Getter
    @Setter
    private boolean shieldActive = false;

    @Getter
    @Setter
    private AttackType attackType = AttackType.UNKNOWN;

    @Getter
    @Setter
    private TileObject nearestObject = null;

    /**
     * Holds the last phase decoded from nearestObject's animation; updatePhase acts only when the
     * decoded phase differs from it.
     */
    @Getter
    @Setter
    private ChamberPhase phase = ChamberPhase.UNKNOWN;

    @Getter
    @Setter
    private TileObject chamberObject = null;

    /**
     * Rebuilt from scratch each tick from every spawnObjectId object. Spawn and despawn events
     * also adjust it between ticks, and removal drops one entry equal to the despawned location.
     */
    @Getter
    private final List<WorldPoint> objectPoints = new ArrayList<>();

    /**
     * Holds the last phase decoded from chamberObject's animation, kept apart from phase so the
     * two objects change state independently.
     */
    @Getter
    @Setter
    private ChamberPhase objectPhase = ChamberPhase.UNKNOWN;

    /**
     * -1 means stopped. Otherwise tickCountdown counts it 4, 3, 2, 1, and on the tick it would
     * leave 1 it restarts at 4 and advances phaseTicks, so one cycle lasts four ticks.
     */
    @Getter
    @Setter
    private int countdown = -1;

    /**
     * Cycles 1 to 4, moving once per countdown cycle; wrapping from 4 back to 1 advances
     * attackTicks.
     */
    @Getter
    @Setter
    private int phaseTicks = 1;

    /**
     * Cycles 1 to 3 while shieldActive is false and 1 to 4 while it is true. handlePhase chooses
     * the starting value.
     */
    @Getter
    @Setter
    private int attackTicks = 1;

    /**
     * updateGraphics rebuilds both lists each tick from graphics objects 1363 and 1359. A matching
     * chat message also clears gfxPoints.
     */
    @Getter
    private final List<WorldPoint> flameTiles = new ArrayList<>();

    @Getter
    private final List<WorldPoint> gfxPoints = new ArrayList<>();

    /**
     * updateGraphics decrements this while gfxPoints is non-empty; when it reaches 0 the hint
     * arrow is cleared and the counter goes back to 10.
     */
    private int hintArrowTicks = 10;

    /**
     * The projectile, chat and graphic handlers add slots here. expireMarks ticks each one and
     * drops it once getRemaining() is at or below 0.
     */
    @Getter
    private final Set<PlayerSlot> markedPlayers = new HashSet<>();

    /**
     * handlePhase's caller starts this 45-tick timer on HEAL_REAL and cancels it on HEAL_RANG or
     * HEAL_MAGE.
     */
    @Getter
    @Setter
    private boolean cooldownActive = false;

    @Getter
    @Setter
    private int cooldownTicks = 45;

    /**
     * Set by projectile and chat handlers; in this class only the two reset methods null it.
     */
    @Getter
    @Setter
    private Prayer pendingPrayer = null;

    @Getter
    @Setter
    private long timestamp = 0;

    /**
     * -1 means unknown. A matching NPC spawn sets 600, then ticks overwrite it from varbit 6099
     * while the widget text matches.
     */
    @Getter
    @Setter
    private int meleeHandHealth = -1;

    @Getter
    @Setter
    private int mageHandHealth = -1;

    /**
     * 0 when the chamber object's X is greater than the local player's X, otherwise 1; -1 until a
     * chamber object is known.
     */
    @Setter
    @Getter
    private int playerSide = -1;

    @Getter
    @Setter
    private boolean firstReset = false;

    /**
     * Restores every field to its declared default, including the lists, both object references
     * and the marks, which resetRoom leaves alone.
     */
    public void resetFields()
    {
        active = false;
        firstReset = false;
        shieldActive = false;
        attackType = AttackType.UNKNOWN;
        nearestObject = null;
        chamberObject = null;
        objectPhase = ChamberPhase.UNKNOWN;
        phase = ChamberPhase.UNKNOWN;
        countdown = -1;
        phaseTicks = 1;
        attackTicks = 1;
        flameTiles.clear();
        gfxPoints.clear();
        hintArrowTicks = 10;
        markedPlayers.clear();
        cooldownActive = false;
        cooldownTicks = 45;
        pendingPrayer = null;
        timestamp = 0L;
        meleeHandHealth = -1;
        mageHandHealth = -1;
        playerSide = -1;
    }

    /**
     * Resets only the timing, phase, cooldown and health fields; object references, marks,
     * graphics lists, shieldActive, attackType and playerSide survive. firstReset is true only on
     * the first call after active was false, such as right after resetFields.
     */
    public void resetRoom()
    {
        firstReset = !active;
        active = true;
        countdown = -1;
        phaseTicks = 1;
        attackTicks = 1;
        cooldownActive = false;
        cooldownTicks = 45;
        pendingPrayer = null;
        timestamp = 0L;
        objectPhase = ChamberPhase.UNKNOWN;
        phase = ChamberPhase.UNKNOWN;
        meleeHandHealth = -1;
        mageHandHealth = -1;
    }

    /**
     * The high priority places this handler ahead of default-priority subscribers to GameTick.
     */
    @Subscribe(priority = 2.1464836E09F)
    public void onGameTick(GameTick event)
    {
        List<TileObject> prayerBoulders = TileObjects.getAll(spawnObjectId);

        // Clearing first discards points added by spawn events, so the list matches exactly the
        // objects found this tick.
        objectPoints.clear();

        for (TileObject obj : prayerBoulders)
        {
            objectPoints.add(obj.getWorldLocation());
        }

        // Looks the object up lazily; if none is found it stays null and updatePhase skips this
        // tick.
        if (nearestObject == null)
        {
            setNearestObject(TileObjects.getNearest(nearestActiveObjectId));
        }

        // While no chamber object is held, every tick tries a lookup and calls resetRoom, so the
        // counters stay reset until an object is held.
        if (chamberObject == null)
        {
            setChamberObject(TileObjects.getNearest(chamberActiveObjectId));
            resetRoom();
        }
        else
        {
            int chamberObjectX = chamberObject.getWorldX();
            int playerX = Players.getLocal().getWorldX();

            playerSide = (chamberObjectX > playerX) ? 0 : 1;
        }

        if (plugin.isTrackingEnabled())
        {
            updateTick();
        }

        // The two text checks are independent, so one widget text matching both entries copies
        // varbit 6099 into both hand fields.
        Widget widget = client.getWidget(19857417);
        if (widget != null && widget.isVisible())
        {
            String text = widget.getText();
            if (text.contains(strings[0]))
            {
                meleeHandHealth = Vars.getBit(6099);
            }
            if (text.contains(strings[1]))
            {
                mageHandHealth = Vars.getBit(6099);
            }
        }
    }

    @Subscribe(priority = Integer.MAX_VALUE)
    public void onGameObjectSpawned(GameObjectSpawned event)
    {
        if (event.getGameObject() == null) return;
        int id = event.getGameObject().getId();

        switch (id)
        {
            case chamberObjectId:
            case chamberActiveObjectId:
                // Only the first chamber object after none was held resets the room; a later spawn
                // of either id just replaces the reference.
                if (chamberObject == null)
                {
                    resetRoom();
                }
                setChamberObject(event.getGameObject());
                break;
            case nearestObjectId:
            case nearestActiveObjectId:
                // Each spawn replaces the reference, so updatePhase follows the most recent
                // nearest object.
                setNearestObject(event.getGameObject());
                break;
            case spawnObjectId:
                System.out.println(strings[14]);
                // Adding here makes the point visible before the next tick's rescan.
                objectPoints.add(event.getGameObject().getWorldLocation());
                break;
        }
    }

    @Subscribe(priority = Integer.MAX_VALUE)
    public void onGameObjectDespawned(GameObjectDespawned gameObjectDespawned)
    {
        if (gameObjectDespawned.getGameObject() == null) return;

        int id = gameObjectDespawned.getGameObject().getId();
        // Only the second chamber id clears the reference, which makes the next tick look the
        // object up again and reset the room.
        if (id == chamberActiveObjectId)
        {
            setChamberObject(null);
        }

        if (id == spawnObjectId)
        {
            objectPoints.remove(gameObjectDespawned.getGameObject().getWorldLocation());
        }
    }

    @Subscribe(priority = Integer.MAX_VALUE)
    public void onProjectileSpawned(ProjectileSpawned event)
    {
        Projectile projectile = event.getProjectile();
        int projectileId = projectile.getId();
        switch (projectileId)
        {
            case magicProjectileId:
                setPendingPrayer(Prayer.PROTECT_FROM_MAGIC);
                break;

            case rangedProjectileId:
                setPendingPrayer(Prayer.PROTECT_FROM_MISSILES);
                break;

            // The targeted actor is marked with ACID only when it is a Player.
            case 1354:
                Actor hitPlayer = projectile.getInteracting();
                if (hitPlayer instanceof Player)
                {
                    getMarkedPlayers().add(new PlayerSlot((Player) hitPlayer, MarkType.ACID));
                }
        }


    }

    @Subscribe(priority = Integer.MAX_VALUE)
    public void onNpcSpawned(NpcSpawned event)
    {
        NPC npc = event.getNpc();
        if (npc == null) return;

        // Both name checks are independent, so one NPC can set both hands to their starting value
        // of 600.
        if (npc.getName().contains(strings[2]))
        {
            meleeHandHealth = 600;
        }

        if (npc.getName().contains(strings[3]))
        {
            mageHandHealth = 600;
        }
    }

    @Subscribe(priority = Integer.MAX_VALUE)
    public void onChatMessage(ChatMessage chatMessage)
    {
        String message = chatMessage.getMessage();
        boolean isSpamOrGame = chatMessage.getType() == ChatMessageType.GAMEMESSAGE
            || chatMessage.getType() == ChatMessageType.SPAM;

        // Only game and spam messages are considered; a message starting with entry 4 clears
        // gfxPoints and stops there.
        if (!isSpamOrGame) return;

        if (message.startsWith(strings[4])) {
            gfxPoints.clear();
            return;
        }

        if (chatMessage.getType() == ChatMessageType.GAMEMESSAGE)
        {
            // Group 1 of the pattern is compared, after Text.sanitize, against every known player
            // name, and every matching player is marked TELEPORT.
            Matcher teleportMatcher = chatPattern.matcher(chatMessage.getMessage());
            if (teleportMatcher.matches())
            {
                for (Player player : client.getPlayers()) {
                    String name = player.getName();
                    if (name != null && Text.sanitize(name).equals(Text.sanitize(teleportMatcher.group(1)))) {
                        getMarkedPlayers().add(new PlayerSlot(player, MarkType.TELEPORT));
                    }
                }
            }

            // Reads the message node's value normalized with Text.standardize. The else-if chain
            // then applies only the first entry that equals it exactly.
            String text = Text.standardize(chatMessage.getMessageNode().getValue());
            if (text.equals(strings[5]))
            {
                setAttackType(AttackType.ACID);
            }
            else if (text.equals(strings[6]))
            {
                setAttackType(AttackType.CRYSTAL);
            }
            else if (text.equals(strings[7]))
            {
                setAttackType(AttackType.FLAME);
            }
            else if (text.equals(strings[8]) || text.equals(strings[9]))
            {
                setPendingPrayer(Prayer.PROTECT_FROM_MELEE);
            }
            else if (text.equals(strings[10]) || text.equals(strings[11]))
            {
                setPendingPrayer(Prayer.PROTECT_FROM_MAGIC);
            }
            else if (text.equals(strings[12]) || text.equals(strings[13]))
            {
                setPendingPrayer(Prayer.PROTECT_FROM_MISSILES);
            }
        }
    }

    /**
     * tickCountdown runs before the two phase updates, so a countdown set to 4 by a phase change
     * this tick is first decremented on the next tick.
     */
    public void updateTick()
    {
        {
            expireMarks();
            tickCooldown();
            updateGraphics();
            tickCountdown();
            updateObjectPhase();
            updatePhase();
        }
    }

    private void updatePhase()
    {
        if (nearestObject == null) return;

        int animationId = ObjectAnimationReader.getAnimationId(nearestObject);
        ChamberPhase newPhase = ChamberPhase.fromAnimation(animationId);

        // Only transitions are handled; phase is still stored after the switch for phases the
        // switch ignores.
        if (newPhase == phase) return;

        switch (newPhase)
        {
            case ANIM_MAGE:
            case ANIM_MELEE:
            case ANIM_RANG:
            case ANIM_EXHALE:
            case SHIELD_OPEN:
            case SHIELD_CLOSED:
            case ANIM_SPEC_MAGE:
            case ANIM_SPEC_MELEE:
                handlePhase(newPhase);
                break;

            case HEAL_REAL:
                resetCooldown();
                break;

            case HEAL_RANG:
            case HEAL_MAGE:
                clearCooldown();
                break;
        }

        phase = newPhase;
    }

    private void updateObjectPhase()
    {
        if (chamberObject == null) return;

        int animationId = ObjectAnimationReader.getAnimationId(chamberObject);
        ChamberPhase newPhase = ChamberPhase.fromAnimation(animationId);

        if (newPhase == objectPhase) return;

        switch (newPhase)
        {
            case HEAL_START_RANG:
            case HEAL_START_MAGE:
                // Countdown 8 reaches 1 after seven more ticks and wraps on the eighth; the first
                // room uses 6 instead.
                countdown = firstReset ? 6 : 8;

                phaseTicks = 1;
                attackTicks = 1;
                break;

            case CD_EXH_START:
            case CD_EXH:
            case CD_EXH_END:
                shieldActive = true;
                break;

            case MAGE_END:
            case HEAL_END:
            case RANG_END:
                printCountdown();
                break;
        }

        // If an END phase is also a countdown trigger, printCountdown runs twice, and the second
        // call does nothing because countdown is already 4.
        if (newPhase.isCountdownTrigger())
        {
            printCountdown();
        }

        objectPhase = newPhase;
    }

    /**
     * Restarts the countdown at 4 and phaseTicks at 1, and picks the attack step. For example,
     * ANIM_RANG with the shield active starts at 4, so the next advanceAttack wraps to 1.
     */
    public void handlePhase(ChamberPhase newPhase)
    {
        countdown = 4;
        phaseTicks = 1;

        switch (newPhase)
        {
            case ANIM_SPEC_MELEE:
            case ANIM_SPEC_MAGE:
                attackTicks = 2;
                break;

            case ANIM_MAGE:
            case ANIM_MELEE:
                attackTicks = 3;
                break;

            case ANIM_RANG:
            case ANIM_EXHALE:
                attackTicks = shieldActive ? 4 : 1;
                break;

            case SHIELD_OPEN:
            case SHIELD_CLOSED:
                attackTicks = 1;
                break;
        }
    }

    public void tickCountdown()
    {
        if (countdown == 1)
        {
            countdown = 4;
            advancePhaseTicks();
        }
        else if (countdown != -1)
        {
            countdown -= 1;
        }
    }

    public void advancePhaseTicks()
    {
        if (phaseTicks == 4)
        {
            phaseTicks = 1;
            advanceAttack();
        }
        else
        {
            phaseTicks += 1;
        }
    }

    public void advanceAttack()
    {
        // Without the shield, 3 wraps to 1; with it, 3 goes to 4 and then to 1. A value of 4
        // always wraps, whatever the shield state.
        boolean shouldReset = (attackTicks == 3 && !shieldActive) || attackTicks == 4;

        if (shouldReset)
        {
            attackTicks = 1;
        }
        else
        {
            attackTicks += 1;
        }
    }

    /**
     * When the countdown is not already 4, prints its value to standard output and snaps it to 4.
     * A stopped countdown of -1 is printed and then starts running.
     */
    public void printCountdown()
    {
        if (countdown != 4)
        {
            System.out.println("" + getCountdown());
            countdown = 4;
        }
    }

    void updateGraphics()
    {
        flameTiles.clear();
        gfxPoints.clear();

        // The hint arrow is cleared at the start of every call, whatever the graphics contain.
        client.clearHintArrow();

        for (GraphicsObject obj : client.getGraphicsObjects())
        {
            if (obj.getId() == 1359)
            {
                gfxPoints.add(WorldPoint.fromLocal(client, obj.getLocation()));
            }

            if (obj.getId() == 1363)
            {
                flameTiles.add(WorldPoint.fromLocal(client, obj.getLocation()));
            }

            // This check runs inside the loop, so hintArrowTicks drops once per graphics object
            // iterated after the first 1359 match, not once per tick.
            if (!gfxPoints.isEmpty())
            {
                hintArrowTicks -= 1;
                if (hintArrowTicks <= 0)
                {
                    client.clearHintArrow();
                    hintArrowTicks = 10;
                }
            }
        }
    }

    void resetCooldown()
    {
        cooldownActive = true;
        cooldownTicks = 45;
    }

    void clearCooldown()
    {
        cooldownActive = false;
        cooldownTicks = 45;
    }

    /**
     * After 45 decrements from a fresh start, the timer turns itself off and rearms at 45.
     */
    void tickCooldown()
    {
        if (!cooldownActive)
        {
            return;
        }

        cooldownTicks -= 1;
        if (cooldownTicks <= 0)
        {
            cooldownActive = false;
            cooldownTicks = 45;
        }
    }

    @Subscribe(priority = Integer.MAX_VALUE)
    private void onGraphicChanged(GraphicChanged e)
    {
        // Unlike the other handlers, this one does nothing unless the plugin reports tracking
        // enabled.
        if (!plugin.isTrackingEnabled())
        {
            return;
        }

        if (!(e.getActor() instanceof Player))
        {
            return;
        }

        Player player = (Player) e.getActor();

        if (player.getGraphic() == 1351)
        {
            getMarkedPlayers().add(new PlayerSlot(player, MarkType.BURN));
        }
    }

    public void reset()
    {
        resetFields();
    }

    /**
     * Every slot is ticked first and removed afterwards with removeIf, which avoids changing the
     * set while iterating it.
     */
    void expireMarks()
    {
        if (markedPlayers.size() > 0)
        {
            for (PlayerSlot player : markedPlayers)
            {
                player.tick();
            }
            markedPlayers.removeIf(player -> player.getRemaining() <= 0);
        }
    }

    public void setChamberObject(TileObject object)
    {
        chamberObject = object;
    }

    /**
     * Reads the chamber object's animation live rather than using objectPhase, and returns the
     * last token of the phase's enum name after splitting on entry 16. It returns entry 15 when no
     * chamber object is held.
     */
    public String getObjectName()
    {
        if (chamberObject == null)
        {
            return strings[15];
        }

        String stateName = ChamberPhase.fromAnimation(ObjectAnimationReader.getAnimationId(chamberObject)).name();

        String[] stateTokens = stateName.split(strings[16]);

        return stateTokens[stateTokens.length - 1];
    }

    /**
     * Reads the same varbit that onGameTick copies into the hand health fields.
     */
    public int getBitValue()
    {
        return Vars.getBit(6099);
    }

    /**
     * Hashes the key text, keeps the first 8 bytes of the digest as a DES key, Base64-decodes the
     * input and decrypts it. Any exception prints a stack trace and yields null.
     */
    private static String decryptDes(String str, String keyText)
    {
        try
        {
            // Create Key and Cipher
            SecretKeySpec desKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                .digest(keyText.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, desKey);

            // Decrypt the string
            return new String(cipher.doFinal(Base64.getDecoder()
                .decode(str.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Base64-decodes the input to UTF-8 text, then XORs each character with the key character at
     * the same index modulo the key length. For example, with a 3-character key, character 4 uses
     * key character 1.
     */
    private static String decodeXor(String str, String key)
    {
        str = new String(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int j = 0;
        for (char c : str.toCharArray())
        {
            sb.append((char) (c ^ keyChars[j % keyChars.length]));
            j++;
        }
        return String.valueOf(sb);
    }

    /**
     * Uses the whole digest of the key text as the key and Base64-decodes the input before
     * decrypting. Any failure prints a stack trace and returns null.
     */
    private static String decryptCipher(String val, String keyText)
    {
        try
        {
            //create key
            SecretKeySpec skeyspec = new SecretKeySpec(
                MessageDigest.getInstance("")
                    .digest(keyText.getBytes(StandardCharsets.UTF_8)),
                "");
            //get cipher
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, skeyspec);
            //decrypt the string
            return new String(cipher.doFinal(Base64.getDecoder().decode(val.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    // Encoded string table, decoded once when the class is loaded.
    private static final String[] strings = new String[18];

    /**
     * onChatMessage uses group 1 of this pattern as a player name.
     */
    private static final Pattern chatPattern;

    /**
     * Each slot is filled by one of the three decoders; the two cipher decoders leave null in a
     * slot when they fail.
     */
    private static void initStrings()
    {
        strings[0] = decryptCipher("", "");
        strings[1] = decryptCipher("", "");
        strings[2] = decryptCipher("", "");
        strings[3] = decodeXor("", "");
        strings[4] = decodeXor("", "");
        strings[5] = decryptCipher("", "");
        strings[6] = decryptDes("", "");
        strings[7] = decodeXor("", "");
        strings[8] = decryptDes("", "");
        strings[9] = decryptCipher("", "");
        strings[10] = decryptDes("", "");
        strings[11] = decodeXor("", "");
        strings[12] = decryptDes("", "");
        strings[13] = decodeXor("", "");
        strings[14] = decodeXor("", "");
        strings[15] = decryptDes("", "");
        strings[16] = decryptDes("", "");
        strings[17] = decryptCipher("", "");
    }

    /**
     * initStrings must finish before the compile because the pattern text comes from entry 17 of
     * the table.
     */
    static
    {
        initStrings();
        chatPattern = Pattern.compile(strings[17]);
    }

}
