/*
 * Screen contract for the artist list: it receives artist lists through showArtists and handles
 * artist clicks through the inherited ArtistActionListener.
 */
package com.garnoto.freemusic.ui.artist.list;

import com.garnoto.freemusic.data.models.Artist;
import com.garnoto.freemusic.ui.base.BaseView;

import java.util.List;

public interface ArtistListView extends BaseView, ArtistActionListener {

    /**
     * May receive null; ArtistFragment treats null as an empty list.
     */
    void showArtists(List<Artist> artists);
}
