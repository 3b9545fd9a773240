/*
 * Base for pager pages whose song selection the save action sets.
 */
package com.garnoto.freemusic.ui.exclude;

import com.garnoto.freemusic.ui.base.BaseFragment;

public abstract class SongListPage extends BaseFragment {
    public abstract void setSongsSelected(boolean isUnSelected);
}
