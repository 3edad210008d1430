/*
 * Builds a tree of LayoutNode objects from a JSON layout description, fills it with values looked
 * up in a flattened ad data object, and runs it through DynamicLayoutEngine to get a measured
 * root. render drives the whole path: it flattens the data reader, merges the root JSON with the
 * template, walks the merged tree recursively with parseChildren, sizes the root with applySize,
 * then lays it out. parseChildren delegates each element to parseElement, which builds the node's
 * TemplateTag and style and resolves keyed text through resolveValue and resolveTextTemplate. The
 * data reader, size config and template config are per-instance state shared by all these methods,
 * while typeValueMap is static and shared by every instance.
 */
package com.bytedance.sdk.component.adexpress.dynamic.layout;

import android.text.TextUtils;

import com.bytedance.sdk.component.adexpress.AdContextProvider;
import com.bytedance.sdk.component.adexpress.util.DisplayUtils;
import com.bytedance.sdk.component.adexpress.model.AdInfo;
import com.bytedance.sdk.component.adexpress.template.config.DbManager;
import com.bytedance.sdk.component.adexpress.dynamic.data.AdTemplateData;
import com.bytedance.sdk.component.adexpress.dynamic.data.DynamicTemplate;
import com.bytedance.sdk.component.adexpress.dynamic.data.JsonFlattener;
import com.bytedance.sdk.component.adexpress.dynamic.data.LayoutItem;
import com.bytedance.sdk.component.adexpress.dynamic.data.LayoutNode;
import com.bytedance.sdk.component.adexpress.dynamic.data.TemplateTag;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicTemplateParser {
   /**
    * Shared by every parser instance and filled once in the static block; parseElement uses it to
    * replace a style's content by tag type, but only when that style is not animated.
    */
   private static HashMap<String, String> typeValueMap = new HashMap<>();
   /**
    * Merged with the parsed template in render; the merged result, not this object alone, is the
    * tree that parseChildren walks.
    */
   private JSONObject rootJson;
   /**
    * Kept raw as well as wrapped by dataReader, because parseElement reads an int from it directly
    * to pick the branch in applyMaterial.
    */
   private JSONObject dataJson;
   /**
    * Every key lookup in resolveValue, getDefaultText and applyDataAttributes goes through this
    * reader; render calls flatten on it before any parsing starts.
    */
   private JsonFlattener dataReader;
   private SizeConfig sizeConfig;
   private DynamicTemplate templateConfig;
   /**
    * Replaced with a new merger each time parseChildren meets a node of the merge type, so only
    * the most recent instance is held.
    */
   private DynamicJsonMerger subParser;

   /**
    * Only wraps and parses the inputs; no lookup happens until render, which must be called before
    * the parsing methods if they are to see a flattened reader.
    */
   public DynamicTemplateParser(JSONObject rootJson, JSONObject dataJson, JSONObject sizeJson, JSONObject template) {
      this.rootJson = rootJson;
      this.dataJson = dataJson;
      this.dataReader = new JsonFlattener(dataJson);
      this.sizeConfig = SizeConfig.fromJson(sizeJson);
      this.templateConfig = DynamicTemplate.parse(template);
   }

   /**
    * Copies five values from the data reader onto the node as attributes and marks it clickable,
    * but only when all five are present and non-empty; the nested checks mean any single missing
    * or empty value leaves the node unchanged and not clickable.
    */
   private void applyDataAttributes(LayoutNode node) {
      if (node != null) {
         if (this.dataReader != null) {
            // Each raw value is null-checked before String.valueOf, so the literal text "null" can
            // never reach the node from this method.
            Object firstRaw = this.dataReader.getValue(decrypt_string.decrypt(new int[]{53645, 228, 224, 236, 234, 232, 163, 189, 163, 248, 255, 225}));
            if (firstRaw != null) {
               String firstValue = String.valueOf(firstRaw);
               if (!TextUtils.isEmpty(firstValue)) {
                  Object secondRaw = this.dataReader.getValue(decrypt_string.decrypt(new int[]{61997, 89, 68, 89, 65, 72}));
                  if (secondRaw != null) {
                     String secondValue = String.valueOf(secondRaw);
                     if (!TextUtils.isEmpty(secondValue)) {
                        Object thirdRaw = this.dataReader.getValue(decrypt_string.decrypt(new int[]{34222, 202, 203, 221, 205, 220, 199, 222, 218, 199, 193, 192}));
                        if (thirdRaw != null) {
                           String thirdValue = String.valueOf(thirdRaw);
                           if (!TextUtils.isEmpty(thirdValue)) {
                              Object fourthRaw = this.dataReader.getValue(decrypt_string.decrypt(new int[]{37621, 156, 150, 154, 155}));
                              if (fourthRaw != null) {
                                 String fourthValue = String.valueOf(fourthRaw);
                                 if (!TextUtils.isEmpty(fourthValue)) {
                                    Object fifthRaw = this.dataReader.getValue(decrypt_string.decrypt(new int[]{9790, 95, 78, 78, 16, 95, 78, 78, 97, 80, 95, 83, 91}));
                                    // The fifth value has a second key as fallback: the first key
                                    // wins when both exist, and the fallback is used only when the
                                    // first is null.
                                    Object fifthFallback = this.dataReader.getValue(decrypt_string.decrypt(new int[]{13451, 248, 228, 254, 249, 232, 238}));
                                    if (fifthRaw != null || fifthFallback != null) {
                                       if (fifthRaw == null) {
                                          fifthRaw = fifthFallback;
                                       }

                                       String fifthValue = String.valueOf(fifthRaw);
                                       if (!TextUtils.isEmpty(fifthValue)) {
                                          // Attributes are written only after every check has
                                          // passed, so a node never ends up with a partial set.
                                          node.putAttribute(decrypt_string.decrypt(new int[]{2466, 203, 207, 195, 197, 199, 247, 208, 206}), firstValue);
                                          node.putAttribute(decrypt_string.decrypt(new int[]{61997, 89, 68, 89, 65, 72}), secondValue);
                                          node.putAttribute(decrypt_string.decrypt(new int[]{34222, 202, 203, 221, 205, 220, 199, 222, 218, 199, 193, 192}), thirdValue);
                                          node.putAttribute(decrypt_string.decrypt(new int[]{37621, 156, 150, 154, 155}), fourthValue);
                                          node.putAttribute(decrypt_string.decrypt(new int[]{34890, 43, 58, 58, 21, 36, 43, 39, 47}), fifthValue);
                                          node.setClickable(true);
                                       }
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Returns the laid-out root node, or null when the engine's root layout reports a measured
    * height of exactly 65536.0F. widthDp, flags, heightDp, tag and adInfo go straight to the
    * engine; the bounds come from sizeConfig instead.
    */
   public LayoutNode render(double widthDp, int flags, double heightDp, String tag, AdInfo adInfo) {
      // Runs before parsing so that every dataReader lookup made while the tree is built sees the
      // reader after this call.
      this.dataReader.flatten();

      JSONObject templateJson;
      try {
         // A template name that is not valid JSON is logged and passed to the merger as null
         // rather than aborting the render.
         templateJson = new JSONObject(this.templateConfig.name);
      } catch (JSONException e) {
         e.printStackTrace();
         templateJson = null;
      }

      JSONObject mergedJson = DynamicJsonMerger.mergeTemplateData(this.rootJson, templateJson);
      // A null parent marks the top of the tree; parseChildren sets it as the root's parent.
      LayoutNode rootNode = this.parseChildren(mergedJson, null);
      this.applySize(rootNode);
      DynamicLayoutEngine engine = new DynamicLayoutEngine(widthDp, flags, heightDp, tag, adInfo);
      DynamicLayoutEngine.Bounds bounds = new DynamicLayoutEngine.Bounds();
      // Bounds use the raw sizeConfig values, not the capped width and height that applySize puts
      // on the root node.
      bounds.width = this.sizeConfig.width;
      bounds.height = this.sizeConfig.height;
      bounds.extra = 0.0F;
      engine.setBounds(bounds);
      engine.layout(rootNode, 0.0F, 0.0F);
      // reset runs after layout and before rootLayout is read, so the result is whatever
      // rootLayout holds after the reset.
      engine.reset();
      LayoutItem rootLayout = engine.rootLayout;
      LayoutNode result;
      // Exact float comparison: only that precise measured height turns the result into null, and
      // any other value returns the node.
      if (rootLayout.measuredHeight == 65536.0F) {
         result = null;
      } else {
         result = rootLayout.node;
      }

      return result;
   }

   /**
    * Sets the root node's size from sizeConfig. Unless fixedSize is true, width and height are
    * capped at the screen size in dp; a height of exactly zero takes a separate branch that sets
    * margin-left to 0 and a different heading value.
    */
   private void applySize(LayoutNode node) {
      if (node != null) {
         int screenWidth;
         // The configured width from DbManager, when a config exists, is preferred over the
         // device's measured screen width; either one is in pixels and is converted to dp below.
         if (DbManager.getInstance().getConfig() != null) {
            screenWidth = DbManager.getInstance().getConfig().getWidth();
         } else {
            screenWidth = DisplayUtils.getScreenWidth(AdContextProvider.getContext());
         }

         int screenWidthDp = DisplayUtils.pxToDp(AdContextProvider.getContext(), screenWidth);
         float width;
         if (this.sizeConfig.fixedSize) {
            width = this.sizeConfig.width;
         } else {
            // Example: sizeConfig.width 400 on a 360 dp wide screen gives 360, while with
            // fixedSize set it stays 400.
            width = Math.min(this.sizeConfig.width, screenWidthDp);
         }

         // A NaN height, which fromJson produces when the key is missing, is not equal to zero and
         // so goes to the else branch.
         if (this.sizeConfig.height == 0.0F) {
            node.setFontSize(width);
            node.getStyle().getStyle().setHeading(decrypt_string.decrypt(new int[]{28690, 115, 103, 102, 125}));
            node.setMarginLeft(0.0F);
         } else {
            node.setFontSize(width);
            int screenHeightDp = DisplayUtils.pxToDp(AdContextProvider.getContext(), DisplayUtils.getRealScreenHeight(AdContextProvider.getContext()));
            float height;
            if (this.sizeConfig.fixedSize) {
               height = this.sizeConfig.height;
            } else {
               // Same cap as the width, against the real screen height converted to dp.
               height = Math.min(this.sizeConfig.height, screenHeightDp);
            }

            node.setMarginLeft(height);
            node.getStyle().getStyle().setHeading(decrypt_string.decrypt(new int[]{54580, 82, 93, 76, 81, 80}));
         }
      }
   }

   /**
    * Recursively turns one JSON element and its nested rows into a LayoutNode subtree and returns
    * its top node, or null for null input. Children are kept twice on the node: as one flat list
    * in row order and as a list of rows.
    */
   public LayoutNode parseChildren(JSONObject json, LayoutNode parent) {
      if (json == null) {
         return null;
      } else {
         String type = json.optString(decrypt_string.decrypt(new int[]{27560, 220, 209, 216, 205}));
         // Nodes of this one type are first merged with a template item chosen by their component
         // id; if the merge returns null the original JSON is used unchanged.
         if (TextUtils.equals(type, decrypt_string.decrypt(new int[]{55979, 200, 222, 216, 223, 196, 198, 134, 200, 196, 198, 219, 196, 197, 206, 197, 223, 134, 221, 206, 216, 216, 206, 199}))) {
            int componentId = json.optInt(decrypt_string.decrypt(new int[]{44418, 225, 237, 239, 242, 237, 236, 231, 236, 246, 203, 230}));
            if (this.templateConfig != null) {
               this.subParser = new DynamicJsonMerger();
               JSONObject merged = this.subParser.mergeNodeByType(this.templateConfig.items, componentId, json);
               if (merged != null) {
                  json = merged;
               }
            }
         }

         // Parsing and setting the parent happen before the children are parsed, so each child
         // recurses with this node already built.
         LayoutNode node = this.parseElement(json);
         node.setParent(parent);
         JSONArray rows = json.optJSONArray(decrypt_string.decrypt(new int[]{51811, 0, 11, 10, 15, 7, 17, 6, 13}));
         // No rows key means a leaf: children are explicitly set to null. Rows that exist but hold
         // nothing leave the children unset instead, since the lists below are only set when
         // non-empty.
         if (rows == null) {
            node.setChildren(null);
            return node;
         } else {
            List<LayoutNode> children = new ArrayList<>();
            List<List<LayoutNode>> childRows = new ArrayList<>();

            for(int rowIndex = 0; rowIndex < rows.length(); ++rowIndex) {
               // Entries that are not JSON arrays are skipped, so rows in childRows do not always
               // line up one-to-one with the JSON row indexes.
               JSONArray row = rows.optJSONArray(rowIndex);
               if (row != null) {
                  List<LayoutNode> rowChildren = new ArrayList<>();
                  int index = 0;
                  int count;
                  // For this one node type the number of children read per row comes from the
                  // style's getRotationDeg value instead of the row length; indexes past the row's
                  // end give a null JSON object, which parseChildren turns into a null child.
                  if (TextUtils.equals(type, decrypt_string.decrypt(new int[]{1759, 171, 190, 184, 242, 184, 173, 176, 170, 175}))) {
                     count = node.getStyle().getStyle().getRotationDeg();
                  } else {
                     count = row.length();
                  }

                  while(index < count) {
                     LayoutNode child = this.parseChildren(row.optJSONObject(index), node);
                     // When enabled, and the parent's style type matches and its style name is
                     // non-empty and not the excluded value, the child takes on the parent's style
                     // name.
                     if (AdContextProvider.isEnabled()) {
                        String styleType = node.getStyle().getType();
                        if (decrypt_string.decrypt(new int[]{41944, 171, 179, 177, 168, 245, 175, 177, 172, 176, 245, 172, 177, 181, 189}).equals(styleType)) {
                           String styleName = node.getStyleName();
                           if (!decrypt_string.decrypt(new int[]{54887, 19, 21, 6, 9, 20, 23, 6, 21, 2, 9, 19}).equals(styleName) && !TextUtils.isEmpty(node.getStyleName())) {
                              child.setStyleName(node.getStyleName());
                           }
                        }
                     }

                     // Example: rows [[a,b],[c]] give children [a,b,c] and childRows [[a,b],[c]].
                     children.add(child);
                     rowChildren.add(child);
                     ++index;
                  }

                  childRows.add(rowChildren);
               }
            }

            if (children.size() > 0) {
               node.setChildren(children);
            }

            if (childRows.size() > 0) {
               node.setChildRows(childRows);
            }

            return node;
         }
      }
   }

   /**
    * Builds a single LayoutNode from one JSON element without touching its children. An element
    * with no values object gets only its text and no style; otherwise the TemplateTag is built in
    * a fixed order, because applyMaterial may change the tag type that later steps read.
    */
   public LayoutNode parseElement(JSONObject json) {
      String type = json.optString(decrypt_string.decrypt(new int[]{19309, 25, 20, 29, 8}));
      String text = json.optString(decrypt_string.decrypt(new int[]{53163, 194, 207}));
      JSONObject values = json.optJSONObject(decrypt_string.decrypt(new int[]{56044, 154, 141, 128, 153, 137, 159}));
      JsonUtils.applyJsonFile(type, values);
      // sourceJson is built from the first object of an array in the element merged with values;
      // its parsed style becomes the tag's parent style when it is non-null.
      JSONObject sourceJson = JsonUtils.mergeWithSource(type, JsonUtils.getFirstObject(json.optJSONArray(decrypt_string.decrypt(new int[]{40850, 225, 241, 247, 252, 247, 196, 243, 254, 231, 247, 225}))), values);
      LayoutNode node = new LayoutNode();
      if (TextUtils.isEmpty(text)) {
         // An element with empty text gets its own hash code as text, which gives it a non-empty
         // text value.
         node.setText(String.valueOf(node.hashCode()));
      } else {
         node.setText(text);
      }

      if (values != null) {
         // Runs for every element that has values, so each styled node is offered the same five
         // data attributes.
         this.applyDataAttributes(node);
         node.setHeight((float)values.optDouble(decrypt_string.decrypt(new int[]{11684, 220})));
         node.setWidth((float)values.optDouble(decrypt_string.decrypt(new int[]{9626, 227})));
         node.setFontSize((float)values.optDouble(decrypt_string.decrypt(new int[]{15476, 3, 29, 16, 0, 28})));
         node.setMarginLeft((float)values.optDouble(decrypt_string.decrypt(new int[]{22735, 167, 170, 166, 168, 167, 187})));
         node.setMarginTop(values.optInt(decrypt_string.decrypt(new int[]{53363, 1, 22, 30, 18, 26, 29, 36, 26, 23, 7, 27})));
         TemplateTag tag = new TemplateTag();
         tag.setType(type);
         tag.setExtra(values.optString(decrypt_string.decrypt(new int[]{41420, 168, 173, 184, 173})));
         tag.setUrl(values.optString(decrypt_string.decrypt(new int[]{60921, 159, 144, 149, 141, 156, 139, 189, 152, 141, 152})));
         tag.setName(values.optString(decrypt_string.decrypt(new int[]{13578, 110, 107, 126, 107, 79, 114, 126, 120, 107, 67, 100, 108, 101})));
         AdTemplateData style = AdTemplateData.parse(values);
         tag.setStyle(style);
         AdTemplateData parentStyle = AdTemplateData.parse(sourceJson);
         if (parentStyle == null) {
            // Falls back to the node's own style so that tag.getParent() is non-null whenever
            // parsing the values gave a style; applyMaterial relies on the parent being set.
            tag.setParent(style);
         } else {
            tag.setParent(parentStyle);
         }

         this.resolveTextTemplate(style);
         // parentStyle may be null here; resolveTextTemplate ignores null.
         this.resolveTextTemplate(parentStyle);
         if (TextUtils.equals(type, decrypt_string.decrypt(new int[]{12204, 218, 197, 200, 201, 195, 129, 197, 193, 205, 203, 201, 129, 206, 217, 200, 203, 201, 216})) && this.dataJson != null) {
            // The int read from dataJson picks which material branch applyMaterial takes.
            this.applyMaterial(tag, this.dataJson.optInt(decrypt_string.decrypt(new int[]{22181, 204, 200, 196, 194, 192, 250, 200, 202, 193, 192})));
         }

         // Read after applyMaterial, so a replaced tag type is the one used for the typeValueMap
         // lookup and the checks below.
         String tagType = tag.getType();
         AdTemplateData tagStyle = tag.getStyle();
         if (typeValueMap.containsKey(tagType) && !tagStyle.isAnimated()) {
            tagStyle.setContent(typeValueMap.get(tagType));
         }

         String extra;
         // Animated styles keep their extra text as the raw key; other styles have it resolved to
         // a data value.
         if (tagStyle.isAnimated()) {
            extra = tag.getExtra();
         } else {
            extra = this.resolveValue(tag.getExtra());
         }

         if (AdContextProvider.isEnabled()) {
            // These overrides run only when AdContextProvider is enabled and replace any extra
            // resolved above for the listed tag types.
            if (TextUtils.equals(tagType, decrypt_string.decrypt(new int[]{39279, 28, 27, 14, 29})) || TextUtils.equals(tagType, decrypt_string.decrypt(new int[]{51314, 6, 23, 10, 6, 45, 1, 6, 19, 0}))) {
               extra = this.resolveValue(decrypt_string.decrypt(new int[]{21869, 9, 20, 3, 12, 0, 4, 14, 50, 14, 31, 8, 12, 25, 4, 27, 8, 67, 30, 14, 2, 31, 8, 50, 8, 21, 12, 14, 25, 50, 4, 92, 85, 3, 17}));
            }

            if (TextUtils.equals(tagType, decrypt_string.decrypt(new int[]{31256, 107, 123, 119, 106, 125, 53, 123, 119, 109, 118, 108})) || TextUtils.equals(tagType, decrypt_string.decrypt(new int[]{7233, 50, 34, 46, 51, 36, 108, 34, 46, 52, 47, 53, 108, 53, 56, 49, 36, 108, 112})) || TextUtils.equals(tagType, decrypt_string.decrypt(new int[]{24687, 28, 12, 0, 29, 10, 66, 12, 0, 26, 1, 27, 66, 27, 22, 31, 10, 66, 93}))) {
               extra = this.resolveValue(decrypt_string.decrypt(new int[]{30068, 16, 13, 26, 21, 25, 29, 23, 43, 23, 6, 17, 21, 0, 29, 2, 17, 90, 23, 27, 25, 25, 17, 26, 0, 43, 26, 1, 25, 43, 29, 69, 76, 26, 8}));
            }

            if (decrypt_string.decrypt(new int[]{31206, 148, 137, 137, 146}).equals(tagType) && style.isHidden()) {
               extra = this.resolveValue(decrypt_string.decrypt(new int[]{54945, 200, 204, 192, 198, 196, 143, 145, 143, 212, 211, 205}));
            }
         }

         // For two element types, a non-empty default text is appended to extra after a fixed
         // separator; otherwise extra is stored as is.
         if (!TextUtils.isEmpty(this.getDefaultText()) && (TextUtils.equals(decrypt_string.decrypt(new int[]{11374, 2, 1, 9, 1, 67, 27, 0, 7, 1, 0}), type) || TextUtils.equals(decrypt_string.decrypt(new int[]{2018, 142, 141, 133, 141}), type))) {
            tag.setExtra(extra + decrypt_string.decrypt(new int[]{56496, 209, 212, 200, 138}) + this.getDefaultText());
         } else {
            tag.setExtra(extra);
         }

         // The URL is resolved last, after the style and extra are final, and the tag then becomes
         // the node's style.
         tag.setUrl(this.resolveValue(tag.getUrl()));
         node.setStyle(tag);
      }

      return node;
   }

   /**
    * Replaces the tag's type and content with material read through JsonUtils, choosing one of two
    * material types by mode. The main branch also copies animation settings from the style's
    * animation JSON and may build a name JSON from the content; the other branch only sets content
    * and hint and calls applyExtraData.
    */
   private void applyMaterial(TemplateTag tag, int mode) {
      String hintField = decrypt_string.decrypt(new int[]{43619, 0, 15, 10, 0, 8, 34, 17, 6, 2});
      // Modes 5, 15, 50 and 154 use the alternate material
      if (mode != 5 && mode != 15 && mode != 50 && mode != 154) {
         String materialType = decrypt_string.decrypt(new int[]{27557, 204, 200, 196, 194, 192});
         tag.setType(materialType);
         // The same content goes to the style, the parent style and the tag's extra, so all three
         // stay in step.
         String content = JsonUtils.readFileString(materialType);
         AdTemplateData style = tag.getStyle();
         style.setContent(content);
         tag.getParent().setContent(content);
         String hint = JsonUtils.readStringField(materialType, hintField);
         if (!TextUtils.isEmpty(hint)) {
            style.setHint(hint);
            // A hint is applied to both style and parent only when the material file gives a
            // non-empty one; otherwise earlier hints are kept.
            tag.getParent().setHint(hint);
         }

         // Without an animation JSON these five settings keep whatever values the style already
         // had.
         JSONObject animationJson = style.getAnimationJson();
         if (animationJson != null) {
            style.setBackground(animationJson.optString(decrypt_string.decrypt(new int[]{29290, 3, 7, 11, 13, 15, 38, 5, 30, 30, 3, 15, 62, 5, 25, 58, 11, 30, 2})));
            style.setAutoLoad(animationJson.optBoolean(decrypt_string.decrypt(new int[]{45753, 216, 215, 208, 212, 216, 205, 208, 214, 215, 202, 245, 214, 214, 201})));
            style.setSortKey(animationJson.optInt(decrypt_string.decrypt(new int[]{40323, 239, 236, 247, 247, 234, 230, 194, 243, 243, 205, 226, 238, 230, 206, 226, 251, 207, 230, 237, 228, 247, 235})));
            style.setMaxCount(animationJson.optInt(decrypt_string.decrypt(new int[]{56862, 114, 113, 106, 106, 119, 123, 95, 122, 90, 123, 109, 125, 83, 127, 102, 82, 123, 112, 121, 106, 118})));
            style.setGapWidth(animationJson.optInt(decrypt_string.decrypt(new int[]{59192, 84, 87, 76, 76, 81, 93, 121, 92, 108, 81, 76, 84, 93, 117, 89, 64, 116, 93, 86, 95, 76, 80})));
         }

         tag.setExtra(content);
         if (content != null) {
            int separatorIndex = content.lastIndexOf(decrypt_string.decrypt(new int[]{16154, 52}));
            // A separator at index 0, or no separator at all, leaves the tag name unchanged; at
            // index 7 the first seven characters become the prefix.
            if (separatorIndex > 0) {
               String prefix = content.substring(0, separatorIndex);
               JSONObject nameJson = new JSONObject();
               try {
                  // Each of the two name fields is the prefix with a fixed suffix, resolved as a
                  // data key through resolveValue.
                  nameJson.put(decrypt_string.decrypt(new int[]{61510, 49, 47, 34, 50, 46}), this.resolveValue(new StringBuilder().append(prefix).append(decrypt_string.decrypt(new int[]{51818, 68, 29, 3, 14, 30, 2})).toString()));
                  nameJson.put(decrypt_string.decrypt(new int[]{2741, 221, 208, 220, 210, 221, 193}), this.resolveValue(new StringBuilder().append(prefix).append(decrypt_string.decrypt(new int[]{17597, 147, 213, 216, 212, 218, 213, 201})).toString()));
               } catch (JSONException e) {
                  e.printStackTrace();
               }

               tag.setName(nameJson.toString());
            }
         }

         // Called after all content, hint and animation fields are set.
         style.applyAnimation();
      } else {
         String materialType = decrypt_string.decrypt(new int[]{59716, 50, 45, 32, 33, 43});
         tag.setType(materialType);
         String content = JsonUtils.readFileString(materialType);
         tag.getStyle().setContent(content);
         String hint = JsonUtils.readStringField(materialType, hintField);
         if (!TextUtils.isEmpty(hint)) {
            tag.getStyle().setHint(hint);
            tag.getParent().setHint(hint);
         }

         tag.getParent().setContent(content);
         tag.setExtra(content);
         // Only this branch calls applyExtraData, and it does not read the animation JSON.
         tag.getStyle().applyExtraData();
      }
   }

   /**
    * Splits keys on a separator pattern, which String.split reads as a regular expression, and
    * returns the first value that the data reader has and that is non-empty. Empty input, or no
    * matching key, returns the fixed fallback string.
    */
   private String resolveValue(String keys) {
      String fallback = decrypt_string.decrypt(new int[]{47474});
      if (TextUtils.isEmpty(keys)) {
         return fallback;
      } else {
         for (String key : keys.split(decrypt_string.decrypt(new int[]{31389, 193, 225}))) {
            if (this.dataReader.has(key)) {
               // When the reader has the key but returns null, String.valueOf gives the text
               // "null", which counts as non-empty here.
               String value = String.valueOf(this.dataReader.getValue(key));
               if (!TextUtils.isEmpty(value)) {
                  return value;
               }
            }
         }

         return fallback;
      }
   }

   /**
    * Returns a fixed string when there is no reader; otherwise the value under one data key as
    * text.
    */
   private String getDefaultText() {
      String text;
      if (this.dataReader == null) {
         text = decrypt_string.decrypt(new int[]{9424});
      } else {
         // A missing value comes back as the text "null" from String.valueOf, which
         // TextUtils.isEmpty does not treat as empty.
         text = String.valueOf(this.dataReader.getValue(decrypt_string.decrypt(new int[]{18058, 235, 238, 242, 213, 228, 235, 231, 239})));
      }

      return text;
   }

   /**
    * Replaces the first placeholder in a style's URL, delimited by two-character open and close
    * markers, with a value looked up by resolveValue. When enabled, a localized string from the
    * style's size object, keyed by the current locale, is used instead of the URL if it is
    * non-empty.
    */
   private void resolveTextTemplate(AdTemplateData data) {
      if (data != null) {
         String url = data.getUrl();
         if (AdContextProvider.isEnabled()) {
            String locale = DisplayUtils.getLocaleString(AdContextProvider.getContext());
            // One locale code is mapped to another before the lookup in the size object.
            if (decrypt_string.decrypt(new int[]{38658, 120, 106}).equals(locale)) {
               locale = decrypt_string.decrypt(new int[]{61837, 238, 227});
            }

            if (!TextUtils.isEmpty(locale) && data.getSize() != null) {
               String localized = data.getSize().optString(locale);
               if (!TextUtils.isEmpty(localized)) {
                  url = localized;
               }
            }
         }

         if (!TextUtils.isEmpty(url)) {
            // Only the first open marker and the first close marker are used, so only one
            // placeholder per URL is replaced.
            int start = url.indexOf(decrypt_string.decrypt(new int[]{36625, 106, 106}));
            int end = url.indexOf(decrypt_string.decrypt(new int[]{61328, 237, 237}));
            if (start >= 0 && end >= 0 && end >= start) {
               // The key runs from just after the two-character open marker up to the close
               // marker; example: prefix P, key k resolving to v, suffix S gives PvS.
               String resolved = this.resolveValue(url.substring(start + 2, end));
               StringBuilder builder = new StringBuilder(url.substring(0, start));
               // An empty resolved value drops the placeholder and joins prefix and suffix
               // directly.
               if (!TextUtils.isEmpty(resolved)) {
                  builder.append(resolved);
               }

               builder.append(url.substring(end + 2));
               data.setUrl(builder.toString());
               return;
            }

            // Without a complete placeholder the URL is still written back, which stores the
            // localized text when one was chosen.
            data.setUrl(url);
         }
      }

   }

   static {
      // Three fixed type-to-content pairs, set once when the class loads and read in parseElement.
      typeValueMap.put(decrypt_string.decrypt(new int[]{47928, 75, 77, 90, 76, 81, 76, 84, 93}), decrypt_string.decrypt(new int[]{5273, 253, 252, 234, 250, 235, 240, 233, 237, 240, 246, 247}));
      typeValueMap.put(decrypt_string.decrypt(new int[]{45208, 235, 247, 237, 234, 251, 253}), decrypt_string.decrypt(new int[]{64364, 31, 3, 25, 30, 15, 9, 16, 13, 28, 28, 66, 13, 28, 28, 51, 2, 13, 1, 9}));
      typeValueMap.put(decrypt_string.decrypt(new int[]{11332, 55, 39, 54, 33, 33, 42, 55, 44, 43, 48}), decrypt_string.decrypt(new int[]{22441, 205, 208, 199, 200, 196, 192, 202, 246, 202, 219, 204, 200, 221, 192, 223, 204, 135, 218, 202, 219, 204, 204, 199, 218, 193, 198, 221}));
   }

   /**
    * Target size for the root node; all fields stay 0 and false when fromJson is given null.
    */
   public static class SizeConfig {
      float width;
      float height;
      boolean fixedSize;

      public static SizeConfig fromJson(JSONObject json) {
         SizeConfig config = new SizeConfig();
         if (json != null) {
            // optDouble gives NaN for a missing key, so an absent width or height is NaN rather
            // than zero.
            config.width = (float)json.optDouble(decrypt_string.decrypt(new int[]{18624, 183, 169, 164, 180, 168}));
            config.height = (float)json.optDouble(decrypt_string.decrypt(new int[]{46760, 192, 205, 193, 207, 192, 220}));
            config.fixedSize = json.optBoolean(decrypt_string.decrypt(new int[]{43108, 13, 23, 40, 5, 10, 0, 23, 7, 5, 20, 1}));
         }

         return config;
      }
   }
}
