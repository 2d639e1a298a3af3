/*
 * Runs two recording tasks on Robolectric's main looper, one at once for 100 ms and one after a
 * 200 ms delay for 50 ms. It advances the looper's clock to check the first and last progress, the
 * frame counts and the delay, and that everything is cleared after both tasks end.
 */
package com.raltaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AnimationTaskTest {

  // a task that records the progress of each frame it gets
  static class RecordingTask extends AnimationTask {
    final List<Float> frames = new ArrayList<>();

    RecordingTask(long duration, long startDelay) {
      super(duration, startDelay);
    }

    @Override
    protected void onFrame(float progress) {
      frames.add(progress);
    }
  }

  @Test
  public void tasksRunFromStartOrAfterDelayAndEnd() {
    ShadowLooper looper = shadowOf(Looper.getMainLooper());
    RecordingTask now = new RecordingTask(100, 0);
    RecordingTask later = new RecordingTask(50, 200);
    now.queue();
    later.queue();
    // idle runs only what is due now, without moving the clock, so the immediate task gets its
    // first frame at progress 0.
    looper.idle();

    // the first frame comes at once, the delayed task waits
    assertEquals(0f, now.frames.get(0), 0f);
    assertTrue(later.frames.isEmpty());

    looper.idleFor(Duration.ofMillis(150));
    assertEquals(1f, now.frames.get(now.frames.size() - 1), 0f);
    // Frames are about 10 ms apart, so 100 ms of running gives around ten; asking for more than
    // five leaves room for timing slack.
    assertTrue(now.frames.size() > 5);
    assertTrue(later.frames.isEmpty());

    // At 300 ms the delayed task has been due since 200, and its 50 ms are over.
    looper.idleFor(Duration.ofMillis(150));
    assertEquals(0f, later.frames.get(0), 0f);
    assertEquals(1f, later.frames.get(later.frames.size() - 1), 0f);

    // no list holds either task, and no frame follows
    for (ThreadLocal<ArrayList<AnimationTask>> list : List.of(AnimationTask.pendingAnimations,
        AnimationTask.runningAnimations, AnimationTask.delayedAnimations, AnimationTask.readyAnimations,
        AnimationTask.finishedAnimations)) {
      assertTrue(list.get().isEmpty());
    }
    int frames = later.frames.size();
    looper.idleFor(Duration.ofMillis(100));
    assertEquals(frames, later.frames.size());
  }
}
