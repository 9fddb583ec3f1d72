// Stand-in for the game client's API: posted when a varbit changes.
package net.runelite.api.events;

import lombok.Value;

@Value
public class VarbitChanged {
    int varbitId;
    int value;
}
