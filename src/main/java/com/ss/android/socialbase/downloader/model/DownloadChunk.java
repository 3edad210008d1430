/*
 * Models one byte range of a download and stores it in a database, a Cursor or a Parcel. A chunk
 * whose status is -1 is a host. split can divide a host into children, and each child keeps a
 * parent reference and takes its status from the host's retryCount. Progress of a host with
 * children comes from its children through getCurrentOffset, which isComplete, getRemainingBytes
 * and the storage methods all read. lastSnapshot, set by snapshot or setProgressListener, is the
 * baseline that calculateRemainingTime and isComplete measure progress from.
 */
package com.ss.android.socialbase.downloader.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.os.Parcel;
import android.os.Parcelable;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.logging.Logger2;
import com.ss.android.socialbase.downloader.thread.ProgressListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class DownloadChunk implements Parcelable {
   private static final String TAG = DownloadChunk.class.getSimpleName();
   /**
    * The chunk table's columns. toContentValues writes them and the Cursor constructor reads the same
    * names back.
    */
   public static final String COLUMN_ID = decrypt_string.decrypt(new int[]{16426, 117, 67, 78});
   public static final String COLUMN_CHUNK_INDEX = decrypt_string.decrypt(new int[]{24097, 66, 73, 84, 79, 74, 104, 79, 69, 68, 89});
   public static final String COLUMN_START_OFFSET = decrypt_string.decrypt(new int[]{32972, 191, 184, 173, 190, 184, 131, 170, 170, 191, 169, 184});
   public static final String COLUMN_CUR_OFFSET = decrypt_string.decrypt(new int[]{29220, 71, 81, 86, 107, 66, 66, 87, 65, 80});
   public static final String COLUMN_END_OFFSET = decrypt_string.decrypt(new int[]{58, 95, 84, 94, 117, 92, 92, 73, 95, 78});
   public static final String COLUMN_CONTENT_LENGTH = decrypt_string.decrypt(new int[]{47737, 26, 17, 12, 23, 18, 58, 22, 23, 13, 28, 23, 13, 53, 28, 23});
   public static final String COLUMN_HOST_CHUNK_INDEX = decrypt_string.decrypt(new int[]{12976, 216, 223, 195, 196, 243, 216, 197, 222, 219, 249, 222, 212, 213, 200});
   public static final Creator<DownloadChunk> CREATOR = new Creator<DownloadChunk>() {
      public DownloadChunk createFromParcel(Parcel in) {
         return new DownloadChunk(in);
      }

      public DownloadChunk[] newArray(int size) {
         return new DownloadChunk[size];
      }
   };
   /**
    * The children list produced by split. A null or empty list means the chunk has no children.
    */
   private List<DownloadChunk> children;
   /**
    * A running placeholder position, used only inside bindToStatement and reset to 0 on each call.
    */
   private int bindIndex;
   private ProgressListener progressListener;
   /**
    * Set only for chunks built by split or through setParent. Chunks from a Cursor or Parcel start
    * without one.
    */
   private DownloadChunk parent;
   private int index;
   private long startOffset;
   private long endOffset;
   private int retryCount;
   /**
    * An absolute file offset, not a count from startOffset. split seeds each child with its own
    * start position.
    */
   private AtomicLong downloadedBytes;
   /**
    * The progress baseline. Stays 0 unless a builder, snapshot or setProgressListener sets it.
    */
   private long lastSnapshot;
   /**
    * -1 means unset. setParent replaces it with the parent's retryCount, so a child stops counting
    * as unset as long as that value is not -1.
    */
   private AtomicInteger status;
   private long totalLength;
   private AtomicBoolean cancelled;
   private boolean paused;

   /** The download id: every chunk of a download shares it. */
   public int getId() {
      // Returns the index field, the same value stored under COLUMN_ID.
      return this.index;
   }

   public int getChunkIndex() {
      // Returns the retryCount field, which is persisted under COLUMN_CHUNK_INDEX.
      return this.retryCount;
   }

   /** The chunk index of this chunk's host, or -1 for a host chunk. */
   public int getHostChunkIndex() {
      return this.getStatus();
   }

   /** A reuse chunk reads its host's progress while the host has children. */
   public boolean canRefreshCurrentOffset() {
      return this.parent != null && this.parent.hasChildren();
   }

   public long getHostCurrentOffset() {
      // Falls back to this chunk's own offset when it has no parent.
      return this.parent != null ? this.parent.getCurrentOffset() : this.getCurrentOffset();
   }

   public long getEndOffset() {
      return this.endOffset;
   }

   public List<DownloadChunk> getChildren() {
      return this.children;
   }

   public DownloadChunk getFirstChild() {
      // A chunk with a non-unset status looks through its parent; an unset chunk looks at itself.
      // The result is null when that chunk is missing or has no children.
      DownloadChunk target = !this.isStatusUnset() ? this.parent : this;
      return target != null && target.hasChildren() ? target.getChildren().get(0) : null;
   }

   public long getCurrentOffset() {
      // With children, the first incomplete child decides the offset. For example, children at
      // 1000 (complete) and 2500 (incomplete) give 2500. If every child is complete, the largest
      // offset wins. Calling isComplete on a child does not recurse back here, because a child's
      // status is normally set.
      if (this.isStatusUnset() && this.hasChildren()) {
         long maxOffset = 0L;

         for(int i = 0; i < this.children.size(); ++i) {
            DownloadChunk child = this.children.get(i);
            if (child != null) {
               if (!child.isComplete()) {
                  maxOffset = child.getDownloadedBytes();
                  break;
               }

               if (maxOffset < child.getDownloadedBytes()) {
                  maxOffset = child.getDownloadedBytes();
               }
            }
         }

         return maxOffset;
      } else {
         // A chunk without children, or one whose status is set, reports its own downloadedBytes.
         return this.getDownloadedBytes();
      }
   }

   public long getTotalLength() {
      return this.totalLength;
   }

   public boolean isCancelled() {
      // A chunk built from a Parcel has a null flag and reports false.
      return this.cancelled == null ? false : this.cancelled.get();
   }

   public int getRetryCount() {
      return this.retryCount;
   }

   public long getNextChunkOffset() {
      // Returns the current offset of the first non-null sibling after this one. It returns -1
      // when there is no parent, no children list, or no later sibling. indexOf compares by
      // identity, because equals is not overridden.
      if (this.parent != null && this.parent.getChildren() != null) {
         int curIndex = this.parent.getChildren().indexOf(this);
         boolean isContinue = false;

         for(int i = 0; i < this.parent.getChildren().size(); ++i) {
            DownloadChunk chunk = this.parent.getChildren().get(i);
            if (chunk != null) {
               if (isContinue) {
                  return chunk.getCurrentOffset();
               }

               if (curIndex == i) {
                  isContinue = true;
               }
            }
         }
      }

      return -1L;
   }

   public long getStartOffset() {
      return this.startOffset;
   }

   public boolean isComplete() {
      long fromOffset = this.startOffset;
      // A host measures from lastSnapshot when that lies past startOffset. For example, start 0,
      // snapshot 400, total 600 and current 1000 gives 1000 - 400 = 600, which counts as complete.
      if (this.isStatusUnset() && this.lastSnapshot > this.startOffset) {
         fromOffset = this.lastSnapshot;
      }

      return this.getCurrentOffset() - fromOffset >= this.totalLength;
   }

   /**
    * Writes the same seven values, in the same column meanings, that bindToStatement binds and the
    * Cursor constructor reads back.
    */
   public ContentValues toContentValues() {
      ContentValues values = new ContentValues();
      Integer chunkIndex = this.index;
      values.put(COLUMN_ID, chunkIndex);
      Integer retryCount = this.retryCount;
      values.put(COLUMN_CHUNK_INDEX, retryCount);
      Long startOffset = this.startOffset;
      values.put(COLUMN_START_OFFSET, startOffset);
      // Stores the derived current offset, so a host with children persists its children's
      // progress rather than its own counter.
      Long downloadedBytes = this.getCurrentOffset();
      values.put(COLUMN_CUR_OFFSET, downloadedBytes);
      Long endOffset = this.endOffset;
      values.put(COLUMN_END_OFFSET, endOffset);
      Long totalOffset = this.totalLength;
      values.put(COLUMN_CONTENT_LENGTH, totalOffset);
      Integer status = this.getStatus();
      values.put(COLUMN_HOST_CHUNK_INDEX, status);
      return values;
   }

   public long getRemainingBytes() {
      // Computes bytes already covered from startOffset. With children, it sums each child's
      // currentOffset - startOffset instead. For example, children at 0→300 and 500→650 give 300 +
      // 150 = 450.
      long remainingLength = this.getCurrentOffset() - this.startOffset;
      if (this.hasChildren()) {
         remainingLength = 0L;

         for(int i = 0; i < this.children.size(); ++i) {
            DownloadChunk chunk = this.children.get(i);
            if (chunk != null) {
               remainingLength = remainingLength + chunk.getCurrentOffset() - chunk.getStartOffset();
            }
         }
      }

      return remainingLength;
   }

   public long getDownloadedBytes() {
      return this.downloadedBytes != null ? this.downloadedBytes.get() : 0L;
   }

   public boolean hasChildren() {
      return this.children != null && this.children.size() > 0;
   }

   public boolean isReadyToStart() {
      // A chunk without a parent can always start. A child can start only when every non-null
      // sibling before it is complete. It returns false if the parent has no children or does not
      // contain this chunk.
      if (this.parent == null) {
         return true;
      } else if (!this.parent.hasChildren()) {
         return false;
      } else {
         for(int i = 0; i < this.parent.getChildren().size(); ++i) {
            DownloadChunk targetChunk = this.parent.getChildren().get(i);
            if (targetChunk != null) {
               int parentChunkIndex = this.parent.getChildren().indexOf(this);
               if (parentChunkIndex > i && !targetChunk.isComplete()) {
                  return false;
               }

               if (parentChunkIndex == i) {
                  return true;
               }
            }
         }

         return false;
      }
   }

   public boolean isStatusUnset() {
      return this.getStatus() == -1;
   }

   public void snapshot() {
      this.lastSnapshot = this.getCurrentOffset();
   }

   public int describeContents() {
      return 0;
   }

   public void writeToParcel(Parcel dest, int flags) {
      dest.writeInt(this.index);
      dest.writeLong(this.startOffset);
      // Parent, children, lastSnapshot and the cancel flag are not written. A chunk rebuilt from
      // the Parcel has no parent, a zero snapshot and a null cancel flag.
      dest.writeLong(this.downloadedBytes != null ? this.downloadedBytes.get() : 0L);
      dest.writeLong(this.endOffset);
      dest.writeLong(this.totalLength);
      dest.writeInt(this.retryCount);
      // The read order in the Parcel constructor must match this write order exactly.
      dest.writeInt(this.status != null ? this.status.get() : -1);
   }

   public int getStatus() {
      return this.status == null ? -1 : this.status.get();
   }

   public int getIndex() {
      return this.index;
   }

   /**
    * Builder fields left unset default to 0. A null parent leaves the status at -1, which makes
    * the chunk a host.
    */
   private DownloadChunk(ChunkBuilder builder) {
      if (builder != null) {
         this.index = builder.index;
         this.startOffset = builder.startOffset;
         this.downloadedBytes = new AtomicLong(builder.downloaded);
         this.endOffset = builder.endOffset;
         this.totalLength = builder.totalLength;
         this.retryCount = builder.retryCount;
         this.lastSnapshot = builder.snapshot;
         this.status = new AtomicInteger(-1);
         this.setParent(builder.parent);
         this.cancelled = new AtomicBoolean(false);
      }
   }

   public void setRetryCount(int retryCount) {
      this.retryCount = retryCount;
   }

   public void setPaused(boolean paused) {
      this.paused = paused;
   }

   /**
    * Returns a byte count, not a time. By default it is totalLength minus the progress since
    * lastSnapshot. For example, total 1000, current 600 and snapshot 200 give 600. When
    * withDownloaded is false and nothing has moved since the snapshot, progress is measured from
    * startOffset instead. Negative results are clamped to 0.
    */
   public long calculateRemainingTime(boolean withDownloaded) {
      long currentOffset = this.getCurrentOffset();
      long remainingLength = this.totalLength - (currentOffset - this.lastSnapshot);
      if (!withDownloaded && currentOffset == this.lastSnapshot) {
         remainingLength = this.totalLength - (currentOffset - this.startOffset);
      }

      String recordLog = decrypt_string.decrypt(new int[]{47729, 18, 30, 31, 5, 20, 31, 5, 61, 20, 31, 22, 5, 25, 75}) + this.totalLength + decrypt_string.decrypt(new int[]{59155, 51, 112, 102, 97, 92, 117, 117, 96, 118, 103, 41}) + this.getCurrentOffset() + decrypt_string.decrypt(new int[]{2463, 191, 240, 243, 251, 208, 249, 249, 236, 250, 235, 165}) + this.lastSnapshot + decrypt_string.decrypt(new int[]{26587, 251, 169, 190, 175, 186, 178, 181, 151, 190, 181, 225}) + remainingLength;
      Logger2.log(decrypt_string.decrypt(new int[]{46106, 94, 117, 109, 116, 118, 117, 123, 126, 89, 114, 111, 116, 113}), recordLog);
      return remainingLength < 0L ? 0L : remainingLength;
   }

   public void setIndex(int index) {
      this.index = index;
   }

   public void setDownloadedBytes(long downloadedBytes) {
      if (this.downloadedBytes != null) {
         this.downloadedBytes.set(downloadedBytes);
      } else {
         this.downloadedBytes = new AtomicLong(downloadedBytes);
      }

   }

   public void bindToStatement(SQLiteStatement statement) {
      if (statement != null) {
         // Resetting to 0 makes placeholder 1 receive the id on every call. The statement's
         // placeholders must follow this order: id, retryCount, start, current, end, length,
         // status.
         this.bindIndex = 0;
         statement.clearBindings();
         statement.bindLong(++this.bindIndex, (long)this.index);
         statement.bindLong(++this.bindIndex, (long)this.retryCount);
         statement.bindLong(++this.bindIndex, this.startOffset);
         statement.bindLong(++this.bindIndex, this.getCurrentOffset());
         statement.bindLong(++this.bindIndex, this.endOffset);
         statement.bindLong(++this.bindIndex, this.totalLength);
         statement.bindLong(++this.bindIndex, (long)this.getStatus());
      }
   }

   public DownloadChunk(Cursor cursor) {
      if (cursor != null) {
         // These columns are read without a -1 check, so the cursor must contain them. Current
         // offset, status and content length are optional and fall back to 0, -1 and 0.
         this.index = cursor.getInt(cursor.getColumnIndex(COLUMN_ID));
         this.retryCount = cursor.getInt(cursor.getColumnIndex(COLUMN_CHUNK_INDEX));
         this.startOffset = cursor.getLong(cursor.getColumnIndex(COLUMN_START_OFFSET));
         int downloadedIndex = cursor.getColumnIndex(COLUMN_CUR_OFFSET);
         if (downloadedIndex != -1) {
            this.downloadedBytes = new AtomicLong(cursor.getLong(downloadedIndex));
         } else {
            this.downloadedBytes = new AtomicLong(0L);
         }

         this.endOffset = cursor.getLong(cursor.getColumnIndex(COLUMN_END_OFFSET));
         int statusIndex = cursor.getColumnIndex(COLUMN_HOST_CHUNK_INDEX);
         if (statusIndex != -1) {
            this.status = new AtomicInteger(cursor.getInt(statusIndex));
         } else {
            this.status = new AtomicInteger(-1);
         }

         int totalLengthIndex = cursor.getColumnIndex(COLUMN_CONTENT_LENGTH);
         if (totalLengthIndex != -1) {
            this.totalLength = cursor.getLong(totalLengthIndex);
         }

         this.cancelled = new AtomicBoolean(false);
      }
   }

   public void setStatus(int status) {
      if (this.status == null) {
         this.status = new AtomicInteger(status);
      } else {
         this.status.set(status);
      }

   }

   public void setProgressListener(ProgressListener progressListener) {
      this.progressListener = progressListener;
      // Taking a snapshot here makes later remaining-byte figures count from the moment the
      // listener is attached.
      this.snapshot();
   }

   public void setCancelled(boolean cancelled) {
      if (this.cancelled == null) {
         this.cancelled = new AtomicBoolean(cancelled);
      } else {
         this.cancelled.set(cancelled);
      }

      // Cancelling also drops the listener, so split reports no further progress to it.
      this.progressListener = null;
   }

   protected DownloadChunk(Parcel in) {
      this.index = in.readInt();
      this.startOffset = in.readLong();
      this.downloadedBytes = new AtomicLong(in.readLong());
      this.endOffset = in.readLong();
      this.totalLength = in.readLong();
      this.retryCount = in.readInt();
      this.status = new AtomicInteger(in.readInt());
   }

   public void setParent(DownloadChunk parent) {
      this.parent = parent;
      if (this.parent != null) {
         // The child's status becomes the parent's retryCount. Because of this, isStatusUnset and
         // getFirstChild treat the chunk as a child from this point on.
         this.setStatus(this.parent.getRetryCount());
      }

   }

   public void setChildren(List<DownloadChunk> children) {
      this.children = children;
   }

   public void setTotalLength(long totalLength) {
      this.totalLength = totalLength;
   }

   public List<DownloadChunk> split(int count, long fileLength) {
      // Only a host without children is split; any other chunk gets null. A count of 0 makes the
      // division below throw ArithmeticException.
      if (this.isStatusUnset() && !this.hasChildren()) {
         ArrayList<DownloadChunk> chunkList = new ArrayList();
         long downloadedSize = this.getDownloadedBytes();
         // Example: start 0, end 999, total 1000, downloaded 200 and snapshot 0 give remaining
         // 800. With count 3, chunkSize is 266.
         long remainingSize = this.calculateRemainingTime(true);
         long chunkSize = remainingSize / (long) count;
         Logger2.log(TAG, decrypt_string.decrypt(new int[]{39012, 22, 1, 16, 5, 13, 10, 40, 1, 10, 94}) + remainingSize + decrypt_string.decrypt(new int[]{37418, 10, 78, 67, 92, 67, 78, 79, 105, 66, 95, 68, 65, 108, 69, 88, 120, 79, 95, 89, 79, 10, 73, 66, 95, 68, 65, 121, 67, 80, 79, 16}) + chunkSize + decrypt_string.decrypt(new int[]{57354, 42, 105, 127, 120, 120, 111, 100, 126, 42, 98, 101, 121, 126, 42, 110, 101, 125, 100, 102, 101, 107, 110, 73, 98, 127, 100, 97, 42, 99, 100, 110, 111, 114, 48}) + this.retryCount);

         for(int i = 0; i < count; ++i) {
            long startOffset = 0L;
            long endOffset = 0L;
            long chunkTotalLength = 0L;
            // Tracing the example: child 0 gets start 0, end 465 and length 266. Child 1 gets
            // start 466, end 731 and length 266. Child 2 gets start 732, end 999, and length 999 -
            // 732 + 1 = 268.
            if (i == 0) {
               startOffset = this.getStartOffset();
               endOffset = downloadedSize + chunkSize - 1L;
               chunkTotalLength = chunkSize;
            } else if (i == count - 1) {
               // The last chunk takes whatever is left up to the end offset
               endOffset = this.getEndOffset();
               if (endOffset > downloadedSize) {
                  chunkTotalLength = endOffset - downloadedSize + 1L;
               } else {
                  // This case applies when the end offset is not past the running position, for
                  // example when the end is 0. The last child then takes the remaining bytes left
                  // after the equal shares.
                  chunkTotalLength = remainingSize - chunkSize * (long) (count - 1);
               }

               startOffset = downloadedSize;
            } else {
               startOffset = downloadedSize;
               endOffset = downloadedSize + chunkSize - 1L;
               chunkTotalLength = chunkSize;
            }

            // Each child's downloaded counter and snapshot start at its own start position,
            // because downloadedSize is advanced only after the child is built. retryCount values
            // -1, -2, … keep the children distinct, and child 0's value is replaced below.
            DownloadChunk chunk = (new ChunkBuilder(this.index)).withRetryCount(-i - 1).withStartOffset(startOffset).withDownloaded(downloadedSize).withSnapshot(downloadedSize).withEndOffset(endOffset).withTotalLength(chunkTotalLength).withParent(this).build();
            String logStr = decrypt_string.decrypt(new int[]{55420, 24, 21, 10, 21, 24, 25, 92, 15, 9, 30, 92, 31, 20, 9, 18, 23, 92, 70, 92}) + i + decrypt_string.decrypt(new int[]{6715, 27, 72, 79, 90, 73, 79, 116, 93, 93, 72, 94, 79, 1}) + startOffset + decrypt_string.decrypt(new int[]{33737, 233, 170, 188, 187, 134, 175, 175, 186, 172, 189, 243}) + downloadedSize + decrypt_string.decrypt(new int[]{40623, 143, 202, 193, 203, 224, 201, 201, 220, 202, 219, 149}) + endOffset + decrypt_string.decrypt(new int[]{39936, 32, 99, 111, 110, 116, 101, 110, 116, 76, 101, 110, 58}) + chunkTotalLength;
            Logger2.log(TAG, logStr);
            chunkList.add(chunk);
            downloadedSize += chunkSize;
         }

         long childrenSize = 0L;

         // Sums every child except the first. In the example this gives 266 + 268 = 534.
         for(int i = chunkList.size() - 1; i > 0; --i) {
            DownloadChunk chunk = chunkList.get(i);
            if (chunk != null) {
               childrenSize += chunk.getTotalLength();
            }
         }

         Logger2.log(TAG, decrypt_string.decrypt(new int[]{3660, 62, 41, 57, 63, 41, 15, 36, 57, 34, 39, 15, 35, 34, 56, 41, 34, 56, 0, 41, 34, 118}) + childrenSize);
         DownloadChunk firstChunk = chunkList.get(0);
         if (firstChunk != null) {
            // The first child absorbs the rest of the host's range. In the example that is 999 - 0
            // + 1 - 534 = 466, which covers bytes 0..465. If the end offset is 0, the size comes
            // from fileLength minus the start instead.
            long firstChunkTotalLength = this.getEndOffset() == 0L ? fileLength - this.getStartOffset() : this.getEndOffset() - this.getStartOffset() + 1L;
            firstChunkTotalLength -= childrenSize;
            firstChunk.setTotalLength(firstChunkTotalLength);
            // The first child takes over the host's retryCount, so it persists with the host's
            // value.
            firstChunk.setRetryCount(this.retryCount);
            if (this.progressListener != null) {
               // In the example, the listener receives end offset 465 and 1000 - 534 = 466.
               this.progressListener.onProgress(firstChunk.getEndOffset(), this.getTotalLength() - childrenSize);
            }
         }

         this.setChildren(chunkList);
         return chunkList;
      } else {
         return null;
      }
   }

   /**
    * Collects values for the private constructor. Only index is required; every other field
    * defaults to 0 or null.
    */
   public static class ChunkBuilder {
      private long snapshot;
      private int index;
      private long startOffset;
      private long endOffset;
      private long totalLength;
      private long downloaded;
      private int retryCount;
      private DownloadChunk parent;

      public ChunkBuilder(int index) {
         this.index = index;
      }

      public ChunkBuilder withSnapshot(long snapshot) {
         this.snapshot = snapshot;
         return this;
      }

      public ChunkBuilder withEndOffset(long endOffset) {
         this.endOffset = endOffset;
         return this;
      }

      public ChunkBuilder withStartOffset(long startOffset) {
         this.startOffset = startOffset;
         return this;
      }

      public ChunkBuilder withTotalLength(long totalLength) {
         this.totalLength = totalLength;
         return this;
      }

      public ChunkBuilder withDownloaded(long downloaded) {
         this.downloaded = downloaded;
         return this;
      }

      public ChunkBuilder withRetryCount(int retryCount) {
         this.retryCount = retryCount;
         return this;
      }

      public ChunkBuilder withParent(DownloadChunk parent) {
         this.parent = parent;
         return this;
      }

      public DownloadChunk build() {
         return new DownloadChunk(this);
      }
   }
}
