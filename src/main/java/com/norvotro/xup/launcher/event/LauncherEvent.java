package com.norvotro.xup.launcher.event;

/**
 * Work queued around the game: type 1 runs before the game starts, type 0 after its output ends
 * (see GameInstance.run).
 */
public abstract class LauncherEvent {

    public String name;
    public byte type;

    public LauncherEvent(String name, byte type) {
        this.name = name;
        this.type = type;
    }

    public abstract void run();
}
