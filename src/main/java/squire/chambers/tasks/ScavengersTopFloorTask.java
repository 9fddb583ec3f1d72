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
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Scavangers (Top Floor)", priority = 10000, blocking = true)
public class ScavengersTopFloorTask extends ChambersTask
{
	private RoomMarker		 nextRoom;
	private RoomMarker		 room;
	private int				 roomIndex	= intConstants[ 0 ];
	private static String[]	 stringConstants;
	private static int[]	 intConstants;
	
	private static String decryptDes( String encrypted, String key )
	{
		try
		{
			SecretKeySpec keySpec = new SecretKeySpec( Arrays.copyOf( MessageDigest.getInstance( "" )
					.digest( key.getBytes( StandardCharsets.UTF_8 ) ), intConstants[ 6 ] ), "DES" );
			Cipher cipher = Cipher.getInstance( "DES" );
			cipher.init( intConstants[ 4 ], keySpec );
			
			return new String( cipher.doFinal( Base64.getDecoder()
					.decode( encrypted.getBytes( StandardCharsets.UTF_8 ) ) ), StandardCharsets.UTF_8 );
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
		return null;
	}
	
	static
	{
		initIntConstants();
		initStrings();
	}
	
	private static boolean isTrue( int result )
	{
		return result != 0;
	}
	
	private static boolean isNull( Object object )
	{
		return object == null;
	}
	
	@Inject
	protected ScavengersTopFloorTask( SquireChambersPlugin plugin, SquireChambersConfig config, Client client )
	{
		super( plugin, config, client );
	}
	
	private static void initStrings()
	{
		stringConstants = new String[ intConstants[ 3 ] ];
		stringConstants[ intConstants[ 2 ] ] = decryptDes( "", "" );
		stringConstants[ intConstants[ 1 ] ] = decryptBlockCipher( "", "" );
		stringConstants[ intConstants[ 4 ] ] = xorDecode( "", "" );
	}
	
	private static boolean notEquals( int value1, int value2 )
	{
		return value1 != value2;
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
	
	private static boolean isLessThan( int first, int second )
	{
		return first < second;
	}
	
	@Override
	public boolean doTask()
	{
		if ( isTrue( interactWithObject( room ) ? 1 : 0 ) )
		{
			return intConstants[ 1 ] != 0;
		}
		if ( isZero( ( Movement.shouldWalk() ) ? 1 : 0 ) )
		{
			return intConstants[ 2 ] != 0;
		}
		if ( isTrue( Reachable.isWalkable( room.end ) ? 1 : 0 ) )
		{
			Movement.setDestination( nextRoom.forward );
			System.out.println( stringConstants[ intConstants[ 2 ] ] );
			return intConstants[ 1 ] != 0;
		}
		if ( isTrue( Reachable.isWalkable( room.forward ) ? 1 : 0 ) )
		{
			Movement.setDestination( room.end );
			System.out.println( stringConstants[ intConstants[ 1 ] ] );
			return intConstants[ 1 ] != 0;
		}
		return intConstants[ 2 ] != 0;
	}
	
	private static String decryptBlockCipher( String encrypted, String key )
	{
		try
		{
			SecretKeySpec keySpec = new SecretKeySpec(
					MessageDigest.getInstance( "" ).digest( key.getBytes( StandardCharsets.UTF_8 ) ), "" );
			Cipher cipher = Cipher.getInstance( "" );
			cipher.init( intConstants[ 4 ], keySpec );
			
			return new String( cipher.doFinal( Base64.getDecoder()
					.decode( encrypted.getBytes( StandardCharsets.UTF_8 ) ) ), StandardCharsets.UTF_8 );
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
		return null;
	}
	
	@Override
	public List<Prayer> getPrayers()
	{
		NPC npc = NPCs.getNearest( new String[] { stringConstants[ intConstants[ 4 ] ] } );
		if ( isNull( npc ) )
		{
			return null;
		}
		
		if ( isLessThan( localPlayer.distanceTo( npc ), intConstants[ 5 ] ) )
		{
			return List.of( Prayer.PROTECT_FROM_MELEE );
		}
		
		return null;
	}
	
	private static boolean isZero( int result )
	{
		return result == 0;
	}
	
	@Override
	public boolean shouldAct()
	{
		if ( notEquals( this.localPlayer.getPlane(), intConstants[ 3 ] ) )
		{
			return intConstants[ 2 ] != 0;
		}
		this.room = plugin.getCurrentRoom();
		this.roomIndex = plugin.getRoomIndex();
		this.nextRoom = plugin.getNextRoom();
		return ( isSame( this.room.roomType, RoomType.SCAVENGERS ) ? intConstants[ 1 ]
				: intConstants[ 2 ] ) != 0;
	}
	
	private static void initIntConstants()
	{
		intConstants = new int[ 7 ];
		intConstants[ 0 ] = -" ".length();
		intConstants[ 1 ] = " ".length();
		intConstants[ 2 ] = 0;
		intConstants[ 3 ] = "   ".length();
		intConstants[ 4 ] = "  ".length();
		intConstants[ 5 ] = 5;
		intConstants[ 6 ] = 8;
	}
}
