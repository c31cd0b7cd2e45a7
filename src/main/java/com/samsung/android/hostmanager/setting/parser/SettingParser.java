/*
 * Reads settings XML files and turns each into one of the aidl setting objects (sound, display,
 * advanced features, accessibility, quick settings, keyboard, text-to-speech, apps, watch face) or
 * into a single string. Every reader follows the same path: build a File, check it with
 * SharedCommonUtils.isValidFile, parse it through getDocument, find the section's root element,
 * then probe each optional tag with hasTag before reading its text or attributes. An absent tag
 * leaves the preset default in place. An invalid file or a failed parse yields null, except in the
 * phone-number and version readers, which fall back to fixed strings.
 */
package com.samsung.android.hostmanager.setting.parser;

import android.text.TextUtils;

import com.samsung.android.hostmanager.aidl.Accessibility;
import com.samsung.android.hostmanager.aidl.AdvancedFeatures;
import com.samsung.android.hostmanager.aidl.AppsSetting;
import com.samsung.android.hostmanager.aidl.AvailableTTS;
import com.samsung.android.hostmanager.aidl.ColorLens;
import com.samsung.android.hostmanager.aidl.DisplaySetting;
import com.samsung.android.hostmanager.aidl.DoublePressItem;
import com.samsung.android.hostmanager.aidl.DownloadableTTS;
import com.samsung.android.hostmanager.aidl.HandWriting;
import com.samsung.android.hostmanager.aidl.InputLanguages;
import com.samsung.android.hostmanager.aidl.Keyboard;
import com.samsung.android.hostmanager.aidl.KeyboardList;
import com.samsung.android.hostmanager.aidl.KeytapSound;
import com.samsung.android.hostmanager.aidl.MuteDuration;
import com.samsung.android.hostmanager.aidl.NotificationVibration;
import com.samsung.android.hostmanager.aidl.PressAndHold;
import com.samsung.android.hostmanager.aidl.QuickSettingItem;
import com.samsung.android.hostmanager.aidl.Ringtone;
import com.samsung.android.hostmanager.aidl.RingtoneVibration;
import com.samsung.android.hostmanager.aidl.SamsungKeyboard;
import com.samsung.android.hostmanager.aidl.SoundSetting;
import com.samsung.android.hostmanager.aidl.SwipeUpOrDown;
import com.samsung.android.hostmanager.aidl.TTSSettings;
import com.samsung.android.hostmanager.aidl.TouchFeedback;
import com.samsung.android.hostmanager.aidl.WatchfaceSetting;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Has no fields besides the log TAG, so each call works only on its own local variables and its
 * own freshly parsed Document. The synchronized public readers make concurrent callers on the
 * single instance take turns.
 */
public class SettingParser {
    /**
     * Prefix for every log line written here, including the "is not supported" notes that hasTag
     * writes for absent tags.
     */
    private static final String TAG = "SM::" + "SettingParser";

    /**
     * Holder idiom: INSTANCE is created when this nested class is first initialized, which happens
     * on the first getInstance call. JVM class initialization guarantees that creation runs once,
     * even when several threads call getInstance together.
     */
    private static class SingleTonHolder {
        public static final SettingParser INSTANCE = new SettingParser();
    }

    /**
     * Returns the same object on every call. The private constructor leaves this as the only way
     * to obtain one.
     */
    public static SettingParser getInstance() {
        return SingleTonHolder.INSTANCE;
    }

    /**
     * Private, so SingleTonHolder.INSTANCE stays the only instance and every synchronized reader
     * locks the same object.
     */
    private SettingParser() {

    }

