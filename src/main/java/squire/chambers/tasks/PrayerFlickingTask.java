package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.util.ArrayList;
import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Prayer Flicking", priority = 30000)
public class PrayerFlickingTask extends AbstractChambersTask {

    @Override
    public boolean performTask() {

        if (!isNorthOfObject()) {

            if (Prayers.anyActive()) {
                Prayers.disableAll();
                return true;
            } else {
                return false;
            }

        }

        Prayers.flick(getPrayers());
        return true;
    }

    @Override
    public EquipmentSetup getEquipmentSetup() {
        return null;
    }
    private static boolean isNull(Object object) {
        return object == null;
    }

    @Inject
    protected PrayerFlickingTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
    }

    @Override
    public List<Prayer> getPrayers() {

        List<Prayer> prayers = new ArrayList<>();

        Prayer defaultPrayer = chamberState.getPendingPrayer();
        if (isNull(defaultPrayer))
            defaultPrayer = Prayer.PROTECT_FROM_MAGIC;

        List<Prayer> attackPrayers = Prayers.getOffensive();

        prayers.add(defaultPrayer);
        prayers.addAll(attackPrayers);

        return prayers;
    }
}
