package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Prep Farming", priority = 21002, blocking = true)
public class PrepFarming extends SquireSupplyTask {
    
    @Inject
    protected PrepFarming(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
    }
    
    private final int primaryId;
    private final int secondaryId;
    
    {
        this.primaryId = 29742;
        this.secondaryId = 7603;
    }

    private static boolean isNull(Object obj) {
        return obj == null;
    }
    
    @Override
    public boolean doPrepStep() {
        if (!Inventory.contains(5343)) {
            return false;
        }
        
        Item seed = Inventory.getFirst(20909);
        if (isNull(seed)) return false;
        
        TileObject seedPatch = TileObjects.getNearest(29765);
        if (isNull(seedPatch)) return false; 
        
        seed.useOn(seedPatch);
        return true;
    }
    
}
