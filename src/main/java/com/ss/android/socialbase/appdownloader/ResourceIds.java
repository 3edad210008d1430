/*
 * Provides one static accessor per resource, each passing a fixed encoded name to a ResourceLookup
 * method and returning the integer id it produces. The chosen ResourceLookup method fixes the
 * resource type and which package is searched, so switching a name to another lookup method
 * changes what is resolved. Every accessor returns 0 when the lookup throws or the name is not
 * found. Nothing is cached, so each call decodes the name and queries Resources again.
 */
package com.ss.android.socialbase.appdownloader;

import com.common.decrypt_string;

public class ResourceIds {

    public static int getIdOne() {
        // Plain findResourceId lookup in the application's own package with that method's type;
        // callers should treat 0 as absent.
        return ResourceLookup.findResourceId(decrypt_string.decrypt(new int[]{42592, 20, 20, 63, 1, 16, 16, 4, 15, 23, 14, 12, 15, 1, 4, 5, 18, 63, 4, 15, 23, 14, 12, 15, 1, 4, 63, 19, 20, 1, 20, 21, 19}));
    }

    public static int getIdTwo() {
        // Same lookup shape as getIdOne, with a different encoded name.
        return ResourceLookup.findResourceId(decrypt_string.decrypt(new int[]{17598, 202, 202, 225, 223, 206, 206, 218, 209, 201, 208, 210, 209, 223, 218, 219, 204, 225, 218, 209, 201, 208, 210, 209, 223, 218, 225, 206, 204, 209, 217, 204, 219, 205, 205}));
    }

    public static int getIdThree() {
        // Only accessor that goes through findResourceIdOfGroup, so its type comes from that
        // method rather than from findResourceId.
        return ResourceLookup.findResourceIdOfGroup(decrypt_string.decrypt(new int[]{56775, 179, 179, 152, 166, 183, 183, 163, 168, 176, 169, 171, 168, 166, 163, 162, 181, 152, 180, 179, 190, 171, 162, 152, 169, 168, 179, 174, 161, 174, 164, 166, 179, 174, 168, 169, 152, 179, 174, 179, 171, 162}));
    }

    public static int getIdFour() {
        return ResourceLookup.findResourceId(decrypt_string.decrypt(new int[]{17031, 243, 243, 216, 230, 247, 247, 227, 232, 240, 233, 235, 232, 230, 227, 226, 245, 216, 227, 232, 240, 233, 235, 232, 230, 227, 216, 244, 238, 253, 226}));
    }

    public static int getIdFive() {
        return ResourceLookup.findResourceId(decrypt_string.decrypt(new int[]{40297, 29, 29, 54, 8, 25, 25, 13, 6, 30, 7, 5, 6, 8, 13, 12, 27, 54, 13, 6, 30, 7, 5, 6, 8, 13, 54, 26, 28, 10, 10, 12, 26, 26, 54, 26, 29, 8, 29, 28, 26}));
    }

    public static int getIdSix() {
        // Passes the package to search as a second encoded string instead of using the
        // application's package; findResourceIdFromPackage supplies the resource type.
        return ResourceLookup.findResourceIdFromPackage(decrypt_string.decrypt(new int[]{19354, 238, 255, 226, 238, 217, 245, 246, 245, 232}), decrypt_string.decrypt(new int[]{26044, 221, 210, 216, 206, 211, 213, 216}));
    }

    public static int getIdSeven() {
        // Resolves through findResourceIdInAppPackage, which uses findResourceIdInPackage's type
        // with the application's own package.
        return ResourceLookup.findResourceIdInAppPackage(decrypt_string.decrypt(new int[]{29397, 161, 161, 138, 180, 165, 165, 177, 186, 162, 187, 185, 186, 180, 177, 176, 167, 138, 180, 165, 165, 138, 188, 182, 186, 187}));
    }

    public static int getIdEight() {
        // Same route as getIdSeven, with a different encoded name.
        return ResourceLookup.findResourceIdInAppPackage(decrypt_string.decrypt(new int[]{64200, 188, 188, 151, 169, 184, 184, 172, 167, 191, 166, 164, 167, 169, 172, 173, 186, 151, 169, 171, 188, 161, 167, 166, 151, 166, 173, 191, 151, 170, 175}));
    }

    public static int getIdNine() {
        return ResourceLookup.findResourceId(decrypt_string.decrypt(new int[]{54281, 125, 125, 86, 104, 121, 121, 109, 102, 126, 103, 101, 102, 104, 109, 108, 123, 86, 109, 102, 126, 103, 101, 102, 104, 109, 86, 125, 108, 113, 125}));
    }

    public static int getIdTen() {
        return ResourceLookup.findResourceId(decrypt_string.decrypt(new int[]{12207, 219, 219, 240, 206, 223, 223, 203, 192, 216, 193, 195, 192, 206, 203, 202, 221, 240, 198, 204, 192, 193}));
    }

    public static int getIdEleven() {
        return ResourceLookup.findResourceId(decrypt_string.decrypt(new int[]{56326, 114, 114, 89, 103, 118, 118, 98, 105, 113, 104, 106, 105, 103, 98, 99, 116, 89, 98, 105, 113, 104, 106, 105, 103, 98, 89, 117, 115, 101, 101, 99, 117, 117}));
    }

