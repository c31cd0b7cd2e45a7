/*
 * Turns an HTML mail body into plain text through a fixed sequence of steps. Comments and hidden
 * blocks are dropped and cid images become markers. Source newlines become spaces so that only
 * block-ending tags break lines. The remaining tags are stripped, entities are decoded, whitespace
 * is collapsed and the result is cut to maxLength. The order matters: TAGS spares only the markers
 * already written, and decoding after stripping keeps an encoded "&lt;b&gt;" as visible text.
 */
package com.samsung.accessory.saproviders.saemail.backend;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plain text of an HTML mail body for the watch. Inline images ("cid:" sources) are kept as
 * "<tag:cid:ID>" markers, which SAEmailUtils.parseImageDatafromCid reads back.
 */
public class SAEmailDataEmailSnippet {

    private static final Pattern HIDDEN_BLOCKS = Pattern.compile(
            "<(head|style|script|title)\\b[^>]*>.*?</\\1\\s*>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    private static final Pattern COMMENTS = Pattern.compile("<!--.*?-->", Pattern.DOTALL);
    private static final Pattern CID_IMAGE = Pattern.compile(
            "<img\\b[^>]*?\\bsrc\\s*=\\s*[\"']?cid:([^\"'\\s>]+)[^>]*>", Pattern.CASE_INSENSITIVE);
    private static final Pattern LINE_BREAKS = Pattern.compile(
            "<(br|/p|/div|/li|/tr|/h[1-6]|/blockquote)\\b[^>]*>", Pattern.CASE_INSENSITIVE);
    /** Any tag but the cid markers made above. */
    private static final Pattern TAGS = Pattern.compile("<(?!tag:cid:)[^>]*>");
    private static final Pattern NUMERIC_ENTITY = Pattern.compile("&#(x?)([0-9a-fA-F]+);");

    private SAEmailDataEmailSnippet() {
    }

    public static String fromHtmlTextWithImage(String html, int maxLength) {
        if (html == null) {
            return null;
        }
        // Comments are removed first so that tags inside them are never treated as markup by the
        // later steps.
        String text = COMMENTS.matcher(html).replaceAll("");
        text = HIDDEN_BLOCKS.matcher(text).replaceAll("");
        text = CID_IMAGE.matcher(text).replaceAll("<tag:cid:$1>");
        text = text.replaceAll("[\\r\\n]+", " ");
        // Only br and closing block tags produce newlines, so "<p>a</p><p>b</p>" becomes "a\nb".
        text = LINE_BREAKS.matcher(text).replaceAll("\n");
        text = TAGS.matcher(text).replaceAll("");
        text = decodeEntities(text);
        text = text.replace('\u00A0', ' ');
        text = text.replaceAll("[ \\t]+", " ");
        text = text.replaceAll(" *\n *", "\n");
        // Runs of three or more newlines are reduced to one blank line, so "a\n\n\n\nb" becomes
        // "a\n\nb".
        text = text.replaceAll("\n{3,}", "\n\n");
        text = text.trim();
        // A negative maxLength leaves the text uncut, and the cut counts chars, not code points.
        if (maxLength >= 0 && text.length() > maxLength) {
            text = text.substring(0, maxLength);
        }
        return text;
    }

    private static String decodeEntities(String text) {
        if (text.indexOf('&') < 0) {
            return text;
        }
        Matcher m = NUMERIC_ENTITY.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String replacement;
            try {
                // An empty group 1 means decimal, so "&#65;" and "&#x41;" both give "A". "&#1F;"
                // fails to parse as decimal; that NumberFormatException, like an out-of-range code
                // point in toChars, is an IllegalArgumentException, so the entity text is kept
                // unchanged.
                int code = Integer.parseInt(m.group(2), m.group(1).isEmpty() ? 10 : 16);
                replacement = new String(Character.toChars(code));
            } catch (IllegalArgumentException e) {
                replacement = m.group(0);
            }
            m.appendReplacement(sb, Matcher.quoteReplacement(replacement));
        }
        m.appendTail(sb);
        // "&amp;" is replaced last so that "&amp;lt;" ends as "&lt;" rather than "<".
        return sb.toString()
                .replace("&nbsp;", " ")
                .replace("&lt;", "<")
                .replace("&gt;", ">")
                .replace("&quot;", "\"")
                .replace("&apos;", "'")
                .replace("&amp;", "&");
    }
}
