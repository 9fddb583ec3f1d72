package squire.chambers.tasks;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class LayoutBuilder
{
	private static int[] constants;
	private static String[] decodedStrings;

	static
	{
		initConstants();
		initStrings();
	}
	
	/**
	 * The cells in the order they were added. {@link #buildString()} iterates
	 * them from first to last.
	 */
	private final List<LayoutCell> cells = new ArrayList<>();
	
	/**
	 * Decrypts a Base64-encoded value with a key digested from the given key string,
	 * returning {@code null} on failure.
	 */
	private static String decryptAes(final String encoded, final String key)
	{
		try
		{
			final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
			final Cipher instance = Cipher.getInstance("");
			instance.init(constants[2], secretKeySpec);
			return new String(instance.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	private static String decryptDes(final String encoded, final String key) {
		try {
			final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[5]), "DES");
			final Cipher instance = Cipher.getInstance("DES");
			instance.init(constants[2], secretKeySpec);
			return new String(instance.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Adds a {@link LayoutCell} to the set of cells in the layout.
	 * @param cell a {@link LayoutCell} to add to the collection
	 */
	public void addCell(LayoutCell cell)
	{
		cells.add(cell);
	}
	
	/**
	 * Builds the layout string and applies the two decoded replacement patterns to it.
	 * @return the result of {@link #buildString()} after both replacements
	 */
	public String normalize()
	{
		String layoutString = buildString();
		layoutString = layoutString.replaceAll(decodedStrings[constants[0]], decodedStrings[constants[1]]);
		layoutString = layoutString.replaceAll(decodedStrings[constants[2]], decodedStrings[constants[3]]);
		return layoutString;
	}
	
	private static String decryptXor(String encoded, final String key) {
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		final StringBuilder sb = new StringBuilder();
		final char[] charArray = key.toCharArray();
		int keyIndex = constants[0];
		for (final char c : encoded.toCharArray()) {
			sb.append((char)(c ^ charArray[keyIndex % charArray.length]));
			++keyIndex;
		}
		return String.valueOf(sb);
	}
	
	private static void initConstants()
	{
		constants = new int[6];
		constants[0] = 0;
		constants[1] = 1;
		constants[2] = 2;
		constants[3] = 3;
		constants[4] = 4;
		constants[5] = 8;
	}
	
	private static void initStrings()
	{
		decodedStrings = new String[constants[4]];
		decodedStrings[constants[0]] = decryptAes("", "");
		decodedStrings[constants[1]] = decryptDes("", "");
		decodedStrings[constants[2]] = decryptXor("", "");
		decodedStrings[constants[3]] = decryptDes("", "");
	}
	
	/**
	 * Returns a list of cell data objects that exists in this builder.
	 * @return a list of cell data objects contained in this builder.
	 */
	public List<LayoutCell> getCells()
	{
		return cells;
	}
	
	/**
	 * Given an index, this will return the {@link LayoutCell} associated with it. If no
	 * cell is found matching the given index, {@code null} is returned.
	 * @param index the cell index to look for
	 * @return a corresponding layout cell at the index, or {@code null} if no cell
	 * contains the requested index.
	 */
	public LayoutCell findCell(int index)
	{
		for (LayoutCell cell : cells)
		{
			if (cell.getIndex() == index)
			{
				return cell;
			}
		}
		return null;
	}
	
	/**
	 * Concatenates the symbols of all cells in the order they were added.
	 * @return a layout string built from the current collection of cells.
	 */
	public String buildString()
	{
		StringBuilder builder = new StringBuilder();
		for (LayoutCell cell : cells)
		{
			builder.append(cell.getSymbol());
		}
		return String.valueOf(builder);
	}
}