    /**
     * Builds a SoundSetting from the soundSetting element of the file. Returns null when
     * isValidFile rejects the file or getDocument cannot parse it. Otherwise it always returns an
     * object, even when most tags are missing: strings stay null, vibrationIntensity and the
     * ringtone-list index stay -1, and the mute duration and touch feedback indices stay 0. An
     * index attribute or text that cannot be parsed as an integer throws NumberFormatException out
     * of this method.
     */
    public synchronized SoundSetting getSoundSetting(String filePath) {

        Log.d(TAG, "filePath : " + filePath);

        SoundSetting soundSetting;
        String soundMode = null;
        String vibrateWithSound = null;
        String ringtoneVolume = null;
        String voiceVolume = null;
        String mediaVolume = null;
        String notificationVolume = null;
        String systemVolume = null;
        String bixbyVolume = null;
        // -1, unlike the 0 used for muteDuration and touchFeedbackIndex, stays in place when no
        // vibrationIntensity directly under soundSetting is read.
        int vibrationIntensity = -1;
        ArrayList<String> vibrationIntensityItem = new ArrayList<>();
        String longVibration = null;
        String notificationSound = null;
        String touchSound = null;
        String tickingSound = null;
        String hourlyChime = null;
        String screenLockSound = null;
        String chargingSound = null;
        String dialingKeypadTone = null;
        String vibrationFeedback = null;

        RingtoneVibration ringtoneVibration = null;
        NotificationVibration notificationVibration = null;

        // Same -1 default as vibrationIntensity. It is replaced only by the index of a
        // ringtoneList directly under soundSetting.
        int ringExtoneSelectedIndex = -1;
        String highlightsOnly = null;
        ArrayList<Ringtone> ringtoneList = new ArrayList<>();
        int muteDuration = 0;
        ArrayList<String> muteDurationList = new ArrayList<>();
        String muteDurationEndTime = null;
        // Scratch value shared by the vibrationIntensity, muteDuration and touchBezelFeedbackType
        // loops. Each loop copies it into its own result right away, so no loop depends on what
        // another left here.
        int selectedIndex;
        ArrayList<String> touchFeedbackType = new ArrayList<>();
        int touchFeedbackIndex = 0;

        // The File constructor throws NullPointerException for a null filePath, before any
        // validity check runs.
        File src = new File(filePath);
        if (SharedCommonUtils.isValidFile(src)) {
            Document document = getDocument(src, "sound");
            if (document != null) {
                // if failed to get document, this will return null.
                Element root = (Element) document.getElementsByTagName("soundSetting").item(0);
                // root is null when the parsed document has no soundSetting element. hasTag then
                // answers false for every probe, so the method still returns a SoundSetting filled
                // with defaults rather than null.
                if (hasTag(root, "soundmode")) {
                    soundMode = root.getElementsByTagName("soundmode").item(0).getTextContent();
                }
                if (hasTag(root, "vibrateWithSound")) {
                    vibrateWithSound = root.getElementsByTagName("vibrateWithSound").item(0).getTextContent();
                }
                // getElementsByTagName searches all descendants, so each volume read below takes
                // the first ringtone, voice, media, notification, system or bixby element found at
                // any depth under volume, not only direct children.
                if (hasTag(root, "volume")) {
                    Element volume = (Element) root.getElementsByTagName("volume").item(0);
                    if (hasTag(volume, "ringtone")) {
                        ringtoneVolume = volume.getElementsByTagName("ringtone").item(0).getTextContent();
                    }
                    if (hasTag(volume, "voice")) {
                        voiceVolume = volume.getElementsByTagName("voice").item(0).getTextContent();
                    }
                    if (hasTag(volume, "media")) {
                        mediaVolume = volume.getElementsByTagName("media").item(0).getTextContent();
                    }
                    if (hasTag(volume, "notification")) {
                        notificationVolume = volume.getElementsByTagName("notification").item(0).getTextContent();
                    }
                    if (hasTag(volume, "system")) {
                        systemVolume = volume.getElementsByTagName("system").item(0).getTextContent();
                    }
                    if (hasTag(volume, "bixby")) {
                        bixbyVolume = volume.getElementsByTagName("bixby").item(0).getTextContent();
                    }
                }
                if (hasTag(root, "longVibration")) {
                    longVibration = root.getElementsByTagName("longVibration").item(0).getTextContent();
                }
                // The ringtoneVibration object is created as soon as the tag exists anywhere under
                // root. Its index and list, however, come only from elements that pass the parent
                // check below, so a file with only nested ringtoneVibration tags gives index 0 and
                // an empty list.
                if (hasTag(root, "ringtoneVibration")) {
                    ArrayList<String> ringtoneVibrationItemList = new ArrayList<>();
                    ringtoneVibration = new RingtoneVibration();
                    // This lookup also matches ringtoneVibration elements nested inside other
                    // children of soundSetting. The parent-name check in the loop keeps only the
                    // ones sitting directly under soundSetting.
                    NodeList ringtoneVibrationNodeList = root.getElementsByTagName("ringtoneVibration");
                    int index = 0;
                    for (int i = 0; i < ringtoneVibrationNodeList.getLength(); i++) {
                        Element ringtoneVibrationItem = (Element) ringtoneVibrationNodeList.item(i);
                        if (ringtoneVibrationItem.getParentNode().getNodeName().equals("soundSetting")) {
                            if (ringtoneVibrationItem.hasAttribute("index")) {
                                // With an index attribute, the element supplies both the selected
                                // index and its item texts in document order. When several
                                // elements qualify, the items accumulate across all of them and
                                // the index from the last one wins.
                                index = Integer.parseInt(ringtoneVibrationItem.getAttribute("index"));
                                if (hasTag(ringtoneVibrationItem, "item")) {
                                    NodeList ringtoneVibrationItemNodeList = ringtoneVibrationItem.getElementsByTagName("item");
                                    for (int j = 0; j < ringtoneVibrationItemNodeList.getLength(); j++) {
                                        ringtoneVibrationItemList.add(ringtoneVibrationItemNodeList.item(j).getTextContent());
                                    }
                                }
                            } else {
                                // Without an index attribute, the text of the first
                                // ringtoneVibration under root, in document order, is parsed as
                                // the index and no items are collected. For example,
                                // <ringtoneVibration>2</ringtoneVibration> gives selected index 2
                                // and an empty list. Text that is not an integer throws
                                // NumberFormatException.
                                index = Integer.parseInt(root.getElementsByTagName("ringtoneVibration").item(0).getTextContent());
                            }
                        }
                    }
                    // index stays 0 when no element passed the parent check. The list may be empty
                    // but is never null at this point.
                    ringtoneVibration.setSelectedIndex(index);
                    ringtoneVibration.setList(ringtoneVibrationItemList);
                }
                if (hasTag(root, "notificationSound")) {
                    notificationSound = root.getElementsByTagName("notificationSound").item(0).getTextContent();
                }
                // Same shape as ringtoneVibration. The parent must be soundSetting; the index
                // comes from the attribute together with the item texts, or from the first
                // notificationVibration's text when the attribute is missing. The object exists
                // whenever the tag is present at any depth.
                if (hasTag(root, "notificationVibration")) {
                    ArrayList<String> notificationVibrationItemList = new ArrayList<>();
                    notificationVibration = new NotificationVibration();
                    NodeList notificationVibrationNodeList = root.getElementsByTagName("notificationVibration");
                    int index = 0;
                    for (int i = 0; i < notificationVibrationNodeList.getLength(); i++) {
                        Element notificationVibrationItem = (Element) notificationVibrationNodeList.item(i);
                        if (notificationVibrationItem.getParentNode().getNodeName().equals("soundSetting")) {
                            if (notificationVibrationItem.hasAttribute("index")) {
                                index = Integer.parseInt(notificationVibrationItem.getAttribute("index"));
                                if (hasTag(notificationVibrationItem, "item")) {
                                    NodeList notificationVibrationItemNodeList = notificationVibrationItem.getElementsByTagName("item");
                                    for (int j = 0; j < notificationVibrationItemNodeList.getLength(); j++) {
                                        notificationVibrationItemList.add(notificationVibrationItemNodeList.item(j).getTextContent());
                                    }
                                }
                            } else {
                                index = Integer.parseInt(root.getElementsByTagName("notificationVibration").item(0).getTextContent());
                            }
                        }
                    }
                    notificationVibration.setSelectedIndex(index);
                    notificationVibration.setList(notificationVibrationItemList);
                }
                if (hasTag(root, "touchSound")) {
                    touchSound = root.getElementsByTagName("touchSound").item(0).getTextContent();
                }
                // Only elements directly under soundSetting count. Their index attribute is
                // required and becomes vibrationIntensity, and item texts are appended in order.
                // Example: index="1" with items Light and Strong gives vibrationIntensity 1 and
                // the list [Light, Strong].
                if (hasTag(root, "vibrationIntensity")) { // vibrationIntensity
                    NodeList mutiDurationNodeList = root.getElementsByTagName("vibrationIntensity");
                    for (int i = 0; i < mutiDurationNodeList.getLength(); i++) {
                        Element muteDurationTag = (Element) mutiDurationNodeList.item(i);
                        if (muteDurationTag.getParentNode().getNodeName().equals("soundSetting")) {
                            // The index is read without a hasAttribute check here, unlike in the
                            // ringtoneVibration branch, so a qualifying element whose index cannot
                            // be parsed aborts the whole method with NumberFormatException.
                            selectedIndex = Integer.parseInt(muteDurationTag.getAttribute("index"));
                            vibrationIntensity = selectedIndex;
                            if (hasTag(muteDurationTag, "item")) {
                                NodeList mutiDurationItemNodeList = muteDurationTag.getElementsByTagName("item");
                                for (int j = 0; j < mutiDurationItemNodeList.getLength(); j++) {
                                    vibrationIntensityItem.add(mutiDurationItemNodeList.item(j).getTextContent());
                                }
                            }
                        }
                    }
                }
                // Reads the ringtone choices and the selected index from a ringtoneList directly
                // under soundSetting. The index attribute is required; highlightsOnly is copied as
                // raw text only when present and otherwise stays null.
                if (hasTag(root, "ringtoneList")) {
                    NodeList ringtoneListNodeList = root.getElementsByTagName("ringtoneList");
                    for (int i = 0; i < ringtoneListNodeList.getLength(); i++) {
                        Element ringtoneListItem = (Element) ringtoneListNodeList.item(i);
                        if (ringtoneListItem.getParentNode().getNodeName().equals("soundSetting")) {
                            ringExtoneSelectedIndex = Integer.parseInt(ringtoneListItem.getAttribute("index"));
                            if (ringtoneListItem.hasAttribute("highlightsOnly")) {
                                highlightsOnly = ringtoneListItem.getAttribute("highlightsOnly");
                            }
                            // The name and userTone lists are paired by position: the j-th name
                            // goes with the j-th userTone. Each name needs a userTone at the same
                            // position; otherwise item(j) is null and getTextContent throws a
                            // NullPointerException that nothing here catches.
                            if (hasTag(ringtoneListItem, "name")) {
                                NodeList ringtoneListName = ringtoneListItem.getElementsByTagName("name");
                                NodeList ringtoneListUserTone = ringtoneListItem.getElementsByTagName("userTone");
                                for (int j = 0; j < ringtoneListName.getLength(); j++) {
                                    // For example, two name elements A and B with userTone texts
                                    // false and true give [Ringtone(A, false), Ringtone(B, true)],
                                    // in document order.
                                    ringtoneList.add(new Ringtone(ringtoneListName.item(j).getTextContent(), ringtoneListUserTone.item(j).getTextContent()));
                                }
                            }
                        }
                    }
                }
                // Same parent filter and required index as vibrationIntensity. The index and item
                // texts become the MuteDuration selection and its choices, combined at the end
                // with muteDurationEndTime.
                if (hasTag(root, "muteDuration")) { // mutiDuration
                    NodeList mutiDurationNodeList = root.getElementsByTagName("muteDuration");
                    for (int i = 0; i < mutiDurationNodeList.getLength(); i++) {
                        Element muteDurationTag = (Element) mutiDurationNodeList.item(i);
                        if (muteDurationTag.getParentNode().getNodeName().equals("soundSetting")) {
                            selectedIndex = Integer.parseInt(muteDurationTag.getAttribute("index"));
                            muteDuration = selectedIndex;
                            if (hasTag(muteDurationTag, "item")) {
                                NodeList mutiDurationItemNodeList = muteDurationTag.getElementsByTagName("item");
                                for (int j = 0; j < mutiDurationItemNodeList.getLength(); j++) {
                                    muteDurationList.add(mutiDurationItemNodeList.item(j).getTextContent());
                                }
                            }
                        }
                    }
                }
                if (hasTag(root, "tickingSound")) {
                    tickingSound = root.getElementsByTagName("tickingSound").item(0).getTextContent();
                }
                if (hasTag(root, "hourlyChime")) {
                    hourlyChime = root.getElementsByTagName("hourlyChime").item(0).getTextContent();
                }
                if (hasTag(root, "screenLockSound")) {
                    screenLockSound = root.getElementsByTagName("screenLockSound").item(0).getTextContent();
                }
                if (hasTag(root, "chargingSound")) {
                    chargingSound = root.getElementsByTagName("chargingSound").item(0).getTextContent();
                }
                if (hasTag(root, "dialingKeypadTone")) {
                    dialingKeypadTone = root.getElementsByTagName("dialingKeypadTone").item(0).getTextContent();
                }
                if (hasTag(root, "vibrationFeedback")) {
                    vibrationFeedback = root.getElementsByTagName("vibrationFeedback").item(0).getTextContent();
                }
                // Fills touchFeedbackIndex and touchFeedbackType for TouchFeedback. It uses the
                // same rules: parent must be soundSetting, index is required, and items are
                // appended in document order.
                if (hasTag(root, "touchBezelFeedbackType")) {
                    NodeList touchBezelFeedbackTypeNodeList = root.getElementsByTagName("touchBezelFeedbackType");
                    for (int i = 0; i < touchBezelFeedbackTypeNodeList.getLength(); i++) {
                        Element touchBezelFeedbackTypeTag = (Element) touchBezelFeedbackTypeNodeList.item(i);
                        if (touchBezelFeedbackTypeTag.getParentNode().getNodeName().equals("soundSetting")) {
                            selectedIndex = Integer.parseInt(touchBezelFeedbackTypeTag.getAttribute("index"));
                            touchFeedbackIndex = selectedIndex;
                            if (hasTag(touchBezelFeedbackTypeTag, "item")) {
                                NodeList mutiDurationItemNodeList = touchBezelFeedbackTypeTag.getElementsByTagName("item");
                                for (int j = 0; j < mutiDurationItemNodeList.getLength(); j++) {
                                    touchFeedbackType.add(mutiDurationItemNodeList.item(j).getTextContent());
                                }
                            }
                        }
                    }
                }
                // Raw text kept for MuteDuration. It is read from the first muteDurationEndTime at
                // any depth under root.
                if (hasTag(root, "muteDurationEndTime")) {
                    muteDurationEndTime = root.getElementsByTagName("muteDurationEndTime").item(0).getTextContent();
                }

                // MuteDuration and TouchFeedback are always built, even when their tags are absent
                // (index 0, empty list, null end time). ringtoneVibration and
                // notificationVibration are passed as null when their tags are missing.
                soundSetting = new SoundSetting(soundMode, vibrateWithSound, ringtoneVolume, voiceVolume, mediaVolume, notificationVolume, systemVolume, bixbyVolume, vibrationIntensity, vibrationIntensityItem, longVibration, ringExtoneSelectedIndex, highlightsOnly, ringtoneList, ringtoneVibration, notificationSound, notificationVibration,
                        touchSound, new MuteDuration(muteDuration, muteDurationList, muteDurationEndTime), tickingSound, hourlyChime, screenLockSound, chargingSound, dialingKeypadTone, vibrationFeedback, new TouchFeedback(touchFeedbackIndex, touchFeedbackType));

                return soundSetting;
            }
            // Reached when the file passed isValidFile but getDocument returned null after a read
            // or parse failure.
            return null;
        } else {
            return null;
        }
    }

