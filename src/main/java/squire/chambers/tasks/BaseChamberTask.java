package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;

public abstract class BaseChamberTask extends Task
{
	private static int[] baseInts;
	// Origin used when searching for the nearest objects
	protected WorldPoint chamberOrigin;
	@Inject
	protected SquireChambersPlugin chambersPlugin;
	@Inject
	protected SquireChambersConfig chambersConfig;
	@Inject
	protected Client client;

	static
	{
		initBaseInts();
	}

	public BaseChamberTask()
	{
		chamberOrigin = new WorldPoint(baseInts[0], baseInts[1], baseInts[2]);
	}

	private static void initBaseInts()
	{
		baseInts = new int[3];

		baseInts[0] = 1246;
		baseInts[1] = 3562;
		baseInts[2] = 0;
	}

	public boolean run()
	{
		if (isNonZero(chambersConfig.pause() ? 1 : 0))
		{
			return baseInts[2] != 0;
		}

		if (isNonZero(client.isInInstancedRegion() ? 1 : 0))
		{
			return baseInts[2] != 0;
		}

		return executeStep();
	}

	private static boolean isNonZero(int value)
	{
		return value != 0;
	}

	protected abstract boolean executeStep();
}
