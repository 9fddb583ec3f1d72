/*
 * Drives a raid automation in ticks. On start it builds trackers and tasks through Guice, puts
 * them on the event bus and sorts the tasks by their TaskDesc priority. On every game tick it
 * first updates raid entry and exit, the layout, the route and hand-in counts, and then runs the
 * tasks in priority order until a blocking task acts. Tasks share per-raid state through this
 * plugin's getters and setters (current and next room, room index, counts, looted flag); that
 * state is cleared whenever the player leaves the raid or the plugin stops.
 */
package gg.squire.cox;

import com.google.inject.Binder;
import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.Provides;
import com.google.inject.Singleton;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.client.util.Log;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.events.GameTick;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.items.Inventory;

import squire.chambers.tasks.AutoRoomsTask;
import squire.chambers.tasks.ChambersTracker;
import squire.chambers.tasks.ConfigurePartyTask;
import squire.chambers.tasks.CooldownTimer;
import squire.chambers.tasks.CrabsTask;
import squire.chambers.tasks.DodgeFallingCrystalsTask;
import squire.chambers.tasks.DrinkOverloadTask;
import squire.chambers.tasks.DrinkStaminaTask;
import squire.chambers.tasks.DropSpareItemsTask;
import squire.chambers.tasks.EatingTask;
import squire.chambers.tasks.EmptyPrivateStorageTask;
import squire.chambers.tasks.EnterOlmRoomTask;
import squire.chambers.tasks.EquipmentLoadouts;
import squire.chambers.tasks.FarmingTopFloorTask;
import squire.chambers.tasks.FinishingFloorTask;
import squire.chambers.tasks.GuardiansTask;
import squire.chambers.tasks.HitsplatTracker;
import squire.chambers.tasks.IceDemonTask;
import squire.chambers.tasks.LeaveRaidTask;
import squire.chambers.tasks.LoadoutTestTask;
import squire.chambers.tasks.LootChestTask;
import squire.chambers.tasks.MakingPartyTask;
import squire.chambers.tasks.ManageOverloadsTask;
import squire.chambers.tasks.MuttadilesTask;
import squire.chambers.tasks.MysticsTask;
import squire.chambers.tasks.OlmHeadTask;
import squire.chambers.tasks.OlmMageHand;
import squire.chambers.tasks.OlmMeleeHand;
import squire.chambers.tasks.OlmMeleeSpecTask;
import squire.chambers.tasks.OlmPortalsTask;
import squire.chambers.tasks.OlmPositioningTask;
import squire.chambers.tasks.PickSeedsTask;
import squire.chambers.tasks.PickupBrewTask;
import squire.chambers.tasks.PickupEnhanceTask;
import squire.chambers.tasks.PrayerFlickingTask;
import squire.chambers.tasks.PrepDroppingToolsTask;
import squire.chambers.tasks.PrepFarming;
import squire.chambers.tasks.PrepGetSeedsTask;
import squire.chambers.tasks.PrepGetVials;
import squire.chambers.tasks.PrepGettingTools;
import squire.chambers.tasks.PrepMakePots;
import squire.chambers.tasks.PrepPickHerbs;
import squire.chambers.tasks.PrepWithdrawOlmGear;
import squire.chambers.tasks.RaidLayout;
import squire.chambers.tasks.RaidScoutTracker;
import squire.chambers.tasks.RaidScouter;
import squire.chambers.tasks.RestorePrayerTask;
import squire.chambers.tasks.RoomMarker;
import squire.chambers.tasks.RoomStateReader;
import squire.chambers.tasks.RoomType;
import squire.chambers.tasks.RunEnablingTask;
import squire.chambers.tasks.ScavengersPrepTask;
import squire.chambers.tasks.ScavengersTopFloorTask;
import squire.chambers.tasks.ShamansTask;
import squire.chambers.tasks.StartRoomTask;
import squire.chambers.tasks.TektonTask;
import squire.chambers.tasks.ThievingTask;
import squire.chambers.tasks.TightropeTask;
import squire.chambers.tasks.VasaTask;
import squire.chambers.tasks.VespulaTask;

