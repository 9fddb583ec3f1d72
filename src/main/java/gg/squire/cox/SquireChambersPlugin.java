package gg.squire.cox;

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

import net.runelite.api.events.GameTick;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.Plugin;

import squire.chambers.tasks.RunEnablingTask;

@Singleton
public class SquireChambersPlugin extends Plugin
{
    private static final List<Class<? extends Task>> TASKS = List.of(
            RunEnablingTask.class);

    @Inject
    private Injector injector;

    @Inject
    private EventBus eventBus;

    private final List<Task> tasks = new ArrayList<>();
    private final List<Object> registered = new ArrayList<>();

    @Provides
    SquireChambersConfig provideConfig(ConfigManager configManager)
    {
        return configManager.getConfig(SquireChambersConfig.class);
    }

    @Override
    protected void startUp()
    {
        for (Class<? extends Task> type : TASKS)
        {
            Task task = create(type);
            if (task != null)
            {
                tasks.add(task);
                if (describe(task).register())
                {
                    register(task);
                }
            }
        }
        tasks.sort(Comparator.comparingInt((Task task) -> describe(task).priority()).reversed());
        register(this);
    }

    @Override
    protected void shutDown()
    {
        registered.forEach(eventBus::unregister);
        registered.clear();
        tasks.clear();
    }

    @Subscribe
    public void onGameTick(GameTick tick)
    {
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

    private void register(Object subscriber)
    {
        eventBus.register(subscriber);
        registered.add(subscriber);
    }

    private static TaskDesc describe(Task task)
    {
        return task.getClass().getAnnotation(TaskDesc.class);
    }
}
