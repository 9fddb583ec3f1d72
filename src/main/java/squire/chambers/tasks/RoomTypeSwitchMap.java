/*
 * Builds, once at class load, a table indexed by RoomCategory ordinal that numbers START, END,
 * SCAVENGERS, FARMING, COMBAT, PUZZLE and EMPTY as 1 to 7 in that order. Any category constant not
 * listed keeps the array's default of 0, so 0 marks an unmapped category.
 */
package squire.chambers.tasks;

class RoomTypeSwitchMap
{
    private static int[] indices;
    static final int[] roomCategoryOrdinals;
    
    static {
        initIndices();
        (roomCategoryOrdinals = new int[RoomCategory.values().length])[RoomCategory.START.ordinal()] = RoomTypeSwitchMap.indices[0];
        RoomTypeSwitchMap.roomCategoryOrdinals[RoomCategory.END.ordinal()] = RoomTypeSwitchMap.indices[1];
        RoomTypeSwitchMap.roomCategoryOrdinals[RoomCategory.SCAVENGERS.ordinal()] = RoomTypeSwitchMap.indices[2];
        RoomTypeSwitchMap.roomCategoryOrdinals[RoomCategory.FARMING.ordinal()] = RoomTypeSwitchMap.indices[3];
        RoomTypeSwitchMap.roomCategoryOrdinals[RoomCategory.COMBAT.ordinal()] = RoomTypeSwitchMap.indices[4];
        RoomTypeSwitchMap.roomCategoryOrdinals[RoomCategory.PUZZLE.ordinal()] = RoomTypeSwitchMap.indices[5];
        RoomTypeSwitchMap.roomCategoryOrdinals[RoomCategory.EMPTY.ordinal()] = RoomTypeSwitchMap.indices[6];
    }

    /**
     * Holds 1 to 7 in order, the numbers given to the categories above.
     */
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