@Singleton
public class SquireChambersPlugin extends Plugin
{
    /**
     * The order here only matters between tasks of equal priority: List.sort is stable, so those
     * keep this order after the sort in startUp.
     */
    private static final List<Class<? extends Task>> TASKS = List.of(
            AutoRoomsTask.class,
            ConfigurePartyTask.class,
            CrabsTask.class,
            DodgeFallingCrystalsTask.class,
            DrinkOverloadTask.class,
            DrinkStaminaTask.class,
            DropSpareItemsTask.class,
            EatingTask.class,
            EmptyPrivateStorageTask.class,
            EnterOlmRoomTask.class,
            FarmingTopFloorTask.class,
            FinishingFloorTask.class,
            GuardiansTask.class,
            IceDemonTask.class,
            LeaveRaidTask.class,
            LoadoutTestTask.class,
            LootChestTask.class,
            MakingPartyTask.class,
            ManageOverloadsTask.class,
            MuttadilesTask.class,
            MysticsTask.class,
            OlmHeadTask.class,
            OlmMageHand.class,
            OlmMeleeHand.class,
            OlmMeleeSpecTask.class,
            OlmPortalsTask.class,
            OlmPositioningTask.class,
            PickSeedsTask.class,
            PickupBrewTask.class,
            PickupEnhanceTask.class,
            PrayerFlickingTask.class,
            PrepDroppingToolsTask.class,
            PrepFarming.class,
            PrepGetSeedsTask.class,
            PrepGetVials.class,
            PrepGettingTools.class,
            PrepMakePots.class,
            PrepPickHerbs.class,
            PrepWithdrawOlmGear.class,
            RestorePrayerTask.class,
            RunEnablingTask.class,
            ScavengersPrepTask.class,
            ScavengersTopFloorTask.class,
            ShamansTask.class,
            StartRoomTask.class,
            TektonTask.class,
            ThievingTask.class,
            TightropeTask.class,
            VasaTask.class,
            VespulaTask.class);

    private static final int GATHERED_ITEM = 20799;
    private static final int THIEVING_ITEM = 20885;

    @Inject
    private Injector injector;

    @Inject
    private EventBus eventBus;

    @Inject
    private Client client;

    private final List<Task> tasks = new ArrayList<>();
    /**
     * Every object this plugin put on the event bus, so that shutDown unregisters exactly these.
     */
    private final List<Object> registered = new ArrayList<>();

    /** In the raid's instance with the raid's varbit set. */
    @Getter
    private boolean inRaid;
    @Getter
    private RaidLayout raidLayout;
    /** The route through the raid's rooms, in order. */
    @Getter
    private final List<RoomMarker> rooms = new ArrayList<>();
    @Getter
    @Setter
    private RoomMarker currentRoom;
    /**
     * -1 means no room of the route has been reached yet; leaveRaid sets it back to -1.
     */
    @Getter
    @Setter
    private int roomIndex = -1;
    @Getter
    @Setter
    private RoomMarker nextRoom;

    /** The last tick the player was seen animating (attacking). */
    @Getter
    private int lastTick;

    /** Items the player has handed in this raid in the Ice Demon room (item 20799) and the Thieving room (item 20885). */
    @Getter
    private int gatheredCount;
    @Getter
    private int thievingCount;
    /**
     * Inventory counts from the previous tick; countHandIns compares the new counts against them.
     */
    private int heldGathered;
    private int heldThieving;
    /** Set by the Ice Demon room (100); no task reads it. */
    @Getter
    @Setter
    private int delay;

    @Getter
    private CooldownTimer cooldownTimer;
    @Getter
    private HitsplatTracker hitsplatTracker;
    @Getter
    private RaidScoutTracker raidScoutTracker;
    /** The Olm fight tracker; created before the Olm tasks, which keep it. */
    @Getter
    private ChambersTracker chambersTracker;
    /** The reward chest has been looted this raid. */
    @Getter
    @Setter
    private boolean looted;

    @Provides
    SquireChambersConfig provideConfig(ConfigManager configManager)
    {
        return configManager.getConfig(SquireChambersConfig.class);
    }

