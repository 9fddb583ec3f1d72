// Stand-in for the game client's API: a line of the chat box.
package net.runelite.api;

import lombok.Value;

@Value
public class MessageNode {
    String value;
}
