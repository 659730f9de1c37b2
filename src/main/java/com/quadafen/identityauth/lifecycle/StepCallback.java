/*
 * Follows one step of a process: when it starts, fails with an exception, or finishes.
 */
package com.quadafen.identityauth.lifecycle;

public interface StepCallback {
  void onStepStarted();
  void onStepFailed(Exception ex);
  void onStepFinished();
}