    /**
     * Builds a DisplaySetting from the displaySetting element. Returns null for a rejected or
     * unparsable file. Otherwise missing tags leave strings null, outdoorMode at "false", and the
     * screen timeout at index 0 with an empty choice list.
     */
    public synchronized DisplaySetting getDisplaySetting(String filePath) {

        Log.d(TAG, "filePath : " + filePath);

        DisplaySetting displaySetting;
        String brightness = null;
        // Starts as the string "false", not null, so an absent outdoorMode attribute still reaches
        // DisplaySetting as a readable value.
        String outdoorMode = "false";
        String autoLowBrightness = null;
        int screenOutValue = 0;
        ArrayList<String> screenOutList = new ArrayList<>();
        String showLastApp = null;
        String backgroundStyle = null;
        String chargingInfo = null;

        File src = new File(filePath);
        if (SharedCommonUtils.isValidFile(src)) {
            Document document = getDocument(src, "display");
            if (document != null) {
                // if failed to get document, this will return null.
                Element root = (Element) document.getElementsByTagName("displaySetting").item(0);
                // The brightness element supplies two values: its text becomes brightness, and its
                // optional outdoorMode attribute replaces the default.
                if (hasTag(root, "brightness")) {
                    Element brightnessTag = (Element) root.getElementsByTagName("brightness").item(0);
                    brightness = brightnessTag.getTextContent();

                    if (brightnessTag.hasAttribute("outdoorMode")) {
                        outdoorMode = brightnessTag.getAttribute("outdoorMode");
                    }
                }
                if (hasTag(root, "autoLowBrightness")) {
                    autoLowBrightness = root.getElementsByTagName("autoLowBrightness").item(0).getTextContent();
                }
                if (hasTag(root, "screenTimeout")) {
                    // This search runs over the whole document rather than root. The parent-name
                    // check below is what limits it to screenTimeout elements directly under
                    // displaySetting.
                    NodeList screenOutNodeList = document.getElementsByTagName("screenTimeout");
                    for (int i = 0; i < screenOutNodeList.getLength(); i++) {
                        Element screenOutTag = (Element) screenOutNodeList.item(i);
                        if (screenOutTag.getParentNode().getNodeName().equals("displaySetting")) {
                            // Unlike the sound readers, the index is optional here. Without it,
                            // screenOutValue keeps 0 while the items are still collected.
                            if (screenOutTag.hasAttribute("index")) {
                                screenOutValue = Integer.parseInt(screenOutTag.getAttribute("index"));
                            }
                            if (hasTag(screenOutTag, "item")) {
                                NodeList screenOutItemNodeList = screenOutTag.getElementsByTagName("item");
                                for (int j = 0; j < screenOutItemNodeList.getLength(); j++) {
                                    screenOutList.add(screenOutItemNodeList.item(j).getTextContent());
                                }
                            }
                        }
                    }
                }
                if (hasTag(root, "showLastApp")) {
                    showLastApp = root.getElementsByTagName("showLastApp").item(0).getTextContent();
                }
                if (hasTag(root, "backgroundStyle")) {
                    backgroundStyle = root.getElementsByTagName("backgroundStyle").item(0).getTextContent();
                }
                // The XML tag is showChargingInfo; its text is stored as chargingInfo.
                if (hasTag(root, "showChargingInfo")) {
                    chargingInfo = root.getElementsByTagName("showChargingInfo").item(0).getTextContent();
                }

                displaySetting = new DisplaySetting(brightness, outdoorMode, autoLowBrightness, screenOutValue, screenOutList, showLastApp, backgroundStyle, chargingInfo);
                return displaySetting;
            }

            // Returned when the file passed isValidFile but could not be parsed.
            return null;
        } else {
            return null;
        }
    }

