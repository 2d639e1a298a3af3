package com.raltaria;

import android.os.Handler;
import android.os.Message;
import android.view.animation.AnimationUtils;

import java.util.ArrayList;

/**
 * Drives every AnimationTask from one message loop: what 0 starts queued tasks and then falls into
 * what 1, which advances one frame and reposts itself while any task is running or delayed.
 */
class AnimationHandler extends Handler {

  @Override
  public void handleMessage(Message msg) {
    boolean callAgain = true;
    ArrayList<AnimationTask> currentAnimations = AnimationTask.runningAnimations.get();
    ArrayList<AnimationTask> delayedAnims = AnimationTask.delayedAnimations.get();

    switch (msg.what) {

    // start message
    case 0:
      ArrayList<AnimationTask> pendingAnims = AnimationTask.pendingAnimations.get();
      // if there are running or delayed animations, frame messages are already being posted
      if (currentAnimations.size() > 0 || delayedAnims.size() > 0) {
        // A frame message is already pending when tasks are running or delayed, so posting another
        // here would run two frame loops side by side.
        callAgain = false;
      }
      // pendingAnims holds any animations that have requested to be started
      // We're going to clear out the static pendingAnims queue here so that we can start over
      // with new animations during this frame processing. We'll process the current queue here.
      while (pendingAnims.size() > 0) {
        // The batch is copied and the shared queue cleared, so anything queued while this batch
        // starts goes into the empty queue and the while loop runs again for it.
        ArrayList<AnimationTask> pending = (ArrayList<AnimationTask>) pendingAnims.clone();
        pendingAnims.clear();
        int count = pending.size();
        for (int i = 0; i < count; ++i) {
          AnimationTask anim = pending.get(i);
          if (anim.startDelay == 0) {
            anim.start();
          } else {
            delayedAnims.add(anim);
          }
        }
      }
      // fall through to process first frame of new animations
    // frame message
    case 1:
      // currentTime holds the common time for the current frame we're about to process.
      // If we need another frame, we'll post a new frame message with the amount of time
      // that has elapsed in this frame so we can post the next one at the right time.
      long currentTime = AnimationUtils.currentAnimationTimeMillis();
      ArrayList<AnimationTask> readyAnims = AnimationTask.readyAnimations.get();
      ArrayList<AnimationTask> endingAnims = AnimationTask.finishedAnimations.get();
      int count = delayedAnims.size();
      // First, process animations currently sitting on the delayed queue, adding
      // them to the active animations if they are ready
      for (int i = 0; i < count; ++i) {
        AnimationTask anim = delayedAnims.get(i);
        // Due tasks are only collected here and removed from the delayed list afterwards, because
        // removing inside this indexed loop would skip the next entry.
        if (AnimationTask.isDue(anim, currentTime)) {
          readyAnims.add(anim);
        }
      }
      count = readyAnims.size();
      if (count > 0) {
        for (int i = 0; i < count; ++i) {
          AnimationTask anim = readyAnims.get(i);
          anim.start();
          anim.started = true;
          delayedAnims.remove(anim);
        }
        readyAnims.clear();
      }
      // Now process the active animations. The return value from isFinished()
      // tells us whether the animation is done or not.
      count = currentAnimations.size();
      int animIndex = 0;
      while (animIndex < count) {
        AnimationTask anim = currentAnimations.get(animIndex);
        if (anim.isFinished(currentTime)) {
          endingAnims.add(anim);
        }
        // A shorter list means the task at animIndex was removed during isFinished, so the next
        // task now sits at the same index and the index is not advanced.
        if (currentAnimations.size() == count) {
          ++animIndex;
        } else {
          // An animation in the list ended, and was removed. Adjust count to
          // keep in sync
          --count;
          endingAnims.remove(anim);
        }
      }
      if (endingAnims.size() > 0) {
        for (int i = 0; i < endingAnims.size(); ++i) {
          AnimationTask.finish(endingAnims.get(i));
        }
        endingAnims.clear();
      }
      // If there are still active or delayed animations, schedule a future
      // frame message to keep the process going
      if (callAgain && (!currentAnimations.isEmpty() || !delayedAnims.isEmpty())) {
        // Time spent on this frame is subtracted from FRAME_DELAY. If FRAME_DELAY were 10 ms and
        // the frame took 4 ms, the next one posts after 6 ms, and an overrun clamps to 0.
        sendEmptyMessageDelayed(1,
            Math.max(0, AnimationTask.FRAME_DELAY - (AnimationUtils.currentAnimationTimeMillis() - currentTime)));
      }
      break;
    default:
      break;
    }
  }
}
