// Stand-in for the game client's API: a config value holding the bank loadout a player picked, if any.
package net.runelite.client.plugins.squire.bankloadouts;

import lombok.AllArgsConstructor;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@AllArgsConstructor
public class BankLoadoutSelection {
    private Object selected;

    /** The picked loadout as the given type, or null when none is picked. */
    public <T> T selected(Class<T> type) {
        return type.isInstance(selected) ? type.cast(selected) : null;
    }
}
