// Stand-in for the game client's API: posted for each chat line.
package net.runelite.api.events;

import lombok.Value;
import net.runelite.api.ChatMessageType;
import net.runelite.api.MessageNode;

@Value
public class ChatMessage {
    MessageNode messageNode;
    ChatMessageType type;
    String message;
}
