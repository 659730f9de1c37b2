/*
 * An unchecked exception that carries an integer error code beside its message, plus an optional
 * replacement message for display.
 */
package com.quadafen.identityauth.result;

public class IdentityAuthException extends RuntimeException {
  public static final int NO_ERROR = 0;
  public static final int ERROR_CODE_101 = 101;
  public static final int ERROR_CODE_102 = 102;
  public static final int ERROR_CODE_103 = 103;
  public static final int ERROR_CODE_104 = 104;
  public static final int ERROR_CODE_105 = 105;
  public static final int ERROR_CODE_106 = 106;

  public static final int ERROR_CODE_201 = 201;

  private int code;
  /**
   * Kept apart from Throwable's own message: setMessage changes what getLocalizedMessage and
   * toString return but leaves getMessage unchanged.
   */
  private String message;

  public IdentityAuthException(int errorCode) {
    super();
    this.code = errorCode;
  }

  public IdentityAuthException(int errorCode, String s) {
    super(s);
    this.code = errorCode;
  }

  public IdentityAuthException(int errorCode, Throwable throwable) {
    super(throwable);
    this.code = errorCode;
  }

  public IdentityAuthException(int errorCode, String s, Throwable throwable) {
    super(s, throwable);
    this.code = errorCode;
  }

  public int getCode() {
    return code;
  }

  public void setMessage(String s) {
    message = s;
  }

  public String getLocalizedMessage() {
    // Falls back to the constructor's message, which is null when the code-only constructor was
    // used.
    return message != null ? message : super.getLocalizedMessage();
  }
}
