// Stands in for media3's PriorityTaskManager: the priorities of the tasks that run, the highest one first.
package com.bitmovin.media3.common;

import java.util.ArrayList;
import java.util.List;

public final class PriorityTaskManager {
    /**
     * Tracks no highest priority and has no proceed calls, unlike media3.
     */
    private final List<Integer> queue = new ArrayList<>();

    public synchronized void add(int priority) {
        queue.add(priority);
    }

    public synchronized void remove(int priority) {
        queue.remove(Integer.valueOf(priority));
        notifyAll();
    }
}
