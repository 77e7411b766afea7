// Stand-in for the NetEase RTC engine (not served): the engine's network-class watcher; holds its observers (the engine's native side tells of changes).
package com.netease.nrtc.utility.network;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class NetworkMonitor {
    public interface Observer2 {
        void notifyObservers(int networkClass);
    }

    private static final NetworkMonitor INSTANCE = new NetworkMonitor();

    private final Set<Observer2> observers = new CopyOnWriteArraySet<>();

    public static NetworkMonitor getInstance() {
        return INSTANCE;
    }

    public void addObserver(Observer2 observer) {
        observers.add(observer);
    }

    public void removeObserver(Observer2 observer) {
        observers.remove(observer);
    }
}