    @Override
    public void configure(Binder binder)
    {
        binder.requestStaticInjection(EquipmentLoadouts.class);
    }

    @Override
    protected void startUp()
    {
        // A tracker that fails to build stays null, which is why leaveRaid and shutDown check each
        // tracker for null before resetting it.
        cooldownTimer = track(CooldownTimer.class);
        hitsplatTracker = track(HitsplatTracker.class);
        raidScoutTracker = track(RaidScoutTracker.class);
        chambersTracker = track(ChambersTracker.class);
        for (Class<? extends Task> type : TASKS)
        {
            // create returns null when injection fails; that task is left out and the rest still
            // load.
            Task task = create(type);
            if (task != null)
            {
                tasks.add(task);
                // Only tasks whose descriptor asks for it receive events; every task still gets
                // run() each tick.
                if (describe(task).register())
                {
                    register(task);
                }
            }
        }
        // Highest priority first, for example priorities 5, 10, 5 run as 10, then the first 5,
        // then the second 5.
        tasks.sort(Comparator.comparingInt((Task task) -> describe(task).priority()).reversed());
        register(this);
    }

    @Override
    protected void shutDown()
    {
        // The list is cleared after unregistering, so a later startUp begins empty and nothing is
        // unregistered twice.
        registered.forEach(eventBus::unregister);
        registered.clear();
        tasks.clear();
        // Resets per-raid state even if the player is still inside; with inRaid false, the next
        // updateRaid treats the raid as newly entered and scouts it again.
        leaveRaid();
        inRaid = false;
        // The scout tracker adds up the raids as the player leaves them, so it keeps its count until the plugin stops
        if (raidScoutTracker != null)
        {
            raidScoutTracker.reset();
        }
    }

    @Subscribe
    public void onGameTick(GameTick tick)
    {
        // Runs before the tasks so they see this tick's raid state; countHandIns uses the
        // currentRoom that tasks set on earlier ticks.
        updateRaid();
        countHandIns();
        if (client.getLocalPlayer() != null && client.getLocalPlayer().isAnimating())
        {
            lastTick = client.getTickCount();
        }
        // A task that throws is logged and skipped, and the next task still runs. A task that acts
        // ends the tick only if its descriptor marks it blocking; a non-blocking task that acts
        // lets lower-priority tasks run too.
        for (Task task : tasks)
        {
            TaskDesc desc = describe(task);
            boolean acted;
            try
            {
                acted = task.run();
            }
            catch (RuntimeException | LinkageError e)
            {
                Log.error(desc.name() + ": " + e);
                continue;
            }
            if (acted && desc.blocking())
            {
                break;
            }
        }
    }

    /** The gear for the Olm's special attack and hands, from what the player owns. */
    public EquipmentSetup getSpecSetup()
    {
        return EquipmentLoadouts.getSetup(EquipmentLoadouts.Style.SPEC);
    }

    public EquipmentSetup getMageHandSetup()
    {
        return EquipmentLoadouts.getSetup(EquipmentLoadouts.Style.MAGIC);
    }

    public EquipmentSetup getMeleeHandSetup()
    {
        return EquipmentLoadouts.getSetup(EquipmentLoadouts.Style.MELEE);
    }

    /**
     * The Olm gear the prep room gets ready (the ranged, melee and magic setups, and the spec setup
     * when the player owns a special attack weapon); the prep tasks wear the spec or else the melee one.
     */
    public EquipmentSetup getBasicSetup()
    {
        return EquipmentLoadouts.olmSetup();
    }

    /**
     * The advanced setup is the same gear as the melee hand setup.
     */
    public EquipmentSetup getAdvancedSetup()
    {
        return getMeleeHandSetup();
    }

    public EquipmentSetup getYellowWildcardSetup()
    {
        return getMageHandSetup();
    }

    /**
     * Null when the player owns no special attack weapon, so callers have to handle a missing
     * setup.
     */
    public EquipmentSetup getGardenWildcardSetup()
    {
        EquipmentLoadouts.Style spec = EquipmentLoadouts.getSpecSetupId();
        return spec == null ? null : EquipmentLoadouts.getSetup(spec);
    }

