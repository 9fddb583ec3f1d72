// Stand-in for the game client's API: the one world the plugin plays in, held as plain state, with the log of every action taken on it.
package net.runelite.api;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.Getter;
import lombok.Setter;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.widgets.Widget;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.widgets.Tab;

@Getter
@Setter
public class Client {
    public static final int INVENTORY_SIZE = 28;

    private boolean inInstancedRegion;
    private GameState gameState = GameState.LOGGED_IN;
    private int tickCount;
    private int baseX;
    private int baseY;
    private int plane;
    private int[][][] instanceTemplateChunks = new int[4][13][13];

    private Player localPlayer;
    private final List<Player> players = new ArrayList<>();
    private final List<NPC> npcs = new ArrayList<>();
    private final List<TileObject> tileObjects = new ArrayList<>();
    private final List<TileItem> groundItems = new ArrayList<>();
    private final List<Projectile> projectiles = new ArrayList<>();
    private final List<GraphicsObject> graphicsObjects = new ArrayList<>();
    /** Tiles nothing can walk onto or see through. */
    private final Set<WorldPoint> blockedTiles = new HashSet<>();

    private final Map<Integer, Integer> varbits = new HashMap<>();
    private final Map<Integer, Integer> varps = new HashMap<>();
    private final Map<Integer, EnumComposition> enums = new HashMap<>();
    /** Widgets by packed id (group << 16 | child). */
    private final Map<Integer, Widget> widgets = new HashMap<>();

    private final List<Item> inventory = new ArrayList<>();
    private final List<Item> equipment = new ArrayList<>();
    private final Map<Skill, Integer> realLevels = new EnumMap<>(Skill.class);
    private final Map<Skill, Integer> boostedLevels = new EnumMap<>(Skill.class);

    private int runEnergy;
    private boolean runEnabled;
    private boolean staminaBoosted;
    private final Set<Prayer> activePrayers = EnumSet.noneOf(Prayer.class);
    private int specEnergy;
    private boolean specEnabled;
    private Combat.AttackStyle attackStyle = Combat.AttackStyle.FIRST;
    private WorldPoint destination;
    private WorldPoint hintArrow;
    private boolean bankPinOpen;
    private boolean bankOpen;
    /** The bank's (the raid storage's) items, each with its slot there. */
    private final List<Item> bank = new ArrayList<>();
    private Tab openTab;
    private String dialogName = "";
    private boolean dialogContinue;
    private final List<String> dialogOptions = new ArrayList<>();
    private final List<String> productionOptions = new ArrayList<>();

    private final List<String> actionLog = new ArrayList<>();

    /** Appends one action taken on the world. */
    public void log(String action) {
        actionLog.add(action);
    }

    public int getVarbitValue(int id) {
        return varbits.getOrDefault(id, 0);
    }

    public int getVarpValue(int id) {
        return varps.getOrDefault(id, 0);
    }

    public EnumComposition getEnum(int id) {
        return enums.getOrDefault(id, new EnumComposition(new int[0]));
    }

    public Widget getWidget(int packedId) {
        return widgets.get(packedId);
    }

    public void clearHintArrow() {
        hintArrow = null;
    }

    /** The inventory or equipment items. */
    public List<Item> getItems(InventoryID id) {
        return id == InventoryID.EQUIPMENT ? equipment : inventory;
    }

    public int getRealSkillLevel(Skill skill) {
        return realLevels.getOrDefault(skill, 1);
    }

    public int getBoostedSkillLevel(Skill skill) {
        return boostedLevels.getOrDefault(skill, getRealSkillLevel(skill));
    }

    /** The scene's tiles, one per loaded position. */
    public Scene getScene() {
        // A new scene of bare tiles on every call, unlike RuneLite, which returns the one loaded
        // scene with its objects on the tiles.
        Tile[][][] tiles = new Tile[4][LocalPoint.SCENE_SIZE][LocalPoint.SCENE_SIZE];
        for (int z = 0; z < 4; z++) {
            for (int x = 0; x < LocalPoint.SCENE_SIZE; x++) {
                for (int y = 0; y < LocalPoint.SCENE_SIZE; y++) {
                    tiles[z][x][y] = new Tile(z, new Point(x, y));
                }
            }
        }
        return new Scene(tiles);
    }

    /** Per plane, a blocked tile has every flag set and a free one none. */
    public CollisionData[] getCollisionMaps() {
        // Only whole blocked tiles are marked; the game's maps also flag single walls by
        // direction, so edges between two free tiles never block here.
        CollisionData[] maps = new CollisionData[4];
        for (int z = 0; z < 4; z++) {
            maps[z] = new CollisionData(new int[LocalPoint.SCENE_SIZE][LocalPoint.SCENE_SIZE]);
        }
        for (WorldPoint p : blockedTiles) {
            int sx = p.getX() - baseX;
            int sy = p.getY() - baseY;
            if (sx >= 0 && sy >= 0 && sx < LocalPoint.SCENE_SIZE && sy < LocalPoint.SCENE_SIZE && p.getPlane() < 4) {
                maps[p.getPlane()].getFlags()[sx][sy] = CollisionData.BLOCKED;
            }
        }
        return maps;
    }
}
