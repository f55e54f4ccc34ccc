// Stand-in for Google Play services' Nearby Eddystone UID (a device service): reads the 10-byte
// namespace and 6-byte instance from a beacon message's content.
package com.google.android.gms.nearby.messages;

public class EddystoneUid {
    private static final int NAMESPACE_LENGTH = 10;
    private static final int UID_LENGTH = 16;

    private final String hex;

    private EddystoneUid(String hex) {
        this.hex = hex;
    }

    public static EddystoneUid from(Message message) {
        if (!Message.MESSAGE_NAMESPACE_RESERVED.equals(message.getNamespace())
                || !Message.MESSAGE_TYPE_EDDYSTONE_UID.equals(message.getType())
                || message.getContent() == null || message.getContent().length != UID_LENGTH) {
            throw new IllegalArgumentException("Not an Eddystone UID message");
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : message.getContent()) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return new EddystoneUid(hex.toString());
    }

    /**
     * The 20 hex digits of the namespace.
     */
    public String getNamespace() {
        return hex.substring(0, NAMESPACE_LENGTH * 2);
    }

    @Override
    public String toString() {
        return hex;
    }
}