    /**
     * Builds AdvancedFeatures from the advancedFeatures element, or returns null for a rejected or
     * unparsable file. Some nested values are read without a presence check, so those children are
     * required once their parent tag exists: enabled under dndTurnOnNow, and enabled, day,
     * startTime and endTime under dndScheduled. A missing one makes item(0) null and throws a
     * NullPointerException to the caller.
     */
    public synchronized AdvancedFeatures getAdvancedFeatures(String filePath) {

        Log.d(TAG, "filePath : " + filePath);

        File src = new File(filePath);
        String wakeUpGesture = null;
        String touchWakeUp = null;
        String bezelWakeUp = null;
        String waterLockMode = null;
        String touchSensitivity = null;
        String dndEnabled = null;
        String dndEndTime = null;
        String dndEndTimeDisplay = null;
        String dndScheduledEnabled = null;
        String dndScheduledDay = null;
        String dndScheduledStartTime = null;
        String dndScheduledEndTime = null;
        // Starts as an empty string, and theaterModeIndex as -1. Without a theaterMode tag or its
        // attributes, these values reach AdvancedFeatures instead of null and 0.
        String theaterModeEndTime = "";
        int theaterModeIndex = -1;
        String theaterMode = null;
        String goodNightMode = null;
        String screenCapture = null;
        // Filled from the doublePress index attribute and passed with pressHoldKeyItemItemList,
        // the DoublePressItem list built from the doublePress items. pressAndHoldIndex holds the
        // separate pressAndHold index.
        int pressHoldKeyIndex = 0;
        int pressAndHoldIndex = 0;
        String dndLastModifiedTime = null;
        String touchBezel = null;
        String smartGestureEasyMute = null;
        String smartGesturePhone = null;
        String smartGestureCamera = null;
        String turnOnDaily = null;
        ArrayList<DoublePressItem> pressHoldKeyItemItemList = new ArrayList<>();
        ArrayList<String> doublePressItemList = new ArrayList<>();
        ArrayList<String> pressAndHoldItemList = new ArrayList<>();
        // Every value declared above keeps its default unless the file passes isValidFile and
        // parses.
        if (SharedCommonUtils.isValidFile(src)) {
            Document document = getDocument(src, "advancedfeatures");
            if (document != null) {
                // if failed to get document, this will return null.
                Element root = (Element) document.getElementsByTagName("advancedFeatures").item(0);
                if (hasTag(root, "wakeUpGesture")) {
                    wakeUpGesture = root.getElementsByTagName("wakeUpGesture").item(0).getTextContent();
                }
                if (hasTag(root, "touchWakeUp")) {
                    touchWakeUp = root.getElementsByTagName("touchWakeUp").item(0).getTextContent();
                }
                if (hasTag(root, "bezelWakeUp")) {
                    bezelWakeUp = root.getElementsByTagName("bezelWakeUp").item(0).getTextContent();
                }
                if (hasTag(root, "waterLockMode")) {
                    waterLockMode = root.getElementsByTagName("waterLockMode").item(0).getTextContent();
                }
                if (hasTag(root, "touchSensitivity")) {
                    touchSensitivity = root.getElementsByTagName("touchSensitivity").item(0).getTextContent();
                }
                if (hasTag(root, "dndTurnOnNow")) {
                    // Looked up through the whole document, so this is the first dndTurnOnNow
                    // anywhere in the file. It has an optional lastModifiedTime attribute, a
                    // required enabled child, and optional endTime and endTimeDisplay children.
                    Element dndTurnOnNowTag = (Element) document.getElementsByTagName("dndTurnOnNow").item(0);
                    if (dndTurnOnNowTag.hasAttribute("lastModifiedTime")) {
                        dndLastModifiedTime = dndTurnOnNowTag.getAttribute("lastModifiedTime");
                    }
                    dndEnabled = dndTurnOnNowTag.getElementsByTagName("enabled").item(0).getTextContent();
                    if (hasTag(dndTurnOnNowTag, "endTime")) {
                        dndEndTime = dndTurnOnNowTag.getElementsByTagName("endTime").item(0).getTextContent();
                    }
                    if (hasTag(dndTurnOnNowTag, "endTimeDisplay")) {
                        dndEndTimeDisplay = dndTurnOnNowTag.getElementsByTagName("endTimeDisplay").item(0).getTextContent();
                    }
                }
                // All four children are read unconditionally. A dndScheduled element that lacks
                // any of them throws a NullPointerException instead of leaving that value null.
                if (hasTag(root, "dndScheduled")) {
                    Element dndScheduledTag = (Element) document.getElementsByTagName("dndScheduled").item(0);
                    dndScheduledEnabled = dndScheduledTag.getElementsByTagName("enabled").item(0).getTextContent();
                    dndScheduledDay = dndScheduledTag.getElementsByTagName("day").item(0).getTextContent();
                    dndScheduledStartTime = dndScheduledTag.getElementsByTagName("startTime").item(0).getTextContent();
                    dndScheduledEndTime = dndScheduledTag.getElementsByTagName("endTime").item(0).getTextContent();
                }
                if (hasTag(root, "theaterMode")) {
                    theaterMode = root.getElementsByTagName("theaterMode").item(0).getTextContent();
                    // The text above is read through root, while the index and endtime attributes
                    // are read through document. Both give the same element whenever the first
                    // theaterMode in the file lies under advancedFeatures. When present, index
                    // must parse as an integer.
                    Element theaterModeTag = (Element) document.getElementsByTagName("theaterMode").item(0);
                    if (theaterModeTag.hasAttribute("index")) {
                        theaterModeIndex = Integer.parseInt(theaterModeTag.getAttribute("index"));
                    }
                    if (theaterModeTag.hasAttribute("endtime")) {
                        theaterModeEndTime = theaterModeTag.getAttribute("endtime");
                    }
                }
                if (hasTag(root, "goodNightMode")) {
                    goodNightMode = root.getElementsByTagName("goodNightMode").item(0).getTextContent();
                }
                if (hasTag(root, "touchBezel")) {
                    touchBezel = root.getElementsByTagName("touchBezel").item(0).getTextContent();
                }
                if (hasTag(root, "screenCapture")) {
                    screenCapture = root.getElementsByTagName("screenCapture").item(0).getTextContent();
                }
                // Each item under the first doublePress in the document becomes a DoublePressItem
                // holding its text and an enabled flag. The index attribute is optional and
                // defaults to 0.
                if (hasTag(root, "doublePress")) {
                    Element doublePressTag = (Element) document.getElementsByTagName("doublePress").item(0);
                    boolean mode;
                    if (doublePressTag.hasAttribute("index")) {
                        pressHoldKeyIndex = Integer.parseInt(doublePressTag.getAttribute("index"));
                    }
                    if (hasTag(doublePressTag, "item")) {
                        NodeList pressHoldKeyItemNodeList = doublePressTag.getElementsByTagName("item");
                        for (int j = 0; j < pressHoldKeyItemNodeList.getLength(); j++) {
                            Element item = (Element) pressHoldKeyItemNodeList.item(j);
                            // The enabled attribute defaults to "1", and only the exact string "1"
                            // counts as enabled. So enabled="0" or enabled="true" gives false,
                            // while a missing attribute gives true.
                            String enables = "1";
                            if (item.hasAttribute("enabled")) {
                                enables = item.getAttribute("enabled");
                            }
                            mode = enables.equals("1") ? true : false;
                            pressHoldKeyItemItemList.add(new DoublePressItem(item.getTextContent(), mode));
                        }
                    }
                }
                // Only pressAndHold elements directly under advancedFeatures count. Their index
                // attribute is required, and the item texts become the PressAndHold choices.
                if (hasTag(root, "pressAndHold")) {
                    NodeList pressHoldKeyNodeList = root.getElementsByTagName("pressAndHold");
                    for (int i = 0; i < pressHoldKeyNodeList.getLength(); i++) {
                        Element pressHoldKeyItem1 = (Element) pressHoldKeyNodeList.item(i);
                        if (pressHoldKeyItem1.getParentNode().getNodeName().equals("advancedFeatures")) {
                            pressAndHoldIndex = Integer.parseInt(pressHoldKeyItem1.getAttribute("index"));
                            if (hasTag(pressHoldKeyItem1, "item")) {
                                NodeList pressHoldKeyItemNodeList = pressHoldKeyItem1.getElementsByTagName("item");
                                for (int j = 0; j < pressHoldKeyItemNodeList.getLength(); j++) {
                                    pressAndHoldItemList.add(pressHoldKeyItemNodeList.item(j).getTextContent());
                                }
                            }
                        }
                    }
                }
                if (hasTag(root, "turnOnDaily")) {
                    turnOnDaily = root.getElementsByTagName("turnOnDaily").item(0).getTextContent();
                }
                if (hasTag(root, "smartGestureEasyMute")) {
                    smartGestureEasyMute = root.getElementsByTagName("smartGestureEasyMute").item(0).getTextContent();
                }
                if (hasTag(root, "smartGesturePhone")) {
                    smartGesturePhone = root.getElementsByTagName("smartGesturePhone").item(0).getTextContent();
                }
                if (hasTag(root, "smartGestureCamera")) {
                    smartGestureCamera = root.getElementsByTagName("smartGestureCamera").item(0).getTextContent();
                }

                // The doublePress index and DoublePressItem list lead the arguments, followed by
                // PressAndHold. PressAndHold is created even when its tag is absent, with index 0
                // and an empty list.
                return new AdvancedFeatures(pressHoldKeyIndex, pressHoldKeyItemItemList, new PressAndHold(pressAndHoldIndex, pressAndHoldItemList), wakeUpGesture, touchWakeUp, bezelWakeUp, waterLockMode, touchSensitivity, dndEnabled, dndEndTime, dndEndTimeDisplay, dndScheduledEnabled, dndScheduledDay, dndScheduledStartTime, dndScheduledEndTime, theaterModeEndTime, theaterModeIndex, theaterMode, goodNightMode, screenCapture, dndLastModifiedTime, touchBezel, turnOnDaily, smartGestureEasyMute, smartGesturePhone, smartGestureCamera);
            }
            // Returned when the file passed isValidFile but could not be parsed.
            return null;
        } else {
            return null;
        }
    }

