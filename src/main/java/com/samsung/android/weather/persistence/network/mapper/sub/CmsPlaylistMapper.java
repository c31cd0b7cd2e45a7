/*
 * Maps a list of CMS video entries T to one result R.
 */
package com.samsung.android.weather.persistence.network.mapper.sub;

import java.util.List;

public interface CmsPlaylistMapper<T, R> {
    R getVideoList(List<T> videos);
}
