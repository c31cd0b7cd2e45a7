/*
 * Parses a hand-written image layer element through WFModelManager.parseImageLayer and flattens
 * the result into strings for comparison. The expected result pairs every image selection with
 * every common attribute group. Each pair lists the selection's own attributes first and takes the
 * group's colour when it has one. A colour group without a colour is skipped, and a size that
 * fails to parse leaves the layer's default.
 */
package com.samsung.android.gearoplugin.watchface.modelclient;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.samsung.android.hostmanager.aidl.Attribute;
import com.samsung.android.hostmanager.aidl.ImageLayer;
import com.samsung.android.hostmanager.aidl.ImageSelection;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.w3c.dom.Element;

/** An image layer of the settings XML the watch sends for a watch face (read by SettingsParser2 through WFModelManager). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WFModelManagerTest {

    /**
     * Parses the string with the standard DOM builder and returns its root element, which is what
     * the parser under test reads.
     */
    private static Element layer(String xml) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
    }

    /**
     * Renders a selection as image, optional colour, then attribute names in order, so one string
     * captures a whole combination.
     */
    private static String describe(ImageSelection selection) {
        List<String> names = new ArrayList<>();
        for (Attribute attribute : selection.getAttributes()) {
            names.add(attribute.getName());
        }
        return selection.getImage() + (selection.hasColor() ? " " + selection.getColor() : "") + " " + names;
    }

    @Test
    public void eachImageIsCombinedWithEachCommonAttributeAndABadSizeKeepsTheDefault() throws Exception {
        // The height is not a number and the second colour group has no color attribute; the
        // nameless Attribute in the plain group also never appears in the expected names.
        ImageLayer parsed = WFModelManager.getInstance().parseImageLayer(layer(
                "<ImageLayer name=\"hands\" width=\"360\" height=\"wide\" left=\"0.5\">"
                        + "<ImageSelection img=\"a.png\"><Attribute name=\"style\"/></ImageSelection>"
                        + "<ImageSelection img=\"b.png\"/>"
                        + "<CommonAttributes>"
                        + "<CommonColorAttribute color=\"#FF0000\"><Attribute name=\"red\"/></CommonColorAttribute>"
                        + "<CommonColorAttribute><Attribute name=\"dropped\"/></CommonColorAttribute>"
                        + "<CommonAttribute><Attribute name=\"plain\"/><Attribute/></CommonAttribute>"
                        + "</CommonAttributes>"
                        + "</ImageLayer>"));

        assertEquals("hands", parsed.getName());
        assertEquals(360f, parsed.getWidth(), 0f);
        assertEquals(0.5f, parsed.getLeft(), 0f);
        // A freshly made layer shows the default height, so the unparsable value must leave the
        // field unchanged rather than fail the parse.
        assertEquals(new ImageLayer("x").getHeight(), parsed.getHeight());
        List<String> selections = new ArrayList<>();
        for (ImageSelection selection : parsed.getImageSelections()) {
            selections.add(describe(selection));
        }
        // Four results, two images times two surviving groups; for example, a.png keeps its own
        // style ahead of the group's red and carries #FF0000.
        assertEquals(List.of(
                "a.png #FF0000 [style, red]", "a.png [style, plain]",
                "b.png #FF0000 [red]", "b.png [plain]"), selections);
    }

}