    public static int getIdTwelve() {
        // Only accessor that goes through findResourceIdOfType.
        return ResourceLookup.findResourceIdOfType(decrypt_string.decrypt(new int[]{60116, 160, 160, 139, 181, 164, 164, 176, 187, 163, 186, 184, 187, 181, 176, 177, 166, 139, 186, 187, 160, 189, 178, 189, 183, 181, 160, 189, 187, 186, 139, 184, 181, 173, 187, 161, 160}));
    }

    public static int getIdThirteen() {
        return ResourceLookup.findResourceId(decrypt_string.decrypt(new int[]{37035, 223, 223, 244, 202, 219, 219, 207, 196, 220, 197, 199, 196, 202, 207, 206, 217, 244, 207, 196, 220, 197, 199, 196, 202, 207, 244, 216, 222, 200, 200, 206, 216, 216, 244, 216, 194, 209, 206}));
    }

    public static int getIdFourteen() {
        return ResourceLookup.findResourceId(decrypt_string.decrypt(new int[]{54452, 192, 192, 235, 213, 196, 196, 208, 219, 195, 218, 216, 219, 213, 208, 209, 198, 235, 208, 209, 199, 215}));
    }

    public static int getIdFifteen() {
        return ResourceLookup.findResourceId(decrypt_string.decrypt(new int[]{60965, 81, 81, 122, 68, 85, 85, 65, 74, 82, 75, 73, 74, 68, 65, 64, 87, 122, 87, 74, 74, 81}));
    }

    public static int getIdSixteen() {
        // Names its package explicitly, as getIdSix does, but goes through
        // findResourceIdInPackage, so its type comes from that method instead of
        // findResourceIdFromPackage.
        return ResourceLookup.findResourceIdInPackage(decrypt_string.decrypt(new int[]{15951, 60, 59, 46, 59, 16, 60, 54, 60, 16, 43, 32, 56, 33, 35, 32, 46, 43, 16, 43, 32, 33, 42}), decrypt_string.decrypt(new int[]{8378, 219, 212, 222, 200, 213, 211, 222}));
    }

    public static int getIdSeventeen() {
        return ResourceLookup.findResourceId(decrypt_string.decrypt(new int[]{59103, 171, 171, 128, 190, 175, 175, 187, 176, 168, 177, 179, 176, 190, 187, 186, 173, 128, 187, 176, 168, 177, 179, 176, 190, 187, 128, 175, 173, 176, 184, 173, 186, 172, 172, 128, 177, 186, 168}));
    }

    public static int getIdEighteen() {
        // Same call shape as getIdSix: an encoded resource name followed by an encoded package
        // name.
        return ResourceLookup.findResourceIdFromPackage(decrypt_string.decrypt(new int[]{21330, 38, 55, 42, 38, 1, 59, 40, 55}), decrypt_string.decrypt(new int[]{47785, 200, 199, 205, 219, 198, 192, 205}));
    }

    public static int getIdNineteen() {
        // Second of three accessors built on findResourceIdInPackage with an explicit package.
        return ResourceLookup.findResourceIdInPackage(decrypt_string.decrypt(new int[]{3533, 190, 185, 172, 185, 146, 190, 180, 190, 146, 169, 162, 186, 163, 161, 162, 172, 169}), decrypt_string.decrypt(new int[]{40322, 227, 236, 230, 240, 237, 235, 230}));
    }

    public static int getIdTwenty() {
        // One of two accessors that use findResourceIdOfKind; the other is getIdTwentyTwo.
        return ResourceLookup.findResourceIdOfKind(decrypt_string.decrypt(new int[]{40090, 238, 238, 197, 251, 234, 234, 254, 245, 237, 244, 246, 245, 251, 254, 255, 232, 197, 244, 245, 238, 243, 252, 243, 249, 251, 238, 243, 245, 244, 197, 247, 251, 238, 255, 232, 243, 251, 246, 197, 248, 251, 249, 241, 253, 232, 245, 239, 244, 254, 197, 249, 245, 246, 245, 232}));
    }

    public static int getIdTwentyOne() {
        // Third findResourceIdInPackage accessor with an explicit encoded package.
        return ResourceLookup.findResourceIdInPackage(decrypt_string.decrypt(new int[]{37140, 103, 96, 117, 96, 75, 103, 109, 103, 75, 99, 117, 102, 122, 125, 122, 115}), decrypt_string.decrypt(new int[]{48199, 38, 41, 35, 53, 40, 46, 35}));
    }

    public static int getIdTwentyTwo() {
        // Shares findResourceIdOfKind with getIdTwenty, so both resolve names of the same type.
        return ResourceLookup.findResourceIdOfKind(decrypt_string.decrypt(new int[]{27126, 130, 130, 169, 151, 134, 134, 146, 153, 129, 152, 154, 153, 151, 146, 147, 132, 169, 152, 153, 130, 159, 144, 159, 149, 151, 130, 159, 153, 152, 169, 130, 159, 130, 154, 147, 169, 149, 153, 154, 153, 132}));
    }

    public static int getIdTwentyThree() {
        // Final plain findResourceId lookup; like the others it returns 0 on any failure.
        return ResourceLookup.findResourceId(decrypt_string.decrypt(new int[]{12336, 68, 68, 111, 81, 64, 64, 84, 95, 71, 94, 92, 95, 81, 84, 85, 66, 111, 81, 83, 68, 89, 95, 94}));
    }
}
