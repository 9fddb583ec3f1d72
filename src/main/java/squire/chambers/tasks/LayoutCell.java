/*
 * One layout cell with a fixed index and symbol, plus mutable links to neighbouring cells and a
 * world point, which all stay null until set.
 */
package squire.chambers.tasks;

import net.runelite.api.coords.WorldPoint;

public class LayoutCell
{
	private LayoutCell previous;
	private LayoutCell next;
	private final int index;
	private WorldPoint point;
	private final char symbol;
	
	/**
	 * The constructor is package-private, so cells can only be created from within this package.
	 */
	LayoutCell(int index, char symbol)
	{
		this.index = index;
		this.symbol = symbol;
	}
	
	public LayoutCell getPrevious()
	{
		return previous;
	}
	
	public void setPrevious(LayoutCell previous)
	{
		this.previous = previous;
	}
	
	public LayoutCell getNext()
	{
		return next;
	}
	
	public void setNext(LayoutCell next)
	{
		this.next = next;
	}
	
	public int getIndex()
	{
		return index;
	}
	
	public WorldPoint getPoint()
	{
		return point;
	}
	
	public void setPoint(WorldPoint point)
	{
		this.point = point;
	}
	
	public char getSymbol()
	{
		return symbol;
	}
}