    /** The Olm fight tracker follows the fight while the player is in the raid. */
    public boolean isTrackingEnabled()
    {
        return inRaid;
    }

    /** Drops one of the items the inventory holds most of. */
    public void makeInventorySpace()
    {
        // Picks the item whose id has the highest count; on a tie the first such item in inventory
        // order is kept. For example, with 3 sharks and 1 brew a shark is dropped. With an empty
        // inventory nothing happens.
        Inventory.getAll().stream()
                .max(Comparator.comparingInt(item -> Inventory.getCount(item.getId())))
                .ifPresent(Item::drop);
    }

    /** Follows the player into and out of the raid, building the raid's layout once inside. */
    private void updateRaid()
    {
        boolean inRaidNow = client.isInInstancedRegion() && RoomStateReader.isFlagOneSet();
        // Per-raid state is cleared on the tick the player goes from inside to outside, before
        // inRaid takes its new value.
        if (inRaid && !inRaidNow)
        {
            leaveRaid();
        }
        inRaid = inRaidNow;
        // The layout is built once per raid. If scout returns null (the player is below plane 2)
        // or throws, raidLayout stays null, so the next tick tries again.
        if (inRaid && raidLayout == null)
        {
            try
            {
                raidLayout = RaidScouter.scout();
                if (raidLayout != null)
                {
                    rooms.addAll(RaidScouter.route(raidLayout));
                }
            }
            catch (RuntimeException e)
            {
                Log.error("Raid layout: " + e);
            }
        }
    }

    /** An item of the room's kind that leaves the inventory while the player is in that room was handed in. */
    private void countHandIns()
    {
        // A count only rises when items leave the inventory while the current room is of the
        // matching kind. For example, holding 5 on the last tick and 2 now in the Ice Demon room
        // adds 3. The held counts are refreshed every tick in any room, so a pickup or a loss
        // elsewhere is never counted as a hand-in.
        RoomType room = currentRoom == null ? null : currentRoom.roomType;
        int gathered = Inventory.getCount(true, GATHERED_ITEM);
        int thieved = Inventory.getCount(true, THIEVING_ITEM);
        if (room == RoomType.ICE_DEMON && gathered < heldGathered)
        {
            gatheredCount += heldGathered - gathered;
        }
        if (room == RoomType.THIEVING && thieved < heldThieving)
        {
            thievingCount += heldThieving - thieved;
        }
        heldGathered = gathered;
        heldThieving = thieved;
    }

    private void leaveRaid()
    {
        // Clears per-raid progress only. delay, lastTick and the held counts are left as they are,
        // and raidScoutTracker is not reset here.
        gatheredCount = 0;
        thievingCount = 0;
        looted = false;
        raidLayout = null;
        rooms.clear();
        currentRoom = null;
        roomIndex = -1;
        nextRoom = null;
        if (cooldownTimer != null)
        {
            cooldownTimer.reset();
        }
        if (hitsplatTracker != null)
        {
            hitsplatTracker.reset();
        }
        if (chambersTracker != null)
        {
            chambersTracker.reset();
        }
    }

    /**
     * Builds a tracker and puts it on the event bus; on failure it returns null and registers
     * nothing.
     */
    private <T> T track(Class<T> type)
    {
        T tracker = create(type);
        if (tracker != null)
        {
            register(tracker);
        }
        return tracker;
    }

    /**
     * Catching LinkageError as well means a class that fails to load is logged instead of aborting
     * startUp.
     */
    private <T> T create(Class<T> type)
    {
        try
        {
            return injector.getInstance(type);
        }
        catch (RuntimeException | LinkageError e)
        {
            Log.error(type.getSimpleName() + ": " + e);
            return null;
        }
    }

    /**
     * Recorded so that shutDown can unregister it.
     */
    private void register(Object subscriber)
    {
        eventBus.register(subscriber);
        registered.add(subscriber);
    }

    /**
     * Reads the TaskDesc annotation on the task's class, which gives its name, priority and its
     * register and blocking flags.
     */
    private static TaskDesc describe(Task task)
    {
        return task.getClass().getAnnotation(TaskDesc.class);
    }
}
