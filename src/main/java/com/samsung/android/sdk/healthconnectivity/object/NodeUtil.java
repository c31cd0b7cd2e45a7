/*
 * Static helpers that read a node's wearable-message capabilities from the "wearable_message"
 * group and its activity-recognition feature from the "tracker_feature" group, by calling the
 * Node's sub-capability lookups. Each helper checks for a null node first and returns a fixed
 * fallback then: -1.0, false, an empty string, -1 or a new empty JSONObject, by type.
 */
package com.samsung.android.sdk.healthconnectivity.object;

import org.json.JSONObject;

/**
 * Helpers for reading wearable message capabilities of a Node.
 */
public class NodeUtil {
    public static double getWearableMessageVersion(final Node inputNode) {
        if(inputNode == null) return -1.0;
        return inputNode.getSubDoubleCapability("wearable_message",
                "message_version");
    }

    /**
     * Returns the smaller of the two versions; e.g. local 2.0 and node 1.5 gives 1.5. A node
     * without a version reads as -1.0, and the local version is used then.
     */
    public static double getNegoWearableMessageVersion(final Node inputNode, final double myWearableMessageVersion) {
        // A null node gives -1.0 here, not the local version, unlike a node that merely lacks a
        // version.
        if(inputNode == null) return -1.0;
        double nodeWearableMessageVersion = getWearableMessageVersion(inputNode);
        return nodeWearableMessageVersion < 0 || myWearableMessageVersion < nodeWearableMessageVersion ? myWearableMessageVersion : nodeWearableMessageVersion;
    }

    public static boolean getWearableMessageSupport(final Node inputNode) {
        if(inputNode == null) return false;
        return inputNode.getSubBooleanCapability("wearable_message",
                "message_support");
    }

    public static boolean getWearableMessageCompression(final Node inputNode) {
        if(inputNode == null) return false;
        return inputNode.getSubBooleanCapability("wearable_message",
                "message_compression");
    }

    public static String getWearableMessageCompressionFormat(final Node inputNode) {
        if(inputNode == null) return "";
        return inputNode.getSubStringCapability("wearable_message",
                "message_compression_format");
    }

    public static int getWearableMessageSize(final Node inputNode) {
        if(inputNode == null) return -1;
        return inputNode.getSubIntCapability("wearable_message",
                "message_size");
    }

    public static JSONObject getActivityRecognition(final Node inputNode) {
        // A new object on each call, so callers can read it without a null check and changes to it
        // affect nothing else.
        if(inputNode == null) return new JSONObject();
        return inputNode.getSubJsonCapability("tracker_feature",
                "activity_recognition");
    }

}
