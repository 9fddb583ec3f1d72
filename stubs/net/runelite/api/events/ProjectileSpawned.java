// Stand-in for the game client's API: posted when a projectile was fired.
package net.runelite.api.events;

import lombok.Value;
import net.runelite.api.Projectile;

@Value
public class ProjectileSpawned {
    Projectile projectile;
}
