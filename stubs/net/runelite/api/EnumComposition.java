// Stand-in for the game client's API: a game table, here only its keys.
package net.runelite.api;

import lombok.Value;

@Value
public class EnumComposition {
    int[] keys;
}
