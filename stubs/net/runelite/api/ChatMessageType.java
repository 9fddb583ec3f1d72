// Stand-in for the game client's API: the kind of a chat message.
package net.runelite.api;

public enum ChatMessageType {
    GAMEMESSAGE,
    SPAM
}
