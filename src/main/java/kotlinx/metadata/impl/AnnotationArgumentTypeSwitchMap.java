/*
 * Builds two lookup tables. Each is an int array indexed by the ordinal of an annotation argument
 * value type, and it turns a type constant into a small case number. Both tables are filled once,
 * in the static initializer, when the class loads. Any type that is not assigned keeps the default
 * 0, which matches no numbered case.
 */
package kotlinx.metadata.impl;

import kotlin.Metadata;

import kotlinx.metadata.internal.metadata.ProtoBuf;

// Ordinal-to-case tables for when-expressions over annotation argument value types.
@Metadata(bv = {1, 0, 3}, d1 = {}, d2 = {}, k = 3, mv = {1, 1, 15})
public final class AnnotationArgumentTypeSwitchMap {
    // Narrow table: only the four integer-like types BYTE, SHORT, INT and LONG get cases, numbered
    // 1 to 4. It is sized by values().length, so every ordinal is a valid index.
    public static final int[] $SwitchMap$kotlinx$metadata$internal$metadata$ProtoBuf$Annotation$Argument$Value$Type = new int[ProtoBuf.Annotation.Argument.Value.Type.values().length];
    // Wide table covering thirteen types. It is a blank final, so it must be assigned exactly
    // once, inside the static block.
    public static final int[] $SwitchMap$kotlinx$metadata$internal$metadata$ProtoBuf$Annotation$Argument$Value$Type$;

    static {
        // Constants are kept in locals so the wide table can reuse them below instead of reading
        // the enum field again.
        ProtoBuf.Annotation.Argument.Value.Type byteType = ProtoBuf.Annotation.Argument.Value.Type.BYTE;
        $SwitchMap$kotlinx$metadata$internal$metadata$ProtoBuf$Annotation$Argument$Value$Type[byteType.ordinal()] = 1;
        ProtoBuf.Annotation.Argument.Value.Type shortType = ProtoBuf.Annotation.Argument.Value.Type.SHORT;
        $SwitchMap$kotlinx$metadata$internal$metadata$ProtoBuf$Annotation$Argument$Value$Type[shortType.ordinal()] = 2;
        ProtoBuf.Annotation.Argument.Value.Type intType = ProtoBuf.Annotation.Argument.Value.Type.INT;
        $SwitchMap$kotlinx$metadata$internal$metadata$ProtoBuf$Annotation$Argument$Value$Type[intType.ordinal()] = 3;
        ProtoBuf.Annotation.Argument.Value.Type longType = ProtoBuf.Annotation.Argument.Value.Type.LONG;
        $SwitchMap$kotlinx$metadata$internal$metadata$ProtoBuf$Annotation$Argument$Value$Type[longType.ordinal()] = 4;
        // The same constant maps to different numbers here. CHAR takes case 2, so SHORT becomes 3
        // (it is 2 in the narrow table), INT becomes 4 and LONG 5, which means the two tables are
        // not interchangeable.
        $SwitchMap$kotlinx$metadata$internal$metadata$ProtoBuf$Annotation$Argument$Value$Type$ = new int[ProtoBuf.Annotation.Argument.Value.Type.values().length];
        $SwitchMap$kotlinx$metadata$internal$metadata$ProtoBuf$Annotation$Argument$Value$Type$[byteType.ordinal()] = 1;
        $SwitchMap$kotlinx$metadata$internal$metadata$ProtoBuf$Annotation$Argument$Value$Type$[ProtoBuf.Annotation.Argument.Value.Type.CHAR.ordinal()] = 2;
        $SwitchMap$kotlinx$metadata$internal$metadata$ProtoBuf$Annotation$Argument$Value$Type$[shortType.ordinal()] = 3;
        $SwitchMap$kotlinx$metadata$internal$metadata$ProtoBuf$Annotation$Argument$Value$Type$[intType.ordinal()] = 4;
        $SwitchMap$kotlinx$metadata$internal$metadata$ProtoBuf$Annotation$Argument$Value$Type$[longType.ordinal()] = 5;
        $SwitchMap$kotlinx$metadata$internal$metadata$ProtoBuf$Annotation$Argument$Value$Type$[ProtoBuf.Annotation.Argument.Value.Type.FLOAT.ordinal()] = 6;
        $SwitchMap$kotlinx$metadata$internal$metadata$ProtoBuf$Annotation$Argument$Value$Type$[ProtoBuf.Annotation.Argument.Value.Type.DOUBLE.ordinal()] = 7;
        $SwitchMap$kotlinx$metadata$internal$metadata$ProtoBuf$Annotation$Argument$Value$Type$[ProtoBuf.Annotation.Argument.Value.Type.BOOLEAN.ordinal()] = 8;
        $SwitchMap$kotlinx$metadata$internal$metadata$ProtoBuf$Annotation$Argument$Value$Type$[ProtoBuf.Annotation.Argument.Value.Type.STRING.ordinal()] = 9;
        $SwitchMap$kotlinx$metadata$internal$metadata$ProtoBuf$Annotation$Argument$Value$Type$[ProtoBuf.Annotation.Argument.Value.Type.CLASS.ordinal()] = 10;
        $SwitchMap$kotlinx$metadata$internal$metadata$ProtoBuf$Annotation$Argument$Value$Type$[ProtoBuf.Annotation.Argument.Value.Type.ENUM.ordinal()] = 11;
        $SwitchMap$kotlinx$metadata$internal$metadata$ProtoBuf$Annotation$Argument$Value$Type$[ProtoBuf.Annotation.Argument.Value.Type.ANNOTATION.ordinal()] = 12;
        // ARRAY gets 13, the highest case. Any constant not listed, in either table, reads as 0.
        $SwitchMap$kotlinx$metadata$internal$metadata$ProtoBuf$Annotation$Argument$Value$Type$[ProtoBuf.Annotation.Argument.Value.Type.ARRAY.ordinal()] = 13;
    }
}
