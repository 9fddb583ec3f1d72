package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import net.runelite.api.Client;
import net.unethicalite.api.items.Inventory;

@TaskDesc( name = "Prep Dropping Tools", priority = 21000, blocking = true )
public class PrepDroppingToolsTask extends SquireSupplyTask
{
	private static int[] intConstants;
	
	static
	{
		initIntConstants();
	}
	
	private static boolean isGreaterOrEqual( int value1, int value2 )
	{
		return value1 >= value2;
	}
	
	@Inject
	protected PrepDroppingToolsTask( SquireChambersPlugin plugin, SquireChambersConfig config, Client client )
	{
		super( plugin, config, client );
	}
	
	private static void initIntConstants()
	{
		intConstants = new int[ 21 ];
		intConstants[ 0 ] = 0;
		intConstants[ 1 ] = 10;
		intConstants[ 2 ] = 20909;
		intConstants[ 3 ] = 1;
		intConstants[ 4 ] = 20911;
		intConstants[ 5 ] = 2;
		intConstants[ 6 ] = 20910;
		intConstants[ 7 ] = 3;
		intConstants[ 8 ] = 5341;
		intConstants[ 9 ] = 4;
		intConstants[ 10 ] = 952;
		intConstants[ 11 ] = 5;
		intConstants[ 12 ] = 5343;
		intConstants[ 13 ] = 6;
		intConstants[ 14 ] = 20801;
		intConstants[ 15 ] = 7;
		intConstants[ 16 ] = 20800;
		intConstants[ 17 ] = 8;
		intConstants[ 18 ] = 20907;
		intConstants[ 19 ] = 9;
		intConstants[ 20 ] = 20908;
	}
	
	@Override
	public boolean doPrepStep()
	{
		if ( isGreaterOrEqual( this.countPrefixItemsOne(),
				this.reservedSlots ) && !isLessThan( this.countPrefixItemsTwo(), this.getAvailableSlots() ) )
		{
			// Item ids of the tools to drop
			int[] toolIds = new int[] { intConstants[ 2 ], intConstants[ 4 ], intConstants[ 6 ],
					intConstants[ 8 ], intConstants[ 10 ], intConstants[ 12 ], intConstants[ 14 ],
					intConstants[ 16 ], intConstants[ 18 ], intConstants[ 20 ] };
			if ( isZero( ( Inventory.contains( toolIds ) ) ? 1 : 0 ) )
			{
				return intConstants[ 0 ] != 0;
			}
			
			int[] dropIds = new int[] { intConstants[ 2 ], intConstants[ 4 ], intConstants[ 6 ],
					intConstants[ 8 ], intConstants[ 10 ], intConstants[ 12 ], intConstants[ 14 ],
					intConstants[ 16 ], intConstants[ 18 ], intConstants[ 20 ] };
			Inventory.dropAll( dropIds );
			return intConstants[ 3 ] != 0;
		}
		return intConstants[ 0 ] != 0;
	}
	
	private static boolean isZero( int result )
	{
		return result == 0;
	}
	
	private static boolean isLessThan( int value1, int value2 )
	{
		return value1 < value2;
	}
}
