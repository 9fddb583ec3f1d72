package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.runelite.api.TileObject;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Tab;
import net.unethicalite.api.widgets.Tabs;

@TaskDesc(name = "Start room", priority = 10000, blocking = true)
public class StartRoomTask extends ChambersTask
{
	private static String[]	 stringConstants;
	private static int[]	 intConstants;
	private RoomMarker		 targetRoom;
	private int				 roomIndex	= intConstants[ 0 ];
	private RoomMarker		 room;
	
	private static boolean isZero( int result )
	{
		return result == 0;
	}
	
	private static String decryptDes( String encrypted, String key )
	{
		try
		{
			SecretKeySpec keySpec = new SecretKeySpec( Arrays.copyOf( MessageDigest.getInstance( "" )
					.digest( key.getBytes( StandardCharsets.UTF_8 ) ), intConstants[ 5 ] ), "DES" );
			Cipher cipher = Cipher.getInstance( "DES" );
			cipher.init( intConstants[ 3 ], keySpec );
			
			return new String( cipher.doFinal( Base64.getDecoder()
					.decode( encrypted.getBytes( StandardCharsets.UTF_8 ) ) ), StandardCharsets.UTF_8 );
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
		return null;
	}
	
	private static String xorDecode( String encoded, String key )
	{
		encoded = new String( Base64.getDecoder().decode( encoded.getBytes( StandardCharsets.UTF_8 ) ),
				StandardCharsets.UTF_8 );
		
		StringBuilder decoded = new StringBuilder();
		char[] keyChars = key.toCharArray();
		
		int keyIndex = intConstants[ 2 ];
		for ( char c : encoded.toCharArray() )
		{
			decoded.append( (char) ( c ^ keyChars[ keyIndex % keyChars.length ] ) );
			keyIndex++;
		}

		return String.valueOf( decoded );
	}
	
	private static boolean isNonZero( int result )
	{
		return result != 0;
	}
	
	@Override
	public EquipmentSetup getGearSetup()
	{
		return null;
	}
	
	private static boolean isSame( Object object1, Object object2 )
	{
		return object1 == object2;
	}
	
	@Override
	public boolean shouldAct()
	{
		if ( isZero( ( RoomStateReader.isNotWaitingForLeader() ) ? 1 : 0 ) )
		{
			return intConstants[ 2 ] != 0;
		}
		this.room = plugin.getCurrentRoom();
		this.roomIndex = plugin.getRoomIndex();
		this.targetRoom = plugin.getNextRoom();
		return ( isSame( this.room.roomType, RoomType.START ) ? intConstants[ 1 ]
				: intConstants[ 2 ] ) != 0;
	}
	
	@Override
	public List<Prayer> getPrayers()
	{
		return null;
	}
	
	private static void initStrings()
	{
		stringConstants = new String[ intConstants[ 4 ] ];
		stringConstants[ intConstants[ 2 ] ] = xorDecode( "", "" );
		stringConstants[ intConstants[ 1 ] ] = xorDecode( "", "" );
		stringConstants[ intConstants[ 3 ] ] = decryptDes( "", "" );
	}
	
	private static void initIntConstants()
	{
		intConstants = new int[ 6 ];
		intConstants[ 0 ] = -" ".length();
		intConstants[ 1 ] = " ".length();
		intConstants[ 2 ] = 0;
		intConstants[ 3 ] = "  ".length();
		intConstants[ 4 ] = "   ".length();
		intConstants[ 5 ] = 8;
	}
	
	@Inject
	protected StartRoomTask( SquireChambersPlugin plugin, SquireChambersConfig config, Client client )
	{
		super( plugin, config, client );
	}
	
	@Override
	public boolean doTask()
	{
		if ( isNonZero( Reachable.isWalkable( room.end ) ? 1 : 0 ) )
		{
			Movement.setDestination( targetRoom.forward );
			return intConstants[ 1 ] != 0;
		}
		if ( isZero( ( Tabs.isOpen( Tab.INVENTORY ) ) ? 1 : 0 ) )
		{
			Tabs.open( Tab.INVENTORY );
		}
		TileObject obj = TileObjects.getNearest( object ->
		{
			return isNonZero( object.getName().equals( stringConstants[ intConstants[ 1 ] ] ) ? 1 : 0 )
					&& isNonZero( object.hasAction( new String[] { stringConstants[ intConstants[ 3 ] ] } ) ? 1 : 0 )
					&& isNonZero( room.containsLocatable( object ) ? 1 : 0 );
		} );
		if ( isNull( obj ) )
		{
			return intConstants[ 2 ] != 0;
		}
		
		obj.interact( stringConstants[ intConstants[ 2 ] ] );
		return intConstants[ 1 ] != 0;
	}
	
	private static boolean isNull( Object object )
	{
		return object == null;
	}
	
	static
	{
		initIntConstants();
		initStrings();
	}
}
