/*
 * Pairs a URL with a name as a Parcelable value object. equals and hashCode use both fields, but
 * compareTo orders by URL alone. As a result, two keys with the same URL and different names
 * compare as 0 while still being unequal, and a sorted collection keyed on compareTo keeps only
 * one of them.
 */
package com.ss.android.socialbase.downloader.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.common.decrypt_string;

public class ResourceKey implements Parcelable, Comparable {
   public static final Creator<ResourceKey> CREATOR = new Creator<ResourceKey>() {
      public ResourceKey createFromParcel(Parcel in) {
         return new ResourceKey(in);
      }

      public ResourceKey[] newArray(int size) {
         return new ResourceKey[size];
      }
   };
   private final String name;
   private final String url;

   public ResourceKey(String url, String name) {
      this.url = url;
      this.name = name;
   }

   public int compareTo(Object obj) {
      if (!(obj instanceof ResourceKey)) {
         // Any non-ResourceKey, including null, sorts before this key. Equal URLs, including both
         // null, compare as 0.
         return 1;
      } else if (TextUtils.equals(this.url, ((ResourceKey)obj).getUrl())) {
         return 0;
      } else if (this.url == null) {
         return -1;
      } else if (((ResourceKey)obj).getUrl() == null) {
         return 1;
      } else {
         int compareValue = this.url.compareTo(((ResourceKey)obj).getUrl());
         if (compareValue > 0) {
            return 1;
         } else {
            return compareValue < 0 ? -1 : 0;
         }
      }
   }

   public boolean equals(Object o) {
      if (this == o) {
         return true;
      } else if (o != null && this.getClass() == o.getClass()) {
         ResourceKey resourceKey = (ResourceKey)o;
         // Both URL and name must match. TextUtils.equals treats two nulls as equal.
         return !TextUtils.equals(this.url, resourceKey.url) ? false : TextUtils.equals(this.name, resourceKey.name);
      } else {
         return false;
      }
   }

   public int hashCode() {
      // Combines the two hashes with factor 31, and a null field counts as 0. This matches equals,
      // because equal keys have equal fields.
      int result = this.url != null ? this.url.hashCode() : 0;
      result = 31 * result + (this.name != null ? this.name.hashCode() : 0);
      return result;
   }

   public String getUrl() {
      return this.url;
   }

   public String toString() {
      return decrypt_string.decrypt(new int[]{7890, 154, 166, 166, 162, 154, 183, 179, 182, 183, 160, 169, 188, 179, 191, 183, 239, 245}) + this.url + '\'' + decrypt_string.decrypt(new int[]{53351, 75, 71, 17, 6, 11, 18, 2, 90, 64}) + this.name + '\'' + '}';
   }

   public int describeContents() {
      return 0;
   }

   public void writeToParcel(Parcel dest, int flags) {
      // The Parcel constructor reads url and then name, so this order must stay in step with it.
      dest.writeString(this.url);
      dest.writeString(this.name);
   }

   public String getName() {
      return this.name;
   }

   protected ResourceKey(Parcel in) {
      this.url = in.readString();
      this.name = in.readString();
   }
}
