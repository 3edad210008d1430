/*
 * A Parcelable record passed over binder, sent with IDownloadService.send and handed back through
 * IDownloadCallback.deliver. Fields are written and read in a fixed order: type, mode, key,
 * packageName, tag, status. The parcel constructor must keep that order exactly. Equality and
 * hashing use only type, mode and key, so instances that differ only in packageName, tag or status
 * are equal.
 */
package com.ss.android.downloadlib.ipc;

import android.os.Parcel;
import android.os.Parcelable;

import com.common.decrypt_string;

public class DownloadInfo2 implements Parcelable {
    public int type;
    public int mode;
    public String key;
    public String packageName;
    public String tag;
    public int status;
    public static final Creator<DownloadInfo2> CREATOR = new Creator<DownloadInfo2>() {
        public DownloadInfo2 createFromParcel(Parcel source) {
            return new DownloadInfo2(source);
        }

        public DownloadInfo2[] newArray(int size) {
            return new DownloadInfo2[size];
        }
    };

    public DownloadInfo2() {
        // These string defaults are where a new request starts; DownloadServiceConnector.send
        // later overwrites packageName and fills tag when it is empty.
        this.key = decrypt_string.decrypt(new int[]{34643});
        this.packageName = decrypt_string.decrypt(new int[]{34643});
        this.tag = decrypt_string.decrypt(new int[]{34643});
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && this.getClass() == o.getClass()) {
            DownloadInfo2 that = (DownloadInfo2) o;
            // key can be null after unparcelling because readString may return null, so the
            // comparison handles null on both sides.
            return this.type != that.type ? false : (this.mode != that.mode ? false : (this.key != null ? this.key.equals(that.key) : that.key == null));
        } else {
            return false;
        }
    }

    public int hashCode() {
        int result = this.type;
        result = 31 * result + this.mode;
        // Uses the same three fields as equals so the two stay consistent; for example type 1,
        // mode 2 and a null key give (31·1+2)·31+0 = 1023.
        result = 31 * result + (this.key != null ? this.key.hashCode() : 0);
        return result;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeInt(this.mode);
        dest.writeString(this.key);
        dest.writeString(this.packageName);
        dest.writeString(this.tag);
        dest.writeInt(this.status);
    }

    protected DownloadInfo2(Parcel in) {
        // The reads below replace these defaults; if their order drifts from writeToParcel, every
        // later field is misread.
        this.key = decrypt_string.decrypt(new int[]{64699});
        this.packageName = decrypt_string.decrypt(new int[]{64699});
        this.tag = decrypt_string.decrypt(new int[]{64699});
        this.type = in.readInt();
        this.mode = in.readInt();
        this.key = in.readString();
        this.packageName = in.readString();
        this.tag = in.readString();
        this.status = in.readInt();
    }

    public String toString() {
        // Returns a fixed decoded string and shows none of the fields.
        return decrypt_string.decrypt(new int[]{19238});
    }
}
