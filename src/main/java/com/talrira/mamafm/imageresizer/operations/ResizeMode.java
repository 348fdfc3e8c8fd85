package com.talrira.mamafm.imageresizer.operations;

/**
 * Represent the resize mode of the image
 */
public enum ResizeMode {
  AUTOMATIC, FIT_TO_WIDTH, FIT_TO_HEIGHT, FIT_EXACT 
}
