/*
 * A channel of the site: its id, code and names, where its news and children come from, and its kind
 * (channelType; sourceType: "rft" with rftType for radio and TV channels, "uniapp" for mini-program pages).
 */
package com.dravator.basic.dao.model.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Passes between screens as a Parcelable: writeToParcel and the Parcel constructor handle the same
 * ten fields in the same order.
 */
public class ChannelBean implements Parcelable {
    private String id;
    private String code;
    private String name;
    private String alias;
    private String longCode;
    private String channelInfoJsonPath;
    private int channelType;
    private String sourceType;
    private int rftType;
    /**
     * Carried through the parcel too, so a picked channel stays picked in the copy the next screen
     * gets.
     */
    private boolean selected;

    /**
     * An empty bean: its strings are null, channelType and rftType are 0, and selected is false
     * until the setters run.
     */
    public ChannelBean() {
    }

    /**
     * Reads in the exact order that writeToParcel writes. A field added to one side only, or at
     * another position, shifts every later read onto the wrong value.
     */
    protected ChannelBean(Parcel in) {
        id = in.readString();
        code = in.readString();
        name = in.readString();
        alias = in.readString();
        longCode = in.readString();
        channelInfoJsonPath = in.readString();
        channelType = in.readInt();
        sourceType = in.readString();
        rftType = in.readInt();
        // Only 1 reads back as true, matching the 1 or 0 that writeToParcel writes.
        selected = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(alias);
        dest.writeString(longCode);
        dest.writeString(channelInfoJsonPath);
        dest.writeInt(channelType);
        dest.writeString(sourceType);
        dest.writeInt(rftType);
        dest.writeInt(selected ? 1 : 0);
    }

    @Override
    public int describeContents() {
        // No file descriptors are among the fields, so no flags are returned.
        return 0;
    }

    /**
     * Android reads this static field to rebuild beans from a parcel; newArray gives typed arrays
     * for parcelled lists.
     */
    public static final Creator<ChannelBean> CREATOR = new Creator<ChannelBean>() {
        @Override
        public ChannelBean createFromParcel(Parcel in) {
            return new ChannelBean(in);
        }

        @Override
        public ChannelBean[] newArray(int size) {
            return new ChannelBean[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getLongCode() {
        return longCode;
    }

    public void setLongCode(String longCode) {
        this.longCode = longCode;
    }

    public String getChannelInfoJsonPath() {
        return channelInfoJsonPath;
    }

    public void setChannelInfoJsonPath(String channelInfoJsonPath) {
        this.channelInfoJsonPath = channelInfoJsonPath;
    }

    public int getChannelType() {
        return channelType;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public int getRftType() {
        return rftType;
    }

    public void setRftType(int rftType) {
        this.rftType = rftType;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Changes only this object; a copy already parcelled keeps the value it was written with.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
