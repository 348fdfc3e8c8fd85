package com.talrira.mamafm.imageresizer.utils;

/**
 * Specifies the image orientation
 */
public enum ImageOrientation {
  PORTRAIT, LANDSCAPE;  
  
  /**
   * Gets the Image orientation based on a width and height
   * if the Width is greater or equal than the Height, then the Image's orientation it's Landscape
   * else, the Image's orientation it's Portrait
   * 
   * @param imageWidth The width to verify
   * @param imageHeight The height to verify
   * @return The Image orientation        
   */
  public static ImageOrientation getOrientation(int imageWidth, int imageHeight) {
    // Ties count as landscape: 500x500 gives LANDSCAPE, 499x500 gives PORTRAIT.
    return imageWidth >= imageHeight ? LANDSCAPE : PORTRAIT;
  }
}