    /**
     * Builds an Accessibility from the accessibilitySetting element, or returns null for a
     * rejected or unparsable file. Missing tags leave strings null, list indices 0 and
     * colorOpacity 20. SwipeUpOrDown and ColorLens are always created, from quickControlType and
     * the three colorLens tags.
     */
    public synchronized Accessibility getAccessibility(String filePath) {

        Log.d(TAG, "filePath : " + filePath);

        File src = new File(filePath);
        String voiceAssistant = null;
        String tutorial = null;
        String ttsVolume = null;
        String usageHints = null;
        String darkScreen = null;
        String ttsLanguageName = null;
        String ttsLanguageType = null;
        int ttsSpeechRateIndex = 0;
        ArrayList<String> ttsSpeechRateList = new ArrayList<>();
        ArrayList<String> vibrationTypeList = new ArrayList<>();
        String vibrationEnabled = null;
        int vibrationIndex = 0;
        String zoomEnabled = null;
        String greyscaleEnabled = null;
        String negativeEnabled = null;
        String monoAudio = null;
        String muteAllSound = null;
        String notificationEnabled = null;
        String notificationVibration = null;
        int notificationIntervalIndex = 0;
        ArrayList<String> notificationIntervalIndexItem = new ArrayList<>();
        String doubleTapEnabled = null;
        String doubleTapDarkScreen = null;
        String doubleTapGreyscale = null;
        String doubleTapAccessibility = null;
        String doubleTapNegative = null;
        String doubleTapVoiceAssistant = null;
        int swipeIndex = 0;
        ArrayList<String> swipeItemList = new ArrayList<>();
        String colorEnabled = null;
        // Used when colorLensOpacity is absent. When the tag is present, its text must parse as an
        // integer, or NumberFormatException escapes the method.
        int colorOpacity = 20;
        int colorTypeIndex = 0;
        ArrayList<String> colorTypeItemList = new ArrayList<>();
        String soundFeedback = null;
        String vibrationFeedback = null;
        if (SharedCommonUtils.isValidFile(src)) {
            Document document = getDocument(src, "quickSetting");
            if (document != null) {
                Element root = (Element) document.getElementsByTagName("accessibilitySetting").item(0);
                if (hasTag(root, "voiceAssistant")) {
                    voiceAssistant = root.getElementsByTagName("voiceAssistant").item(0).getTextContent();
                }
                if (hasTag(root, "tutorial")) {
                    tutorial = root.getElementsByTagName("tutorial").item(0).getTextContent();
                }
                // The first volume element at any depth under root becomes ttsVolume, including
                // one nested inside another accessibility child if it comes first in document
                // order.
                if (hasTag(root, "volume")) {
                    ttsVolume = root.getElementsByTagName("volume").item(0).getTextContent();
                }
                if (hasTag(root, "usageHints")) {
                    usageHints = root.getElementsByTagName("usageHints").item(0).getTextContent();
                }
                if (hasTag(root, "darkScreen")) {
                    darkScreen = root.getElementsByTagName("darkScreen").item(0).getTextContent();
                }
                if (hasTag(root, "ttsLanguage")) {
                    // The first ttsLanguage in the whole document supplies the language name and
                    // type. Both children are optional and stay null when absent.
                    Element languageTag = (Element) document.getElementsByTagName("ttsLanguage").item(0);
                    if (hasTag(languageTag, "name")) {
                        ttsLanguageName = languageTag.getElementsByTagName("name").item(0).getTextContent();
                    }
                    if (hasTag(languageTag, "type")) {
                        ttsLanguageType = languageTag.getElementsByTagName("type").item(0).getTextContent();
                    }
                }
                // The index attribute is optional and defaults to 0. The item texts form the
                // speech-rate choice list in document order.
                if (hasTag(root, "ttsSpeechRate")) {
                    Element ttsSpeechRateTag = (Element) document.getElementsByTagName("ttsSpeechRate").item(0);
                    if (ttsSpeechRateTag.hasAttribute("index")) {
                        ttsSpeechRateIndex = Integer.parseInt(ttsSpeechRateTag.getAttribute("index"));
                    }
                    if (hasTag(ttsSpeechRateTag, "item")) {
                        NodeList ttsSpeechRateItemNodeList = ttsSpeechRateTag.getElementsByTagName("item");
                        for (int j = 0; j < ttsSpeechRateItemNodeList.getLength(); j++) {
                            ttsSpeechRateList.add(ttsSpeechRateItemNodeList.item(j).getTextContent());
                        }
                    }
                }
                // The vibrationWatch text is kept as the vibration on/off value. The index and
                // choices come separately from vibrationWatchType below.
                if (hasTag(root, "vibrationWatch")) {
                    vibrationEnabled = root.getElementsByTagName("vibrationWatch").item(0).getTextContent();
                }
                // Same pattern as ttsSpeechRate: an optional index, defaulting to 0, plus item
                // texts appended in order.
                if (hasTag(root, "vibrationWatchType")) {
                    Element vibrationTag = (Element) document.getElementsByTagName("vibrationWatchType").item(0);
                    if (vibrationTag.hasAttribute("index")) {
                        vibrationIndex = Integer.parseInt(vibrationTag.getAttribute("index"));
                    }
                    if (hasTag(vibrationTag, "item")) {
                        NodeList ttsSpeechRateItemNodeList = vibrationTag.getElementsByTagName("item");
                        for (int j = 0; j < ttsSpeechRateItemNodeList.getLength(); j++) {
                            vibrationTypeList.add(ttsSpeechRateItemNodeList.item(j).getTextContent());
                        }
                    }
                }
                if (hasTag(root, "zoom")) {
                    zoomEnabled = root.getElementsByTagName("zoom").item(0).getTextContent();
                }
                if (hasTag(root, "greyscale")) {
                    greyscaleEnabled = root.getElementsByTagName("greyscale").item(0).getTextContent();
                }
                if (hasTag(root, "negativeColors")) {
                    negativeEnabled = root.getElementsByTagName("negativeColors").item(0).getTextContent();
                }
                if (hasTag(root, "muteAllSounds")) {
                    muteAllSound = root.getElementsByTagName("muteAllSounds").item(0).getTextContent();
                }
                if (hasTag(root, "monoAudio")) {
                    monoAudio = root.getElementsByTagName("monoAudio").item(0).getTextContent();
                }
                if (hasTag(root, "notificationReminderEnabled")) {
                    notificationEnabled = root.getElementsByTagName("notificationReminderEnabled").item(0).getTextContent();
                }
                if (hasTag(root, "notificationReminderVibrate")) {
                    notificationVibration = root.getElementsByTagName("notificationReminderVibrate").item(0).getTextContent();
                }
                // Optional index, defaulting to 0, and item texts for the notification reminder
                // interval choices.
                if (hasTag(root, "notificationReminderInterval")) {
                    Element notificationTag = (Element) document.getElementsByTagName("notificationReminderInterval").item(0);
                    if (notificationTag.hasAttribute("index")) {
                        notificationIntervalIndex = Integer.parseInt(notificationTag.getAttribute("index"));
                    }
                    if (hasTag(notificationTag, "item")) {
                        NodeList notificationIntervalIndexItemNodeList = notificationTag.getElementsByTagName("item");
                        for (int j = 0; j < notificationIntervalIndexItemNodeList.getLength(); j++) {
                            notificationIntervalIndexItem.add(notificationIntervalIndexItemNodeList.item(j).getTextContent());
                        }
                    }
                }
                // The twoFingerTripleTap element feeds the six doubleTap values. Each child is
                // optional, and a missing one leaves its value null.
                if (hasTag(root, "twoFingerTripleTap")) {
                    Element doubleTapTag = (Element) document.getElementsByTagName("twoFingerTripleTap").item(0);
                    if (hasTag(doubleTapTag, "enabled")) {
                        doubleTapEnabled = doubleTapTag.getElementsByTagName("enabled").item(0).getTextContent();
                    }
                    if (hasTag(doubleTapTag, "accessibility")) {
                        doubleTapAccessibility = doubleTapTag.getElementsByTagName("accessibility").item(0).getTextContent();
                    }
                    if (hasTag(doubleTapTag, "voiceAssistant")) {
                        doubleTapVoiceAssistant = doubleTapTag.getElementsByTagName("voiceAssistant").item(0).getTextContent();
                    }
                    if (hasTag(doubleTapTag, "darkScreen")) {
                        doubleTapDarkScreen = doubleTapTag.getElementsByTagName("darkScreen").item(0).getTextContent();
                    }
                    if (hasTag(doubleTapTag, "greyscale")) {
                        doubleTapGreyscale = doubleTapTag.getElementsByTagName("greyscale").item(0).getTextContent();
                    }
                    if (hasTag(doubleTapTag, "negativeColors")) {
                        doubleTapNegative = doubleTapTag.getElementsByTagName("negativeColors").item(0).getTextContent();
                    }
                }
                // Only quickControlType elements directly under accessibilitySetting count. Their
                // index attribute is required, and together with the items they become
                // SwipeUpOrDown.
                if (hasTag(root, "quickControlType")) {
                    NodeList swipeTypeNodeList = root.getElementsByTagName("quickControlType");
                    for (int i = 0; i < swipeTypeNodeList.getLength(); i++) {
                        Element swipeTypeItem = (Element) swipeTypeNodeList.item(i);
                        if (swipeTypeItem.getParentNode().getNodeName().equals("accessibilitySetting")) {
                            swipeIndex = Integer.parseInt(swipeTypeItem.getAttribute("index"));
                            if (hasTag(swipeTypeItem, "item")) {
                                NodeList swipeTypeItemNodeList = swipeTypeItem.getElementsByTagName("item");
                                for (int j = 0; j < swipeTypeItemNodeList.getLength(); j++) {
                                    swipeItemList.add(swipeTypeItemNodeList.item(j).getTextContent());
                                }
                            }
                        }
                    }
                }
                if (hasTag(root, "colorLensEnabled")) {
                    // Normalizes the text to "true" or "false": "TRUE" becomes "true", while "yes"
                    // or "1" become "false". Without the tag, colorEnabled stays null.
                    colorEnabled = String.valueOf(Boolean.parseBoolean(root.getElementsByTagName("colorLensEnabled").item(0).getTextContent()));
                }
                // Text that is not an integer throws NumberFormatException out of the method;
                // nothing here clamps the value to a range.
                if (hasTag(root, "colorLensOpacity")) {
                    colorOpacity = Integer.parseInt(root.getElementsByTagName("colorLensOpacity").item(0).getTextContent());
                }
                // Only colorLensColorType elements directly under accessibilitySetting count.
                // Their required index and item texts become the ColorLens type selection and
                // choices.
                if (hasTag(root, "colorLensColorType")) {
                    NodeList colorColorTypeNodeList = root.getElementsByTagName("colorLensColorType");
                    for (int i = 0; i < colorColorTypeNodeList.getLength(); i++) {
                        Element colorColorTypeItem = (Element) colorColorTypeNodeList.item(i);
                        if (colorColorTypeItem.getParentNode().getNodeName().equals("accessibilitySetting")) {
                            colorTypeIndex = Integer.parseInt(colorColorTypeItem.getAttribute("index"));
                            if (hasTag(colorColorTypeItem, "item")) {
                                NodeList colorColorTypeItemNodeList = colorColorTypeItem.getElementsByTagName("item");
                                for (int j = 0; j < colorColorTypeItemNodeList.getLength(); j++) {
                                    colorTypeItemList.add(colorColorTypeItemNodeList.item(j).getTextContent());
                                }
                            }
                        }
                    }
                }
                if (hasTag(root, "soundFeedback")) {
                    soundFeedback = root.getElementsByTagName("soundFeedback").item(0).getTextContent();
                }
                if (hasTag(root, "vibrationFeedback")) {
                    vibrationFeedback = root.getElementsByTagName("vibrationFeedback").item(0).getTextContent();
                }

                // ColorLens gets Boolean.parseBoolean(colorEnabled). A null colorEnabled parses to
                // false, so the lens is reported disabled when colorLensEnabled is absent.
                return new Accessibility(voiceAssistant, tutorial, ttsVolume, usageHints, darkScreen, ttsLanguageName, ttsLanguageType, ttsSpeechRateIndex, ttsSpeechRateList, vibrationEnabled, vibrationIndex, vibrationTypeList, zoomEnabled, greyscaleEnabled, negativeEnabled, muteAllSound, monoAudio, notificationEnabled, notificationVibration, notificationIntervalIndex, notificationIntervalIndexItem, doubleTapEnabled, doubleTapAccessibility, doubleTapVoiceAssistant, doubleTapDarkScreen, doubleTapGreyscale, doubleTapNegative, new SwipeUpOrDown(swipeIndex, swipeItemList), new ColorLens(Boolean.parseBoolean(colorEnabled), colorOpacity, colorTypeIndex, colorTypeItemList), soundFeedback, vibrationFeedback);
            }
            // Returned when the file passed isValidFile but could not be parsed.
            return null;
        } else {
            return null;
        }
    }

