/*
 * Copies the name and value of a SendPopItem into a Parcelable so the item can travel in a Bundle.
 * The Parcel constructor, writeToParcel and CREATOR together form one round trip of the two
 * fields.
 */
package com.elbevik.app.sst.module.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.elbevik.app.sst.common.constant.enums.SendPopItem;

/**
 * 发布弹窗的一项 as the publish-type dialog carries it in its arguments: label and icon (drawable id).
 */
public class SendPopItemInfo implements Parcelable {
    private String name;
    private int value;

    public SendPopItemInfo(SendPopItem item) {
        this.name = item.getName();
        this.value = item.getValue();
    }

    /**
     * Reads the fields in the same order writeToParcel writes them, name then value; changing one
     * order without the other mixes them up.
     */
    protected SendPopItemInfo(Parcel in) {
        name = in.readString();
        value = in.readInt();
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(value);
    }

    /**
     * Android uses this to rebuild instances from a Parcel; newArray only allocates an empty array
     * of the given size.
     */
    public static final Creator<SendPopItemInfo> CREATOR = new Creator<SendPopItemInfo>() {
        @Override
        public SendPopItemInfo createFromParcel(Parcel in) {
            return new SendPopItemInfo(in);
        }

        @Override
        public SendPopItemInfo[] newArray(int size) {
            return new SendPopItemInfo[size];
        }
    };
}
