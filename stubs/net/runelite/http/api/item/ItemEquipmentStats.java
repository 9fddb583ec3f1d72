// Stand-in for the game client's API: what an item gives when worn, and where.
package net.runelite.http.api.item;

import lombok.Value;

@Value
public class ItemEquipmentStats {
    int slot;
    boolean twoHanded;
    int arange;
    int amagic;
    int rstr;
    int mdmg;
    int str;
    int astab;
    int aslash;
    int acrush;
}