    /**
     * Returns one QuickSettingItem per item element, in document order. The list is empty when
     * editQuickSettings has no item, and null when the file is rejected or cannot be parsed.
     */
    public synchronized List<QuickSettingItem> getQuickSetting(String filePath) {

        List<QuickSettingItem> quickSettingItemList = new ArrayList<>();
        File src = new File(filePath);
        if (SharedCommonUtils.isValidFile(src)) {
            Document document = getDocument(src, "quickSetting");
            if (document != null) {
                Element editRoot = (Element) document.getElementsByTagName("editQuickSettings").item(0);
                if (hasTag(editRoot, "item")) {
                    // The guard checks for an item under editQuickSettings. The loop then walks
                    // every item element in the document, in document order, reading the same four
                    // optional children from each.
                    NodeList itemNodeList = document.getElementsByTagName("item");
                    for (int i = 0; i < itemNodeList.getLength(); i++) {
                        Element editTag = (Element) itemNodeList.item(i);
                        // Reset for each item, so a child missing from one item is null for that
                        // item rather than carried over from the previous one.
                        String name = null;
                        String quickSettingIcon = null;
                        String listIcon = null;
                        String added = null;

                        if (hasTag(editTag, "name")) {
                            name = editTag.getElementsByTagName("name").item(0).getTextContent();
                        }
                        if (hasTag(editTag, "quickSettingIcon")) {
                            quickSettingIcon = editTag.getElementsByTagName("quickSettingIcon").item(0).getTextContent();
                        }
                        if (hasTag(editTag, "listIcon")) {
                            listIcon = editTag.getElementsByTagName("listIcon").item(0).getTextContent();
                        }
                        if (hasTag(editTag, "added")) {
                            added = editTag.getElementsByTagName("added").item(0).getTextContent();
                        }
                        // parseBoolean gives true only for "true" in any letter case. A missing
                        // added tag (null) or any other text counts as not added.
                        QuickSettingItem item = new QuickSettingItem(name, quickSettingIcon, listIcon, Boolean.parseBoolean(added));
                        quickSettingItemList.add(item);
                    }
                }
            } else {
                // A parse failure gives null, while a parsed file without items gives an empty
                // list. Callers can tell the two cases apart.
                return null;
            }
        } else {
            return null;
        }
        return quickSettingItemList;
    }

    /**
     * Returns the text of the first type element in the document once editQuickSettings is found
     * to contain one. Returns null when there is none, when the file is rejected, or when parsing
     * fails.
     */
    public synchronized String getQuickSettingType(String filePath) {

        String type = null;

        File src = new File(filePath);
        if (SharedCommonUtils.isValidFile(src)) {
            Document document = getDocument(src, "quickSetting");
            if (document != null) {
                Element root = (Element) document.getElementsByTagName("editQuickSettings").item(0);
                if (hasTag(root, "type")) {
                    type = ((Element) document.getElementsByTagName("type").item(0)).getTextContent();
                }
            } else {
                return null;
            }
        } else {
            return null;
        }
        return type;
    }

    /**
     * Returns the phoneNumber text from the watchInfo file. Every other case gives an empty
     * string: a rejected file, a failed parse, a missing watchInfo root or a missing phoneNumber
     * tag. None of these paths returns null.
     */
    public synchronized String getPhoneNumberOfWatch(String filePath) {

        String phoneNumber = "";
        File src = new File(filePath);
        if (SharedCommonUtils.isValidFile(src)) {
            Document document = getDocument(src, "watchInfo");
            if (document != null) {
                Element root = (Element) document.getElementsByTagName("watchInfo").item(0);
                if (hasTag(root, "phoneNumber")) {
                    phoneNumber = ((Element) document.getElementsByTagName("phoneNumber").item(0)).getTextContent();
                }
            }
        }
        return phoneNumber;
    }


