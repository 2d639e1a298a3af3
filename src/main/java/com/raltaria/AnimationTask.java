/*
 * Runs timed, frame-by-frame tasks on a looper thread: queue stamps the time, adds the task to
 * this thread's pending list and pokes the thread's handler. The handler then works through start,
 * isDue, isFinished and finish. All the lists live in ThreadLocals, so a task belongs to the
 * thread that queued it, and every call on it must come from that thread.
 */
package com.raltaria;

import android.view.animation.AnimationUtils;

import java.util.ArrayList;

/**
 * A timed task that AnimationHandler runs on the looper thread that queued it: it starts at once
 * or after its start delay, gets onFrame with its progress from 0 to 1 about every FRAME_DELAY ms,
 * and ends when its duration is up, its last frame getting 1.
 */
public abstract class AnimationTask {

  /**
   * Time between two frames, in milliseconds.
   */
  static final long FRAME_DELAY = 10;

  // the lists of each looper thread: queued, running, waiting out their delay, due, and ended tasks
  static final ThreadLocal<ArrayList<AnimationTask>> pendingAnimations = ThreadLocal.withInitial(ArrayList::new);
  static final ThreadLocal<ArrayList<AnimationTask>> runningAnimations = ThreadLocal.withInitial(ArrayList::new);
  static final ThreadLocal<ArrayList<AnimationTask>> delayedAnimations = ThreadLocal.withInitial(ArrayList::new);
  static final ThreadLocal<ArrayList<AnimationTask>> readyAnimations = ThreadLocal.withInitial(ArrayList::new);
  static final ThreadLocal<ArrayList<AnimationTask>> finishedAnimations = ThreadLocal.withInitial(ArrayList::new);

  // the one handler of each looper thread, made on first use
  private static final ThreadLocal<AnimationHandler> handler = ThreadLocal.withInitial(AnimationHandler::new);

  final long duration;
  final long startDelay;
  boolean started;
  /**
   * Both times come from AnimationUtils.currentAnimationTimeMillis, so the currentTime given to
   * isDue and isFinished must be read from that same clock.
   */
  long queueTime;
  long startTime;

  /**
   * @param duration how long the task runs once started, in milliseconds
   * @param startDelay how long it waits after being queued before it starts, in milliseconds
   */
  protected AnimationTask(long duration, long startDelay) {
    this.duration = duration;
    this.startDelay = startDelay;
  }

  /**
   * Called on each frame with the progress from 0 at the start to 1 at the end.
   */
  protected abstract void onFrame(float progress);

  /**
   * Queues this task on the current thread, which must have a Looper.
   */
  public void queue() {
    queueTime = AnimationUtils.currentAnimationTimeMillis();
    pendingAnimations.get().add(this);
    handler.get().sendEmptyMessage(0);
  }

  // the task runs from now on
  void start() {
    startTime = AnimationUtils.currentAnimationTimeMillis();
    started = true;
    runningAnimations.get().add(this);
  }

  static boolean isDue(AnimationTask task, long currentTime) {
    // For a task queued at 1000 with a 200 ms delay, this is false at 1199 and true from 1200; a
    // delay of 0 makes the task due at once.
    return currentTime - task.queueTime >= task.startDelay;
  }

  /**
   * Gives the task its frame for this time and tells whether its time is up.
   */
  boolean isFinished(long currentTime) {
    // With a duration of 100 started at 1000, a call at 1050 gives 0.5 and one at 1130 is clamped
    // to 1; a duration of 0 or less gives 1 at once and avoids dividing by zero.
    float progress = duration > 0 ? Math.min(1f, (currentTime - startTime) / (float) duration) : 1f;
    onFrame(progress);
    return progress >= 1f;
  }

  // the task leaves every list and ends
  static void finish(AnimationTask task) {
    pendingAnimations.get().remove(task);
    runningAnimations.get().remove(task);
    delayedAnimations.get().remove(task);
    task.started = false;
  }
}
