// Stand-in for the game client's API: finds the world's widgets by group, child and index.
package net.unethicalite.api.widgets;

import java.util.function.Predicate;

import net.runelite.api.widgets.Widget;
import net.unethicalite.client.Static;

public final class Widgets {
    private Widgets() {
    }

    public static Widget get(int group, int child) {
        return Static.getClient().getWidget(group << 16 | child);
    }

    public static Widget get(int group, int child, int index) {
        Widget parent = get(group, child);
        return parent == null || index < 0 || index >= parent.getChildren().size() ? null : parent.getChildren().get(index);
    }

    public static Widget get(int group, Predicate<Widget> filter) {
        return Static.getClient().getWidgets().values().stream()
                .filter(w -> w.getId() >>> 16 == group).filter(filter).findFirst().orElse(null);
    }
}
