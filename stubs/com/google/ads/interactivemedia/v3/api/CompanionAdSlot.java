// Stand-in for the IMA SDK's companion ad slot (not served): its view and size.
package com.google.ads.interactivemedia.v3.api;

import android.view.ViewGroup;

public class CompanionAdSlot {
  private ViewGroup container;
  private int width;
  private int height;

  public ViewGroup getContainer() {
    return container;
  }

  public void setContainer(ViewGroup container) {
    this.container = container;
  }

  public void setSize(int width, int height) {
    this.width = width;
    this.height = height;
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }
}
