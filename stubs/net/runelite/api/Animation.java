// Stand-in for the game client's API: an animation, known by its id.
package net.runelite.api;

import lombok.Value;

@Value
public class Animation {
    int id;
}
