/*
 * Sort keys for songs, each carrying a string value read through getValue.
 */
package com.garnoto.freemusic.data.models.sorts;

public enum SongSort {

  NAME("Name"),
  ALBUM("Album"),
  ARTIST("Artist"),
  DURATION("Duration");

  protected String value;

  public String getValue() {
    return value;
  }

  SongSort(String value) {
    this.value = value;
  }
}
