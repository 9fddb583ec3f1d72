// Stand-in for the game client's task framework: a task the plugin runs once a game tick.
package gg.squire.client.plugins.fw;

public abstract class Task {
    /**
     * Does this task's work for the current tick.
     *
     * @return true when the task acted this tick
     */
    public abstract boolean run();

    /**
     * The host waits between actions; the stand-in has no game server to wait for, so the next
     * action simply follows on the next call.
     */
    protected void sleep(int ticks) {
    }
}
