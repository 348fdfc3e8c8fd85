package com.talrira.mamafm.imageresizer.operations;

/**
 * Represents a rotation to apply to the image
 */
public enum ImageRotation {
  CW_90,
  CW_180,
  CW_270,
  FLIP_HORIZONTAL,
  FLIP_VERTICAL;

  /**
   * Gets the rotation in Integer degrees
   * 
   * @param rotation The rotation to transform
   * @return The rotation in Integer degrees
   */
  public static int inDegrees(ImageRotation rotation) {
    // Flips are not rotations, so FLIP_HORIZONTAL, FLIP_VERTICAL and a null rotation all map to 0
    // degrees.
    return rotation == CW_90 ? 90 : rotation == CW_180 ? 180 : rotation == CW_270 ? 270 : 0;
  }
}