    /**
     * Builds a SamsungKeyboard from the samsungKeyboard element. keyboardList, handWriting and
     * keytapSound stay null unless their tags exist, the flags default to false, and the two
     * language lists default to empty. Returns null for a rejected or unparsable file.
     */
    public synchronized SamsungKeyboard getSamsungKeyboard(String filePath) {
        Log.d(TAG, "getSamsungKeyboard filePath : " + filePath);

        SamsungKeyboard samsungKeyboard;
        KeyboardList keyboardList = null;
        ArrayList<InputLanguages> inputLanguagesList = new ArrayList<>();
        ArrayList<Keyboard> downloadedInputLanguagesList = new ArrayList<>();
        HandWriting handWriting = null;
        boolean predictiveText = false;
        boolean autoSpacing = false;
        boolean autoCapital = false;
        boolean autoPunctuate = false;
        KeytapSound keytapSound = null;
        boolean keytapVibration = false;
        boolean resetSetting = false;
        boolean resetData = false;

        File src = new File(filePath);
        if (SharedCommonUtils.isValidFile(src)) {
            Document document = getDocument(src, "samsungKeyboard");
            if (document != null) {
                Element root = (Element) document.getElementsByTagName("samsungKeyboard").item(0);
                if (hasTag(root, "keyboardList")) {
                    Element keyboardTag = (Element) document.getElementsByTagName("keyboardList").item(0);
                    // Defaults to true. When the keyboardMenu attribute exists, parseBoolean makes
                    // any text other than "true" (any case) false.
                    boolean isKeyboardMenu = true;
                    if (keyboardTag.hasAttribute("keyboardMenu")) {
                        isKeyboardMenu = Boolean.parseBoolean(keyboardTag.getAttribute("keyboardMenu"));
                    }
                    ArrayList<Keyboard> keyboards = new ArrayList<>();
                    if (hasTag(keyboardTag, "keyboard")) {
                        NodeList keyboardlistNodeList = keyboardTag.getElementsByTagName("keyboard");
                        for (int i = 0; i < keyboardlistNodeList.getLength(); i++) {
                            Element keyboardlistItem = (Element) keyboardlistNodeList.item(i);
                            // With both uuid and activate, the three-argument Keyboard is built.
                            // With only activate, the two-argument one is built. Without activate,
                            // the entry is skipped even if it has a uuid. Example: <keyboard
                            // activate="true">English</keyboard> gives an active Keyboard with
                            // text English and no uuid.
                            if(keyboardlistItem.hasAttribute("uuid") && keyboardlistItem.hasAttribute("activate")) {
                                keyboards.add(new Keyboard(keyboardlistItem.getAttribute("uuid"),
                                        Boolean.parseBoolean(keyboardlistItem.getAttribute("activate")), keyboardlistItem.getTextContent()));
                            } else {
                                if(keyboardlistItem.hasAttribute("activate")) {
                                    keyboards.add(new Keyboard(Boolean.parseBoolean(keyboardlistItem.getAttribute("activate")), keyboardlistItem.getTextContent()));
                                }
                            }
                        }
                    }
                    // Created whenever the keyboardList tag exists, even with no usable keyboard
                    // children, in which case it holds an empty list.
                    keyboardList = new KeyboardList(isKeyboardMenu, keyboards);
                }
                if (hasTag(root, "inputLanguages")) {
                    Element inputLanguagesTag = (Element) document.getElementsByTagName("inputLanguages").item(0);
                    if (hasTag(inputLanguagesTag, "language")) {
                        NodeList inputLanguagesListNodeList = inputLanguagesTag.getElementsByTagName("language");
                        for (int i = 0; i < inputLanguagesListNodeList.getLength(); i++) {
                            Element inputLanguagesItem = (Element) inputLanguagesListNodeList.item(i);
                            // A language without a type attribute is skipped. The others are added
                            // with their type and text, in document order.
                            if(inputLanguagesItem.hasAttribute("type")) {
                                inputLanguagesList.add(new InputLanguages(inputLanguagesItem.getAttribute("type"),
                                    inputLanguagesItem.getTextContent()));
                            }
                        }
                    }
                }
                if (hasTag(root, "downloadedLanguages")) {
                    Element downloadedLanguagesTag = (Element) document.getElementsByTagName("downloadedLanguages").item(0);
                    if (hasTag(downloadedLanguagesTag, "language")) {
                        NodeList keyboardListNodeList = downloadedLanguagesTag.getElementsByTagName("language");
                        for (int i = 0; i < keyboardListNodeList.getLength(); i++) {
                            Element keyboardlistItem = (Element) keyboardListNodeList.item(i);
                            // Every language here is added, with no attribute check. An activate
                            // value other than "true" in any case gives false, and a missing
                            // attribute gives false as well.
                            downloadedInputLanguagesList.add(new Keyboard(Boolean.parseBoolean(keyboardlistItem.getAttribute("activate")),
                                    keyboardlistItem.getTextContent()));
                        }
                    }
                }
                if (hasTag(root, "handWriting")) {
                    Element handWritingTag = (Element) root.getElementsByTagName("handWriting").item(0);
                    // handWriting is built only when sub-label exists. The element's text is
                    // parsed as a boolean for the second argument, and the optional enabled
                    // attribute decides which constructor is used.
                    if (handWritingTag.hasAttribute("sub-label")) {
                        if(handWritingTag.hasAttribute("enabled")) {
                            handWriting = new HandWriting(handWritingTag.getAttribute("sub-label"), Boolean.parseBoolean(handWritingTag.getTextContent()), Boolean.parseBoolean(handWritingTag.getAttribute("enabled")));
                        } else {
                            handWriting = new HandWriting(handWritingTag.getAttribute("sub-label"), Boolean.parseBoolean(handWritingTag.getTextContent()));
                        }
                    }
                }
                if (hasTag(root, "predictiveText")) {
                    // Boolean.valueOf returns a Boolean that is unboxed into the primitive. "True"
                    // in any case gives true, and any other text gives false. The same holds for
                    // the flags below.
                    predictiveText = Boolean.valueOf(root.getElementsByTagName("predictiveText").item(0).getTextContent());
                }
                if (hasTag(root, "autoSpacing")) {
                    autoSpacing = Boolean.valueOf(root.getElementsByTagName("autoSpacing").item(0).getTextContent());
                }
                if (hasTag(root, "autoCapital")) {
                    autoCapital = Boolean.valueOf(root.getElementsByTagName("autoCapital").item(0).getTextContent());
                }
                if (hasTag(root, "autoPunctuate")) {
                    autoPunctuate = Boolean.valueOf(root.getElementsByTagName("autoPunctuate").item(0).getTextContent());
                }
                if (hasTag(root, "keytapSound")) {
                    Element keytapTag = (Element) document.getElementsByTagName("keytapSound").item(0);
                    boolean isKeyboardMenu = true;
                    if (keytapTag.hasAttribute("display")) {
                        // Defaults to true when the display attribute is absent. The element's own
                        // text, parsed the same way, becomes the sound mode.
                        isKeyboardMenu = Boolean.valueOf(keytapTag.getAttribute("display"));
                    }
                    boolean mode = Boolean.valueOf(keytapTag.getTextContent());
                    keytapSound = new KeytapSound(isKeyboardMenu, mode);
                }
                if (hasTag(root, "keytapVibration")) {
                    keytapVibration = Boolean.valueOf(root.getElementsByTagName("keytapVibration").item(0).getTextContent());
                }
                if (hasTag(root, "resetSetting")) {
                    resetSetting = Boolean.valueOf(root.getElementsByTagName("resetSetting").item(0).getTextContent());
                }
                if (hasTag(root, "resetData")) {
                    resetData = Boolean.valueOf(root.getElementsByTagName("resetData").item(0).getTextContent());
                }

                // Null objects and empty lists are passed through as they are for any sections
                // missing from the file.
                samsungKeyboard = new SamsungKeyboard(keyboardList, inputLanguagesList, downloadedInputLanguagesList, handWriting,
                        predictiveText, autoSpacing, autoCapital, autoPunctuate, keytapSound, keytapVibration, resetSetting, resetData);

                return samsungKeyboard;
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * Builds TTSSettings from the ttsSettings element. The available-engine index defaults to 0,
     * the speech rate to 1, and both lists to empty. Returns null for a rejected or unparsable
     * file.
     */
    public synchronized TTSSettings getTTSSettings(String filePath) {

        Log.d(TAG, "filePath : " + filePath);

        File src = new File(filePath);
        if (SharedCommonUtils.isValidFile(src)) {
            // Created only after the file passes isValidFile, so a rejected file returns null
            // without building them.
            ArrayList<AvailableTTS> availableTTSList = new ArrayList<>();
            ArrayList<DownloadableTTS> downloadableTTSList = new ArrayList<>();
            Document document = getDocument(src, "ttsSettings");
            if (document != null) {
                Element root = (Element) document.getElementsByTagName("ttsSettings").item(0);
                // Stays 0 unless the first availableTTS in the document has an index attribute,
                // which must then parse as an integer.
                int index = 0;
                if(hasTag(root, "availableTTS")) {
                    Element availableTTSTag = (Element) document.getElementsByTagName("availableTTS").item(0);
                    if(availableTTSTag.hasAttribute("index")) {
                        index = Integer.parseInt(availableTTSTag.getAttribute("index"));
                    }
                    if(hasTag(availableTTSTag, "item")) {
                        NodeList ttsListNodeList = availableTTSTag.getElementsByTagName("item");
                        for(int i = 0; i < ttsListNodeList.getLength(); i++) {
                            Element item = (Element)ttsListNodeList.item(i);
                            // Each item supplies updatable, gender and code attributes plus its
                            // text. A missing updatable gives false. gender must parse as an
                            // integer, or NumberFormatException escapes. The constructor takes
                            // them in the order updatable, gender, name, code.
                            boolean updateable = Boolean.valueOf(item.getAttribute("updatable"));
                            int gender = Integer.valueOf(item.getAttribute("gender"));
                            String code = item.getAttribute("code");
                            String name = item.getTextContent();
                            availableTTSList.add(new AvailableTTS(updateable, gender, name, code));
                        }
                    }
                }

                if(hasTag(root, "downloadableTTS")) {
                    Element downloadableTTSTag = (Element) document.getElementsByTagName("downloadableTTS").item(0);
                    if(hasTag(downloadableTTSTag, "item")) {
                        NodeList downloadableTTSListNodeList = downloadableTTSTag.getElementsByTagName("item");
                        for(int i = 0; i < downloadableTTSListNodeList.getLength(); i++) {
                            Element item = (Element)downloadableTTSListNodeList.item(i);
                            // Same item layout without updatable. gender must be an integer, and
                            // the text becomes the name, passed before code.
                            int gender = Integer.valueOf(item.getAttribute("gender"));
                            String code = item.getAttribute("code");
                            String name = item.getTextContent();
                            downloadableTTSList.add(new DownloadableTTS(gender, name, code));
                        }
                    }
                }
                // Default used when speechRate is absent. Present text must parse as an integer.
                int speechRate = 1;
                if(hasTag(root, "speechRate")) {
                    speechRate = Integer.valueOf(root.getElementsByTagName("speechRate").item(0).getTextContent());
                }

                return new TTSSettings(index, availableTTSList, downloadableTTSList, speechRate);
            } else {
                // Returned when the file passed isValidFile but could not be parsed.
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Reads three values from the appSetting element with defaults 0, 0 and false. Returns null
     * for a rejected or unparsable file. The viewBy and appOrder texts must be integers.
     */
    public synchronized AppsSetting getAppsSetting(String filePath) {

        Log.d(TAG, "filePath : " + filePath);

        File src = new File(filePath);
        if (SharedCommonUtils.isValidFile(src)) {
            Document document = getDocument(src, "all");
            if (document != null) {
                Element root = (Element) document.getElementsByTagName("appSetting").item(0);
                // Integer.valueOf gives an Integer that is unboxed into the int. For example,
                // <viewBy>2</viewBy> gives 2, and a missing tag gives 0.
                int viewBy = hasTag(root, "viewBy") ? Integer.valueOf(root.getElementsByTagName("viewBy").item(0).getTextContent()) : 0;
                int order = hasTag(root, "appOrder") ? Integer.valueOf(root.getElementsByTagName("appOrder").item(0).getTextContent()) : 0;
                boolean autoOpen = hasTag(root, "autoOpenApps") ? Boolean.valueOf(root.getElementsByTagName("autoOpenApps").item(0).getTextContent()) : false;

                return new AppsSetting(viewBy, order, autoOpen);
            }
        }
        // Reached both for a file rejected by isValidFile and for one getDocument could not parse.
        return null;
    }

    /**
     * Reads the watchface element into a WatchfaceSetting, with booleans defaulting to false and
     * integers to 0. Tag and variable names differ: watchAlwaysOn fills wakeUpByMenuKey,
     * watchfaceOrder fills watchFaceIndex, and showStatus fills dateTime. Returns null for a
     * rejected or unparsable file.
     */
    public synchronized WatchfaceSetting getWatchfaceSetting(String filePath) {

        Log.d(TAG, "filePath : " + filePath);

        File src = new File(filePath);
        if (SharedCommonUtils.isValidFile(src)) {
            Document document = getDocument(src, "all");
            if (document != null) {
                Element root = (Element) document.getElementsByTagName("watchface").item(0);
                boolean wakeUpByMenuKey = hasTag(root, "watchAlwaysOn") ? Boolean.valueOf(root.getElementsByTagName("watchAlwaysOn").item(0).getTextContent()) : false;
                // watchfaceOrder and ongoingPosition must contain integer text when present, or
                // NumberFormatException escapes the method.
                int watchFaceIndex = hasTag(root, "watchfaceOrder") ? Integer.valueOf(root.getElementsByTagName("watchfaceOrder").item(0).getTextContent()) : 0;
                boolean hourlyChime = hasTag(root, "hourlyChime") ? Boolean.valueOf(root.getElementsByTagName("hourlyChime").item(0).getTextContent()) : false;
                boolean notiIndicator = hasTag(root, "notiIndicator") ? Boolean.valueOf(root.getElementsByTagName("notiIndicator").item(0).getTextContent()) : false;
                boolean dateTime = hasTag(root, "showStatus") ? Boolean.valueOf(root.getElementsByTagName("showStatus").item(0).getTextContent()) : false;
                boolean ongoingIcon = hasTag(root, "ongoingIcon") ? Boolean.valueOf(root.getElementsByTagName("ongoingIcon").item(0).getTextContent()) : false;
                int ongoingPosition = hasTag(root, "ongoingPosition") ? Integer.valueOf(root.getElementsByTagName("ongoingPosition").item(0).getTextContent()) : 0;

                return new WatchfaceSetting(wakeUpByMenuKey, watchFaceIndex, hourlyChime, notiIndicator, dateTime, ongoingIcon, ongoingPosition);
            }
        }
        // Reached both for a file rejected by isValidFile and for one getDocument could not parse.
        return null;
    }

    // True if the element has at least one descendant with the given tag; any failure counts as absent.
    private boolean hasTag(Element element, String tag) {
        // A null element and a missing tag both end in a NullPointerException, because item(0) is
        // null when nothing matches. The catch turns either into false, so hasTag also works as a
        // null check on the element passed in.
        boolean hasTag = false;
        try {
            // getElementsByTagName matches descendants at any depth, so true does not mean a
            // direct child. Readers that need direct children check the parent node name
            // themselves.
            hasTag = !TextUtils.isEmpty(element.getElementsByTagName(tag).item(0).getNodeName());
        } catch (Exception e) {
            Log.d(TAG, tag + " is not supported.");
        } finally {
            // Returning from finally discards any throwable raised in the try, including Errors
            // not caught above, so hasTag itself does not propagate them.
            return hasTag;
        }
    }

    /**
     * Returns the text of the first version element in the file when the named root element
     * contains one, and "1.0" otherwise. "1.0" is also returned for a missing file, a root name
     * that is not found, and any parsing or I/O exception. It checks File.exists instead of
     * isValidFile and is not synchronized; it touches only local variables and hasTag.
     */
    public String getXmlVersion(String filePath, String root) {

        File file = new File(filePath);
        if (file.exists()) {
            FileInputStream inputStream = null;
            Element RootElement;
            try {
                DocumentBuilderFactory dbFactoty = DocumentBuilderFactory.newInstance();
                DocumentBuilder dBuilder = dbFactoty.newDocumentBuilder();
                inputStream = new FileInputStream(file);
                // The byte stream goes straight to the parser, so the encoding comes from the XML
                // declaration or the parser's own detection. getDocument, by contrast, forces
                // UTF-8.
                Document doc = dBuilder.parse(new InputSource(inputStream));
                // Merges adjacent text nodes and drops empty ones before the lookup.
                doc.getDocumentElement().normalize();

                RootElement = (Element) doc.getElementsByTagName(root).item(0);
                // The returned text comes from the first version element in document order.
                if (hasTag(RootElement, "version")) {
                    Element head = (Element) doc.getElementsByTagName("version").item(0);
                    // There is no finally block, so every return path closes the stream itself,
                    // and the catch below covers failures.
                    inputStream.close();
                    return head.getTextContent();
                } else {
                    inputStream.close();
                    return "1.0";
                }
            } catch (Exception e) {
                // Catches parser configuration errors, file-open failures, parse errors and cast
                // failures alike. The stream is closed only if it was opened, and every failure
                // ends in the same "1.0".
                Log.d(TAG, "getXmlVersion Exception");
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
                return "1.0";
            }
        } else {
            return "1.0";
        }
    }

    /**
     * Parses the file into a DOM Document. When opening, configuring or parsing fails, it prints
     * the stack trace and returns null. Every reader that calls it treats null as an unreadable
     * file.
     */
    private Document getDocument(File file, String RootElement) {
        Document document = null;
        FileInputStream inputStream = null;
        DocumentBuilderFactory dbFactoty = DocumentBuilderFactory.newInstance();
        try {
            inputStream = new FileInputStream(file);
            // Wrapping the stream in a UTF-8 reader makes the parser read characters directly. Any
            // encoding named in the XML declaration is ignored, and the file is always decoded as
            // UTF-8.
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
            DocumentBuilder dBuilder = dbFactoty.newDocumentBuilder();
            // A new factory and builder are made on every call, so nothing from a previous parse
            // carries over.
            document = dBuilder.parse(new InputSource(reader));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Runs on success and failure alike. Closing the underlying FileInputStream
                // releases the file even though the reader wrapped around it is not closed
                // separately.
                if (inputStream != null)
                    inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (document != null) {
            // Runs only after a successful parse. It merges adjacent text nodes and removes empty
            // ones before the readers walk the tree.
            document.getDocumentElement().normalize();
        }
        return document;
    }
}
