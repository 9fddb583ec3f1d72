// Stand-in for the game client's API: a projectile in flight.
package net.runelite.api;

import lombok.Getter;
import lombok.Setter;
import net.runelite.api.coords.LocalPoint;

@Getter
@Setter
public class Projectile {
    private int id;
    private LocalPoint target;
    private Actor interacting;
}
