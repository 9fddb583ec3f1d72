/*
 * Base for a raid room task. The constructor caches the plugin's raid layout and room list and
 * picks its own room marker by index. Subclasses report completion through isDone.
 */
package squire.chambers.tasks;

import gg.squire.cox.SquireChambersPlugin;

import java.util.List;

public abstract class ChamberRoom {
    protected SquireChambersPlugin plugin;
    protected RoomMarker room;
    protected List<RoomMarker> rooms;
    protected int roomIndex;
    protected RaidLayout layout;

    public ChamberRoom(SquireChambersPlugin plugin, int roomNumber) {
        this.plugin = plugin;
        this.layout = plugin.getRaidLayout();
        this.roomIndex = roomNumber;
        this.rooms = plugin.getRooms();
        // If roomNumber is outside the room list, get throws IndexOutOfBoundsException.
        this.room = rooms.get(roomIndex);
    }

    public abstract boolean isDone();
}
