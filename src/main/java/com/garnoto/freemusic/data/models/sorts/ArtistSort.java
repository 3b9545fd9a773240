/*
 * Sort keys for artists, each carrying a string value read through getValue.
 */
package com.garnoto.freemusic.data.models.sorts;

public enum ArtistSort {

  NAME("Name"),
  NO_OF_ALBUMS("No_of_albums"),
  NO_OF_TRACKS("No_of_tracks");

  protected String value;

  public String getValue() {
    return value;
  }

  ArtistSort(String value) {
    this.value = value;
  }
}
