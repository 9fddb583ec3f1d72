/*
 * Pairs a player with a mark type and a countdown. The countdown starts at the mark's duration and
 * drops by one on each tick call, stopping at zero.
 */
package squire.chambers.tasks;

import java.util.Objects;

import net.runelite.api.Player;

public class PlayerSlot
{
	private final Player player;
	private final MarkType mark;
	private int remaining;
	
	public PlayerSlot(Player player, MarkType mark)
	{
		this.player = player;
		this.mark = mark;
		this.remaining = mark.getDuration();
	}
	
	public Player getPlayer()
	{
		return player;
	}
	
	public MarkType getMark()
	{
		return mark;
	}
	
	public int getRemaining()
	{
		return remaining;
	}
	
	public void tick()
	{
		if (remaining > 0)
		{
			remaining--;
		}
	}
	
	@Override
	public boolean equals(Object o)
	{
		if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PlayerSlot that = (PlayerSlot) o;
        // Equality ignores remaining and compares the player's name and the mark, so two slots for
        // the same named player and mark are equal even when their counts differ.
        return Objects.equals(player.getName(), that.player.getName()) && mark == that.mark;
	}
	
	@Override
	public int hashCode()
	{
        return Objects.hash(player.getName(), mark);
	}
}
