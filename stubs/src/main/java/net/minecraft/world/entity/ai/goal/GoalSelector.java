// Stands in for Minecraft's GoalSelector.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class GoalSelector {
    private final List<WrappedGoal> goals = new ArrayList<>();
    private final Map<Goal.Flag, WrappedGoal> locks = new EnumMap<>(Goal.Flag.class);

    public void addGoal(int priority, Goal goal) {
        goals.add(new WrappedGoal(priority, goal));
        // Goals stay sorted by priority, while Minecraft's GoalSelector keeps them in insertion
        // order.
        goals.sort(Comparator.comparingInt(w -> w.priority));
    }

    public List<Goal> getRunningGoals() { return goals.stream().filter(w -> w.running).map(w -> w.goal).toList(); }

    public void tick() {
        for (WrappedGoal w : goals) {
            if (w.running && !w.goal.canContinueToUse()) w.stop();
        }
        locks.values().removeIf(w -> !w.running);
        for (WrappedGoal w : goals) {
            if (w.running || !canReplaceAll(w) || !w.goal.canUse()) continue;
            for (Goal.Flag flag : w.goal.getFlags()) {
                WrappedGoal old = locks.put(flag, w);
                if (old != null && old.running) old.stop();
            }
            w.start();
        }
        for (WrappedGoal w : goals) {
            if (w.running) w.goal.tick();
        }
    }

    private boolean canReplaceAll(WrappedGoal w) {
        for (Goal.Flag flag : w.goal.getFlags()) {
            WrappedGoal holder = locks.get(flag);
            if (holder != null && holder.running && (holder.priority <= w.priority || !holder.goal.isInterruptable())) return false;
        }
        return true;
    }

    private static class WrappedGoal {
        private final int priority;
        private final Goal goal;
        private boolean running;

        WrappedGoal(int priority, Goal goal) { this.priority = priority; this.goal = goal; }

        void start() { running = true; goal.start(); }
        void stop() { running = false; goal.stop(); }
    }
}
