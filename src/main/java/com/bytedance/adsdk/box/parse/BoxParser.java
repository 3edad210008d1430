/*
 * Reads a tagged binary container from a DataReader into a list of Box objects. parse requires two
 * fixed tags in order, then calls readBox until nothing is available. readBox reads each header,
 * picks a Box subclass by type code, and lets that box read its own body.
 */
package com.bytedance.adsdk.box.parse;

import com.common.decrypt_string;
import com.xiaomi.ad.mediation.sdk.FrameBox;
import com.xiaomi.ad.mediation.sdk.Box;
import com.xiaomi.ad.mediation.sdk.AlphaBox;
import com.xiaomi.ad.mediation.sdk.LosslessImageBox;
import com.xiaomi.ad.mediation.sdk.HeaderBox;
import com.xiaomi.ad.mediation.sdk.AnimationBox;
import com.xiaomi.ad.mediation.sdk.ImageBox;
import com.xiaomi.ad.mediation.sdk.DataReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BoxParser {

  /**
   * Parse the data from the reader
   *
   * @param reader The reader
   * @return The boxes
   * @throws IOException An error occurs reading data
   */
  public static List<Box> parse(DataReader reader) throws IOException {
    String firstTag = decrypt_string.decrypt(new int[]{31072,233,48,46,39});
    // Both tag checks must pass in this order before any box is read, and either failure raises
    // FormatException; input holding only the two tags yields an empty list.
    if (!reader.matches(firstTag)) {
      throw new FormatException();
    }

    String secondTag = decrypt_string.decrypt(new int[]{56142,67,68,84,68});
    if (!reader.matches(secondTag)) {
      throw new FormatException();
    }

    List<Box> boxes = new ArrayList<>();
    while (reader.available() > 0) {
      boxes.add(readBox(reader));
    }
    return boxes;
  }

  private static Box readBox(DataReader reader) throws IOException {
    // The position is taken before size and type are read, so offset marks the start of the box
    // header.
    int offset = reader.position();
    int size = reader.readInt();
    int type = reader.readType();
    // Pick the box class that handles this type code.
    Box box;
    if (type == HeaderBox.TYPE) {
      box = new HeaderBox();
    } else if (type == AnimationBox.TYPE) {
      box = new AnimationBox();
    } else if (type == FrameBox.TYPE) {
      box = new FrameBox();
    } else if (type == AlphaBox.TYPE) {
      box = new AlphaBox();
    } else if (type == ImageBox.TYPE) {
      box = new ImageBox();
    } else if (type == LosslessImageBox.TYPE) {
      box = new LosslessImageBox();
    } else {
      box = new Box();
    }
    box.offset = offset;
    box.type = type;
    box.size = size;
    // The body is parsed after offset, type and size are set, and the trailing int is read
    // straight after it.
    box.parse(reader);
    box.end = reader.readInt();
    return box;
  }

  public static class FormatException extends IOException {
    FormatException() {
      super(decrypt_string.decrypt(new int[]{60426,75,90,68,77,42,76,101,120,103,107,126,42,111,120,120,101,120}));
    }
  }
}
