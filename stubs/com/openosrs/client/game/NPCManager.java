// Stand-in for the game client's API: NPC data; injected, nothing of it is called.
package com.openosrs.client.game;

import com.google.inject.Singleton;

@Singleton
public class NPCManager {
}
