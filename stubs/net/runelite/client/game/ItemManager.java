// Stand-in for the game client's API: item stats by id, as the world's items define them.
package net.runelite.client.game;

import java.util.HashMap;
import java.util.Map;

import com.google.inject.Singleton;

import lombok.Getter;
import net.runelite.http.api.item.ItemStats;

@Singleton
public class ItemManager {
    @Getter
    private final Map<Integer, ItemStats> stats = new HashMap<>();

    /** The stats of the item, or null when it has none; the stand-in has no noted items, so allowNote changes nothing. */
    public ItemStats getItemStats(int id, boolean allowNote) {
        return stats.get(id);
    }
}
