package squire.chambers.tasks;

class ChamberEnumSwitchMap
{
	static final int[] $SwitchMap$chambers$tasks$CombatRoom;
	static final int[] $SwitchMap$chambers$tasks$RoomType;
	private static int[] switchInts;

	static
	{
		initSwitchInts();

		// A constant missing at runtime is left unmapped
		$SwitchMap$chambers$tasks$CombatRoom = new int[RoomType.values().length];
		try
		{
			$SwitchMap$chambers$tasks$CombatRoom[RoomType.VASA.ordinal()] = switchInts[0];
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			$SwitchMap$chambers$tasks$CombatRoom[RoomType.MUTTADILES.ordinal()] = switchInts[1];
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			$SwitchMap$chambers$tasks$CombatRoom[RoomType.TEKTON.ordinal()] = switchInts[2];
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			$SwitchMap$chambers$tasks$CombatRoom[RoomType.VESPULA.ordinal()] = switchInts[3];
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			$SwitchMap$chambers$tasks$CombatRoom[RoomType.VANGUARDS.ordinal()] = switchInts[4];
		}
		catch (NoSuchFieldError e)
		{
		}

		$SwitchMap$chambers$tasks$RoomType = new int[RoomCategory.values().length];
		try
		{
			$SwitchMap$chambers$tasks$RoomType[RoomCategory.PUZZLE.ordinal()] = switchInts[0];
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			$SwitchMap$chambers$tasks$RoomType[RoomCategory.COMBAT.ordinal()] = switchInts[1];
		}
		catch (NoSuchFieldError e)
		{
		}
	}

	private static void initSwitchInts()
	{
		switchInts = new int[5];

		switchInts[0] = " ".length();
		switchInts[1] = "  ".length();
		switchInts[2] = "   ".length();
		switchInts[3] = 4;
		switchInts[4] = 5;
	}
}
