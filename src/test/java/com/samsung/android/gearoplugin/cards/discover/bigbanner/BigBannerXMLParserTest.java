/*
 * Builds the store's curated-slot reply as a string, feeds it to the parser as UTF-8 bytes and
 * checks the banner fields it extracts. slot() writes one curatedSlotItem with its curation info
 * and two related-content lists, one of type PRODUCT_ID and one of type DEEPLINK. parse() wraps
 * any number of slots in the response and list elements. Most values are built from the product
 * id, so each field read back shows which slot it came from.
 */
package com.samsung.android.gearoplugin.cards.discover.bigbanner;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The store's curated-slot reply, read into the banners of the Discover tab's big banner card. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BigBannerXMLParserTest {

    /**
     * The title and description are inserted as they are, so they must hold no XML markup
     * characters.
     */
    private static String slot(String title, String description, String productId) {
        return "<extList name=\"curatedSlotItem\">"
                + "<extList name=\"curationInfo\">"
                + "<value name=\"imgUrl\">https://img/" + productId + ".png</value>"
                + "<value name=\"title\">" + title + "</value>"
                + "<value name=\"description\">" + description + "</value>"
                + "</extList>"
                + "<extList name=\"relatedContent\" type=\"PRODUCT_ID\">"
                + "<value name=\"productID\">" + productId + "</value>"
                + "<value name=\"GUID\">com.watch." + productId + "</value>"
                + "<value name=\"storeContentType\">WATCHFACE</value>"
                + "</extList>"
                + "<extList name=\"relatedContent\" type=\"DEEPLINK\">"
                + "<value name=\"deepLinkUrl\">samsungapps://ProductDetail/" + productId + "</value>"
                + "</extList>"
                + "</extList>";
    }

    private static List<BigBannerData> parse(String... slots) throws Exception {
        String xml = "<response><curatedSlotList>" + String.join("", slots) + "</curatedSlotList></response>";
        return new BigBannerXMLParser().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void eachCuratedSlotBecomesABannerWithItsImageProductAndDeepLink() throws Exception {
        List<BigBannerData> banners = parse(slot("Bold face", "A bold watch face", "000001"), slot("Runner", "x", "000002"));

        assertEquals(2, banners.size());
        BigBannerData first = banners.get(0);
        assertEquals("https://img/000001.png", first.getImgUrl());
        // When the title is real text, the banner text is the title ("Bold face") and not the
        // description.
        assertEquals("Bold face", first.getDescription());
        assertEquals("000001", first.getProductId());
        assertEquals("com.watch.000001", first.getGuid());
        assertEquals("WATCHFACE", first.getStoreContentType());
        assertEquals("samsungapps://ProductDetail/000001", first.getDeepLinkUrl());
        // The banners keep the order of the slots in the reply.
        assertEquals("000002", banners.get(1).getProductId());
    }

    @Test
    public void aFlagInPlaceOfTheTitleLeavesTheDescriptionAsTheBannerText() throws Exception {
        // A title of "1" is read as a flag, so the description "A bold watch face" becomes the
        // banner text instead.
        assertEquals("A bold watch face", parse(slot("1", "A bold watch face", "000001")).get(0).getDescription());
    }
}
