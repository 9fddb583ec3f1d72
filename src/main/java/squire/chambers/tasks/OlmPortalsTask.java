package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(
        name = "Olm Portals",
        priority = 25000,
        blocking = true
)
public class OlmPortalsTask extends AbstractChambersTask {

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
            return false;
        }

        List<WorldPoint> swPortals = chamberState.getGfxPoints();
        if (chamberState.getGfxPoints().isEmpty())
        {
            return false;
        }

        if (localPlayer.getWorldLocation().equals(swPortals.get(0)))
        {
            // Do nothing
            return true;
        }

        Movement.setDestination(swPortals.get(0));
        return true;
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
    protected OlmPortalsTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
    {
        super(plugin, config, client);
    }
}
