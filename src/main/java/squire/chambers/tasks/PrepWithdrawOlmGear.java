package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.runelite.api.widgets.Widget;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.widgets.Widgets;

@TaskDesc( name = "Prep Withdraw Olm Gear", priority = 20999, blocking = true )
public class PrepWithdrawOlmGear extends SquireSupplyTask
{
	@Inject
	protected PrepWithdrawOlmGear( SquireChambersPlugin plugin, SquireChambersConfig config,
		Client client )
	{
		super( plugin, config, client );
	}

	@Override
	public boolean doPrepStep( )
	{
		if ( !atLeast( countPrefixItemsTwo( ), getAvailableSlots( ) )
			|| lessThan( countPrefixItemsOne( ), reservedSlots ) )
		{
			return false;
		}

		System.out.println( "" + Bank.Inventory.getAll().size() );
		HashSet<Integer> unequippedIds = getUnequippedIds( );
		List< Integer > idList = new ArrayList<>(  );
		idList.addAll( unequippedIds );
		int[] ids = new int[ unequippedIds.size( ) ];
		for ( int i = 0; i < ids.length; i++ )
		{
			ids[ i ] = idList.get( i );
		}
		List< Item > toWithdraw = BankHelper.items( ).withIds( ids );
		List< Item > primary = BankHelper.items( ).matching( item -> item.getName( ).startsWith( messages[ constants[ 11 ] ] ) );
		List< Item > secondary = BankHelper.items( ).matching( item -> item.getName( ).startsWith( messages[ constants[ 10 ] ] ) );

		if ( isZero( secondary.isEmpty( )?1:0 )
			&& isZero( Inventory.contains( item -> item.getName( ).startsWith( messages[ constants[ 9 ] ] ) )?1:0 ) )
		{
			toWithdraw.add( secondary.get( constants[ 0 ] ) );
		}

		// how many more of the primary items are still wanted in the inventory
		int stillWanted = constants[ 1 ] - Inventory.getCount( item -> item.getName( ).startsWith( messages[ constants[ 8 ] ] ) );
		for ( Item primaryItem : primary )
		{
			if ( isNotPositive( stillWanted ) )
			{
				break;
			}
			if ( isNull( primaryItem ) )
			{
				continue;
			}
			toWithdraw.add( primaryItem );
			stillWanted -= primaryItem.getQuantity( );
		}
		if ( isNonZero( toWithdraw.isEmpty( )?1:0 ) )
		{
			if ( isNonZero( Movement.getDestination( ).equals( RaidLocations.PREP_DESTINATION )?1:0 ) )
			{
				return false;
			}
			System.out.println( messages[ constants[ 0 ] ] );
			Movement.setDestination( RaidLocations.PREP_DESTINATION );
			return true;
		}
		else if ( isNonZero ( BankHelper.isOpen( )?1:0 ) )
		{
			if ( isNonZero( Inventory.isFull( )?1:0 )
				&& isNonZero ( BankHelper.items( ).containsAny( ids )?1:0 ) )
			{
				return true;
			}
			for ( Item i : toWithdraw )
			{
				if ( isNull( i ) )
				{
					continue;
				}
				Widget w = Widgets.get( constants[ 3 ], constants[ 4 ], i.getSlot( ) );
				if ( isNull( w ) )
				{
					System.out.println( messages[ constants[ 2 ] ] );
					continue;
				}
				w.interact( messages[ constants[ 1 ] ] );
			}
			return true;
		}

		TileObject storage =
			TileObjects.getNearest( ( t ) -> isNonZero(
				t.getName( ).toLowerCase( ).contains( messages[ constants[ 7 ] ] )?1:0 )
				&& isNonZero( t.hasAction( messages[ constants[ 4 ] ] )?1:0 )
				&& isNonZero( ObjectChecks.isUsable( t )?1:0 ));

		if ( isNull( storage ) )
		{
			System.out.println( messages[ constants[ 5 ] ] );
			return false;
		}

		storage.interact( messages[ constants[ 6 ] ] );
		return true;
	}

	// Decrypts a Base64 string with a key taken from the digest of the given secret.
	private static String decryptAes(String cipherTextB64, String secretKey) {
		try {
			MessageDigest digest = MessageDigest.getInstance("");
			byte[] key = digest.digest(secretKey.getBytes(StandardCharsets.UTF_8));
			SecretKeySpec secretKeySpec = new SecretKeySpec(key, "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(constants[1], secretKeySpec);
			byte[] cipherText = Base64.getDecoder().decode(cipherTextB64.getBytes(StandardCharsets.UTF_8));
			return new String(cipher.doFinal(cipherText), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	// Decrypts a Base64 string with DES, keyed by the first bytes of the secret's digest.
	private static String decryptDes(String cipherTextB64, String secretKey) {
		try {
			MessageDigest digest = MessageDigest.getInstance("");
			byte[] keyBytes = digest.digest(secretKey.getBytes(StandardCharsets.UTF_8));
			keyBytes = Arrays.copyOf(keyBytes, constants[9]);
			SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(constants[1], secretKeySpec);
			byte[] cipherText = Base64.getDecoder().decode(cipherTextB64.getBytes(StandardCharsets.UTF_8));
			return new String(cipher.doFinal(cipherText), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private static int[] constants;
	private static String[] messages;

	static {
		initConstants();
		initMessages();
	}
	private static boolean lessThan(int left, int right) {
		return left < right;
	}

	private static boolean atLeast(int left, int right) {
		return left >= right;
	}

	private static boolean isNull(Object value) {
		return value == null;
	}

	private static boolean isNonZero(int n) {
		return n != 0;
	}

	private static boolean isZero(int n) {
		return n == 0;
	}

	// Base64-decodes the input and XORs it with the repeating key.
	private static String decodeXor(String encoded, String key) {
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder output = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int index = constants[0];
		for (char c : encoded.toCharArray()) {
			c ^= keyChars[index % keyChars.length];
			output.append(c);
			index++;
		}
		return String.valueOf(output);
	}

	private static boolean isNotPositive(int n) {
		return n <= 0;
	}

	private static void initConstants() {
		constants = new int[13];
		constants[0] = 0;
		constants[1] = 2;
		constants[2] = 1;
		constants[3] = 271;
		constants[4] = 6;
		constants[5] = 3;
		constants[6] = 172 ^ 168;
		constants[7] = 5;
		constants[8] = 50 ^ 53;
		constants[9] = 8;
		constants[10] = 9;
		constants[11] = 10;
		constants[12] = 11;
	}

	private static void initMessages()
	{
		messages = new String[constants[12]];
		messages[ constants[ 0 ] ] = decryptDes(  "", "" );
		messages[ constants[ 2 ] ] = decodeXor( "", "" );
		messages[ constants[ 1 ] ] = decryptAes( "", "" );
		messages[ constants[ 5 ] ] = decodeXor( "", "" );
		messages[ constants[ 6 ] ] = decodeXor( "", "" );
		messages[ constants[ 7 ] ] = decodeXor( "", "" );
		messages[ constants[ 4 ] ] = decryptDes( "", "" );
		messages[ constants[ 8 ] ] = decodeXor( "", "" );
		messages[ constants[ 9 ] ] = decodeXor( "", "" );
		messages[ constants[ 10 ] ] = decryptDes( "", "" );
		messages[ constants[ 11 ] ] = decodeXor( "", "" );
	}
}
