/*
 * Holds four ordinal-indexed int arrays, one each for version requirement kind, requirement level,
 * effect type and effect invocation kind, each mapping a constant to a case number from 1 to 3.
 * All four are filled in the static initializer when the class first loads, and a constant that is
 * not listed stays 0.
 */
package kotlinx.metadata.impl;

import kotlin.Metadata;

import kotlinx.metadata.KmEffectInvocationKind;
import kotlinx.metadata.KmEffectType;
import kotlinx.metadata.KmVersionRequirementLevel;
import kotlinx.metadata.KmVersionRequirementVersionKind;

// Ordinal-to-case tables for when-expressions over version requirement and effect enums.
@Metadata(bv = {1, 0, 3}, d1 = {}, d2 = {}, k = 3, mv = {1, 1, 15})
public final class EnumSwitchMaps {
    // Sized by values().length, so any ordinal indexes in range even if the enum gains constants.
    // A new constant would read 0 until it is added below.
    public static final int[] $SwitchMap$kotlinx$metadata$KmVersionRequirementVersionKind = new int[KmVersionRequirementVersionKind.values().length];
    // These are blank finals, each assigned once in the static block before its entries are set.
    public static final int[] $SwitchMap$kotlinx$metadata$KmVersionRequirementLevel;
    public static final int[] $SwitchMap$kotlinx$metadata$KmEffectType;
    public static final int[] $SwitchMap$kotlinx$metadata$KmEffectInvocationKind;

    static {
        // Numbering follows the order listed here, not ordinal order: LANGUAGE_VERSION is 1,
        // COMPILER_VERSION 2 and API_VERSION 3.
        $SwitchMap$kotlinx$metadata$KmVersionRequirementVersionKind[KmVersionRequirementVersionKind.LANGUAGE_VERSION.ordinal()] = 1;
        $SwitchMap$kotlinx$metadata$KmVersionRequirementVersionKind[KmVersionRequirementVersionKind.COMPILER_VERSION.ordinal()] = 2;
        $SwitchMap$kotlinx$metadata$KmVersionRequirementVersionKind[KmVersionRequirementVersionKind.API_VERSION.ordinal()] = 3;
        $SwitchMap$kotlinx$metadata$KmVersionRequirementLevel = new int[KmVersionRequirementLevel.values().length];
        $SwitchMap$kotlinx$metadata$KmVersionRequirementLevel[KmVersionRequirementLevel.WARNING.ordinal()] = 1;
        $SwitchMap$kotlinx$metadata$KmVersionRequirementLevel[KmVersionRequirementLevel.ERROR.ordinal()] = 2;
        $SwitchMap$kotlinx$metadata$KmVersionRequirementLevel[KmVersionRequirementLevel.HIDDEN.ordinal()] = 3;
        // Case numbers restart at 1 for each table, so a number has meaning only within its own
        // array.
        $SwitchMap$kotlinx$metadata$KmEffectType = new int[KmEffectType.values().length];
        $SwitchMap$kotlinx$metadata$KmEffectType[KmEffectType.RETURNS_CONSTANT.ordinal()] = 1;
        $SwitchMap$kotlinx$metadata$KmEffectType[KmEffectType.CALLS.ordinal()] = 2;
        $SwitchMap$kotlinx$metadata$KmEffectType[KmEffectType.RETURNS_NOT_NULL.ordinal()] = 3;
        $SwitchMap$kotlinx$metadata$KmEffectInvocationKind = new int[KmEffectInvocationKind.values().length];
        $SwitchMap$kotlinx$metadata$KmEffectInvocationKind[KmEffectInvocationKind.AT_MOST_ONCE.ordinal()] = 1;
        $SwitchMap$kotlinx$metadata$KmEffectInvocationKind[KmEffectInvocationKind.EXACTLY_ONCE.ordinal()] = 2;
        $SwitchMap$kotlinx$metadata$KmEffectInvocationKind[KmEffectInvocationKind.AT_LEAST_ONCE.ordinal()] = 3;
    }
}
