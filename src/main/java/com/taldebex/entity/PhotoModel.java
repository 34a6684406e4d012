/*
 * Wraps one image path with a selection flag and can travel through a Parcel. Identity rests on
 * the path alone, so the flag can change without affecting equality or hashing.
 */
package com.taldebex.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A photo on the device. Two models are equal when they name the same file.
 */
public class PhotoModel implements Parcelable {

    private String originalPath;
    private boolean checked;

    public PhotoModel(String originalPath) {
        this.originalPath = originalPath;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them, string first and then byte.
     * Changing the order on one side without the other would misread both fields. For example,
     * checked true is written as byte 1 and read back as 1 != 0, which is true.
     */
    protected PhotoModel(Parcel in) {
        originalPath = in.readString();
        checked = in.readByte() != 0;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so equals(null) returns false. checked is never compared,
        // so a checked model and an unchecked model with the same path are equal.
        if (!(o instanceof PhotoModel)) {
            return false;
        }
        String path = ((PhotoModel) o).originalPath;
        // Two models whose paths are both null also count as equal.
        return originalPath == null ? path == null : originalPath.equals(path);
    }

    @Override
    public int hashCode() {
        // Returns 0 for a null path, which matches equals. Because checked is left out, toggling
        // it never moves a model within a HashSet or HashMap.
        return originalPath == null ? 0 : originalPath.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(originalPath);
        dest.writeByte((byte) (checked ? 1 : 0));
    }

    public static final Creator<PhotoModel> CREATOR = new Creator<PhotoModel>() {
        @Override
        public PhotoModel createFromParcel(Parcel in) {
            return new PhotoModel(in);
        }

        @Override
        public PhotoModel[] newArray(int size) {
            return new PhotoModel[size];
        }
    };
}
