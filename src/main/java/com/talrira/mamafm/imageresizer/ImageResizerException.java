package com.talrira.mamafm.imageresizer;

/**
 * Exception thrown when the resizing process fails for some reason.
 */
public class ImageResizerException extends Exception {

  private static final long serialVersionUID = 1262011614025164641L;

  public ImageResizerException(String detailMessage) {
    super(detailMessage);
  }
  
  /**
   * No-message form; getMessage() then returns null.
   */
  public ImageResizerException() {  
  }
}
