/*
 * Sort keys for albums, each carrying a string value read through getValue.
 */
package com.garnoto.freemusic.data.models.sorts;

public enum AlbumSort {

  NAME("Name"),
  NO_OF_TRACKS("No_of_tracks");

  protected String value;

  public String getValue() {
    return value;
  }

  AlbumSort(String value) {
    this.value = value;
  }
}
