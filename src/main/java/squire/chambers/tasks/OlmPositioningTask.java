package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import net.runelite.api.Client;
import net.runelite.api.GraphicsObject;
import net.runelite.api.Prayer;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(
        name = "Prayer Flicking",
        priority = 21000,
        blocking = true
)
public class OlmPositioningTask extends AbstractChambersTask {

    private static final int[] prayerConstants = initPrayerConstants();

    private static int[] initPrayerConstants() {
        return new int[]{
                1,
                0,
                1447,
                1358,
                2,
                10
        };
    }

    @Override
    public EquipmentSetup getEquipmentSetup()
    {
        return null;
    }

    @Override
    public boolean performTask()
    {

        if (!isNorthOfObject())
        {
            if (Prayers.anyActive())
            {
                Prayers.disableAll();
                return true;
            }
            return false;
        }

        if (chamberState.isCooldownActive())
            return false;

        List<WorldPoint> tilesToAvoid = new ArrayList<>();

        // Tiles around the two graphics object ids are avoided
        for (GraphicsObject graphicsObject : client.getGraphicsObjects()) {
            if (prayerConstants[2] != graphicsObject.getId() && graphicsObject.getId() != prayerConstants[3]) {
                continue;
            }

            WorldPoint worldPoint = WorldPoint.fromLocal(client, graphicsObject.getLocation());
            tilesToAvoid.addAll(worldPoint.createWorldArea(1).toWorldPointList());
        }

        if (tilesToAvoid.isEmpty())
        {
            if (Objects.nonNull(chamberState.getNearestObject()))
            {
                return false;
            }

            if (localPlayer.getWorldLocation().equals(getTargetTile()))
            {
                return false; // Do nothing
            }

            Movement.setDestination(getTargetTile());
            return true;
        }

        if (tilesToAvoid.contains(localPlayer.getWorldLocation()) || chamberState.getFlameTiles().contains(localPlayer.getWorldLocation()))
        {
            List<WorldPoint> surroundingTiles = localPlayer.getWorldLocation().createWorldArea(prayerConstants[4]).toWorldPointList();

            WorldPoint target = getTargetTile();

            // Pick the nearest tile, then the one closest to the target
            Movement.setDestination(surroundingTiles.stream()
                    .filter(x -> Reachable.isWalkable(x)) // Avoid unwalkable tiles
                    .filter(x -> !tilesToAvoid.contains(x)) // Avoid bad tiles
                    .filter(x -> !chamberState.getFlameTiles().contains(x)) // Avoid other unsafe tiles
                    .min(Comparator
                            .comparingInt((WorldPoint x) -> x.distanceTo(localPlayer))
                            .thenComparingDouble(x -> x.distanceTo2DHypotenuse(target)))
                    .orElse(null));

            return true;
        }

        return false;
    }

    @Override
    public List<Prayer> getPrayers()
    {
        List<Prayer> prayers = new ArrayList<>();

        Prayer mageOrRange = chamberState.getPendingPrayer();
        if (Objects.isNull(mageOrRange)) // Add some default
        {
            mageOrRange = Prayer.PROTECT_FROM_MAGIC;
        }

        List<Prayer> offensivePrayers = Prayers.getOffensive();

        prayers.add(mageOrRange);

        prayers.addAll(offensivePrayers);

        return prayers;
    }

    @Inject
    protected OlmPositioningTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
    {
        super(plugin, config, client);
    }

    private WorldPoint getTargetTile() {
        switch (chamberState.getPlayerSide()) {
            case 0:
                return getSouthPoint();
            case 1:
                return getNorthEastPoint();
            default:
                return findNearestObject().getWorldLocation().dy(prayerConstants[5]);
        }
    }
}
