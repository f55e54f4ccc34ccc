// Stand-in for Google Play services' Nearby message (a device service): a namespace, a type and
// the content bytes, parcelable so the service can deliver it in an intent.
package com.google.android.gms.nearby.messages;

import android.os.Parcel;
import android.os.Parcelable;

public class Message implements Parcelable {
    public static final String MESSAGE_NAMESPACE_RESERVED = "__reserved_namespace";
    public static final String MESSAGE_TYPE_EDDYSTONE_UID = "__eddystone_uid";

    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            return new Message(in.createByteArray(), in.readString(), in.readString());
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };

    private final byte[] content;
    private final String namespace;
    private final String type;

    /**
     * Keeps content unchecked in this stub, unlike Play services' Message, which refuses null
     * content and content over its size limit.
     */
    public Message(byte[] content, String namespace, String type) {
        this.content = content;
        this.namespace = namespace;
        this.type = type;
    }

    public byte[] getContent() {
        return content;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(content);
        dest.writeString(namespace);
        dest.writeString(type);
    }
}
