// Stand-in for the game client's API: the client's log, printed and kept for whoever reads it.
package gg.squire.client.util;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

public final class Log {
    @Getter
    private static final List<String> lines = new ArrayList<>();

    private Log() {
    }

    public static void error(String message) {
        write("ERROR " + message);
    }

    public static void warn(String message) {
        write("WARN " + message);
    }

    public static void info(String message) {
        write("INFO " + message);
    }

    private static void write(String line) {
        lines.add(line);
        System.err.println(line);
    }
}
