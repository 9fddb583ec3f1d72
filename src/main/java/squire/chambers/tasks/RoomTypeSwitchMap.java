package squire.chambers.tasks;

class RoomTypeSwitchMap
{
    private static int[] indices;
    static final int[] roomType2Ordinals;
    
    static {
        initIndices();
        (roomType2Ordinals = new int[RoomType2.values().length])[RoomType2.START.ordinal()] = RoomTypeSwitchMap.indices[0];
        RoomTypeSwitchMap.roomType2Ordinals[RoomType2.END.ordinal()] = RoomTypeSwitchMap.indices[1];
        RoomTypeSwitchMap.roomType2Ordinals[RoomType2.SCAVENGERS.ordinal()] = RoomTypeSwitchMap.indices[2];
        RoomTypeSwitchMap.roomType2Ordinals[RoomType2.FARMING.ordinal()] = RoomTypeSwitchMap.indices[3];
        RoomTypeSwitchMap.roomType2Ordinals[RoomType2.COMBAT.ordinal()] = RoomTypeSwitchMap.indices[4];
        RoomTypeSwitchMap.roomType2Ordinals[RoomType2.PUZZLE.ordinal()] = RoomTypeSwitchMap.indices[5];
        RoomTypeSwitchMap.roomType2Ordinals[RoomType2.EMPTY.ordinal()] = RoomTypeSwitchMap.indices[6];
    }

    private static void initIndices() {
        (RoomTypeSwitchMap.indices = new int[7])[0] = 1;
        RoomTypeSwitchMap.indices[1] = 2;
        RoomTypeSwitchMap.indices[2] = 3;
        RoomTypeSwitchMap.indices[3] = 4;
        RoomTypeSwitchMap.indices[4] = 5;
        RoomTypeSwitchMap.indices[5] = 6;
        RoomTypeSwitchMap.indices[6] = 7;
    }
}
