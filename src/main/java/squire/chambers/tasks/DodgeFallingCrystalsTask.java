package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.GraphicsObject;
import net.runelite.api.Prayer;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Dodging Fallig Crystals", priority = 21000)
public class DodgeFallingCrystalsTask extends AbstractChambersTask {

    @Override
    public boolean performTask() {

        if (!isNorthOfObject()) {
            return false;
        }

        List<WorldPoint> tilesToAvoid = new ArrayList<>();

        for (GraphicsObject crystalObject : client.getGraphicsObjects()) {
            if (areEqual(crystalObject.getId(), crystalGraphicId)) {

                List<WorldPoint> impactTiles = WorldPoint.fromLocal(client, crystalObject.getLocation()).createWorldArea(1).toWorldPointList();

                tilesToAvoid.addAll(impactTiles);

            }
        }

        if (tilesToAvoid.isEmpty() || !tilesToAvoid.contains(localPlayer.getWorldLocation())) {
            return false;
        }

        // nearest walkable tile around the player outside the crystal impact areas
        WorldPoint tile = localPlayer.getWorldLocation()
                .createWorldArea(4)
                .toWorldPointList()
                .stream()
                .filter(possibleTile -> {
                    if (Reachable.isWalkable(possibleTile) && !tilesToAvoid.contains(possibleTile)) {
                        return true;
                    }
                    return false;
                })
                .min(Comparator.comparingInt(value -> value.distanceTo(localPlayer)))
                .orElse(null);
        Movement.setDestination(tile);

        return true;
    }

    @Override
    public EquipmentSetup getEquipmentSetup() {
        return null;
    }
    private static int crystalGraphicId;

    private static boolean isNull(Object object) {
        return object == null;
    }

    private static boolean areEqual(int first, int second) {
        return first == second;
    }

    private static void initConstants(){
        crystalGraphicId = 1353;
    }
    static{initConstants();}


    @Inject
    protected DodgeFallingCrystalsTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
    }

    @Override
    public List<Prayer> getPrayers() {
        List<Prayer> prayers = new ArrayList<>();

        Prayer defaultPrayer = chamberState.getPendingPrayer();
        if (isNull(defaultPrayer)) defaultPrayer = Prayer.PROTECT_FROM_MAGIC;

        List<Prayer> attackPrayers = Prayers.getOffensive();

        prayers.add(defaultPrayer);
        prayers.addAll(attackPrayers);

        return prayers;
    }

}
