/*
 * Sort keys for playlists, each carrying a string value read through getValue.
 */
package com.garnoto.freemusic.data.models.sorts;

public enum PlaylistSort {

  NAME("Name"),
  DATE_ADDED("DateAdded"),
  DATE_MODIFIED("DateModified");

  protected String value;

  public String getValue() {
    return value;
  }

  PlaylistSort(String value) {
    this.value = value;
  }
}
