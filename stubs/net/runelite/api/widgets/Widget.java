// Stand-in for the game client's API: an interface component of the world; clicking it is logged.
package net.runelite.api.widgets;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import net.unethicalite.client.Static;

@Getter
@Setter
public class Widget {
    /** Packed id: group << 16 | child. */
    private int id;
    private int index = -1;
    private String text = "";
    private boolean hidden;
    private String[] actions = new String[0];
    private final List<Widget> children = new ArrayList<>();

    public boolean isVisible() {
        return !hidden;
    }

    /** True when one of the names is among the actions; a null name never matches. */
    public boolean hasAction(String... names) {
        return names != null && Arrays.stream(actions).anyMatch(a -> a != null && Arrays.asList(names).contains(a));
    }

    public void interact(String action) {
        Static.getClient().log(this + ": " + action);
    }

    public void interact(int identifier, int opcode, int param0, int param1) {
        Static.getClient().log(this + ": menu " + identifier + "," + opcode + "," + param0 + "," + param1);
    }

    @Override
    public String toString() {
        return "Widget " + (id >>> 16) + "." + (id & 0xFFFF) + (index >= 0 ? "[" + index + "]" : "");
    }
}
