package com.quadafen.identityauth.network;

import com.android.volley.DefaultRetryPolicy;

/**
 * Shared retry settings: a 2500 ms timeout and up to 3 retries. A multiplier of 1 means the
 * timeout does not grow between attempts.
 */
public final class RetryPolicies {
  /** The default socket timeout in milliseconds */
  public static final int DEFAULT_TIMEOUT_MS = 2500;
  /** The default number of retries */
  public static final int DEFAULT_MAX_RETRIES = 3;
  /** The default backoff multiplier */
  public static final float DEFAULT_BACKOFF_MULTIPLIER = 1f;

  private RetryPolicies() {}

  public static DefaultRetryPolicy defaultRetryPolicy() {
    return new DefaultRetryPolicy(DEFAULT_TIMEOUT_MS, DEFAULT_MAX_RETRIES, DEFAULT_BACKOFF_MULTIPLIER);
  }

  /**
   * The holder class delays building the policy until first use. Class initialisation makes that
   * creation happen once.
   */
  private static class DefaultPolicyHolder {
    private static final DefaultRetryPolicy DEFAULT_POLICY =
        new DefaultRetryPolicy(DEFAULT_TIMEOUT_MS, DEFAULT_MAX_RETRIES, DEFAULT_BACKOFF_MULTIPLIER);
  }
}
