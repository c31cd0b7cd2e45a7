package com.samsung.android.weather.persistence.source.remote.service.forecast.twc.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.samsung.android.weather.domain.entity.web.WXWebContent;
import com.samsung.android.weather.persistence.source.remote.entities.gson.twc.cmsNAlertSub.TwcV3CmsPartnerPlaylist;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** The TWC video list, as the partner playlist reply is turned into web content. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TwcMapperImplTest {

    @Test
    public void playlistOfTwoVideosGivesBothWithOnePartnerQuery() {
        List<TwcV3CmsPartnerPlaylist> playlist = new Gson().fromJson(
            "[{\"title\":\"Storm ahead\",\"url\":\"/storms/video/storm-ahead\",\"variants\":{\"0\":\"https://v.example/a.jpg\"}},"
                + "{\"title\":\"Heat wave\",\"url\":\"/news/video/heat-wave?pl=heat\",\"variants\":{\"0\":\"https://v.example/b.jpg\"}}]",
            new TypeToken<List<TwcV3CmsPartnerPlaylist>>() {}.getType());

        WXWebContent content = new TwcMapperImpl(RuntimeEnvironment.getApplication()).getVideoList(playlist);

        assertEquals(2, content.getContents().size());
        assertEquals(content.getContents().get(0).getUrl(), content.getHome());
        String second = content.getContents().get(1).getUrl();
        assertTrue(second, second.startsWith("https://weather.com/news/video/heat-wave?pl=heat&par=exampleco_widget_"));
    }
}
