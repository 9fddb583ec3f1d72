// Stand-in for the game client's API: an animated model of a game object.
package net.runelite.api;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class DynamicObject implements Renderable {
    private Animation animation;
}
