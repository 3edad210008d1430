/*
 * Maps an integer code to a fixed message string through one switch. Each listed case returns the
 * result of decrypt on its own int array, and every other value takes the default branch. The
 * method keeps no state and caches nothing, so each call runs decrypt again.
 */
package com.ss.android.socialbase.downloader.cache;

public class StatusMessages {

    /**
     * Any int is accepted, including zero and negatives. Only exact case values get their own
     * string and no range test is done, so 199 or 299, for instance, falls to the default.
     */
    public static String getStatusMessage(int httpStatusCode) {
        switch (httpStatusCode) {
            // Codes 100 to 102 have their own strings, while 103 and every other value from 100 to
            // 199 go to the default.
            case 100: return com.common.decrypt_string.decrypt(new int[]{44586, 105, 69, 68, 94, 67, 68, 95, 79});
            case 101: return com.common.decrypt_string.decrypt(new int[]{64158, 205, 233, 247, 234, 253, 246, 247, 240, 249, 190, 206, 236, 241, 234, 241, 253, 241, 242, 237});
            case 102: return com.common.decrypt_string.decrypt(new int[]{7561, 217, 251, 230, 234, 236, 250, 250, 224, 231, 238});

            // This block covers 200 through 207 with no gaps; 208 and the rest of the 200s are
            // unlisted.
            case 200: return com.common.decrypt_string.decrypt(new int[]{53890, 205, 201});
            case 201: return com.common.decrypt_string.decrypt(new int[]{42726, 165, 148, 131, 135, 146, 131, 130});
            case 202: return com.common.decrypt_string.decrypt(new int[]{11143, 198, 228, 228, 226, 247, 243, 226, 227});
            case 203: return com.common.decrypt_string.decrypt(new int[]{9838, 32, 1, 0, 67, 47, 27, 26, 6, 1, 28, 7, 26, 15, 26, 7, 24, 11, 78, 39, 0, 8, 1, 28, 3, 15, 26, 7, 1, 0});
            case 204: return com.common.decrypt_string.decrypt(new int[]{16440, 118, 87, 24, 123, 87, 86, 76, 93, 86, 76});
            case 205: return com.common.decrypt_string.decrypt(new int[]{64829, 111, 88, 78, 88, 73, 29, 126, 82, 83, 73, 88, 83, 73});
            case 206: return com.common.decrypt_string.decrypt(new int[]{45000, 152, 169, 186, 188, 161, 169, 164, 232, 139, 167, 166, 188, 173, 166, 188});
            case 207: return com.common.decrypt_string.decrypt(new int[]{62409, 132, 188, 165, 189, 160, 228, 154, 189, 168, 189, 188, 186});

            // Codes 300 to 307 are listed; 308 and the later 300s fall to the default.
            case 300: return com.common.decrypt_string.decrypt(new int[]{17509, 40, 16, 9, 17, 12, 21, 9, 0, 69, 38, 13, 10, 12, 6, 0, 22});
            case 301: return com.common.decrypt_string.decrypt(new int[]{23244, 129, 163, 186, 169, 168, 236, 156, 169, 190, 161, 173, 162, 169, 162, 184, 160, 181});
            case 302: return com.common.decrypt_string.decrypt(new int[]{46749, 208, 242, 235, 248, 189, 201, 248, 240, 237, 242, 239, 252, 239, 244, 241, 228});
            case 303: return com.common.decrypt_string.decrypt(new int[]{34631, 20, 34, 34, 103, 8, 51, 47, 34, 53});
            case 304: return com.common.decrypt_string.decrypt(new int[]{4825, 151, 182, 173, 249, 148, 182, 189, 176, 191, 176, 188, 189});
            case 305: return com.common.decrypt_string.decrypt(new int[]{53939, 230, 192, 214, 147, 227, 193, 220, 203, 202});
            case 306: return com.common.decrypt_string.decrypt(new int[]{36182, 5, 33, 63, 34, 53, 62, 118, 6, 36, 57, 46, 47});
            case 307: return com.common.decrypt_string.decrypt(new int[]{7382, 130, 179, 187, 166, 185, 164, 183, 164, 175, 246, 132, 179, 178, 191, 164, 179, 181, 162});

            // The 400s run without gaps from 400 to 418, then from 421 to 426, plus 449 and 451.
            // The values 419, 420, 427 to 448, 450 and 452 to 499 have no case.
            case 400: return com.common.decrypt_string.decrypt(new int[]{40201, 75, 104, 109, 41, 91, 108, 120, 124, 108, 122, 125});
            case 401: return com.common.decrypt_string.decrypt(new int[]{59614, 139, 176, 191, 171, 170, 182, 177, 172, 183, 164, 187, 186});
            case 402: return com.common.decrypt_string.decrypt(new int[]{6380, 188, 141, 149, 129, 137, 130, 152, 204, 190, 137, 157, 153, 133, 158, 137, 136});
            case 403: return com.common.decrypt_string.decrypt(new int[]{41154, 132, 173, 176, 160, 171, 166, 166, 167, 172});
            case 404: return com.common.decrypt_string.decrypt(new int[]{30248, 102, 71, 92, 8, 110, 71, 93, 70, 76});
            case 405: return com.common.decrypt_string.decrypt(new int[]{25166, 3, 43, 58, 38, 33, 42, 110, 0, 33, 58, 110, 15, 34, 34, 33, 57, 43, 42});
            case 406: return com.common.decrypt_string.decrypt(new int[]{48518, 200, 233, 242, 166, 199, 229, 229, 227, 246, 242, 231, 228, 234, 227});
            case 407: return com.common.decrypt_string.decrypt(new int[]{61180, 172, 142, 147, 132, 133, 220, 189, 137, 136, 148, 153, 146, 136, 149, 159, 157, 136, 149, 147, 146, 220, 174, 153, 141, 137, 149, 142, 153, 152});
            case 408: return com.common.decrypt_string.decrypt(new int[]{35177, 59, 12, 24, 28, 12, 26, 29, 73, 61, 0, 4, 12, 6, 28, 29});
            case 409: return com.common.decrypt_string.decrypt(new int[]{65055, 92, 112, 113, 121, 115, 118, 124, 107});
            case 410: return com.common.decrypt_string.decrypt(new int[]{32836, 3, 43, 42, 33});
            case 411: return com.common.decrypt_string.decrypt(new int[]{16143, 67, 106, 97, 104, 123, 103, 47, 93, 106, 126, 122, 102, 125, 106, 107});
            case 412: return com.common.decrypt_string.decrypt(new int[]{12380, 12, 46, 57, 63, 51, 50, 56, 53, 40, 53, 51, 50, 124, 26, 61, 53, 48, 57, 56});
            case 413: return com.common.decrypt_string.decrypt(new int[]{23915, 57, 14, 26, 30, 14, 24, 31, 75, 46, 5, 31, 2, 31, 18, 75, 63, 4, 4, 75, 39, 10, 25, 12, 14});
            case 414: return com.common.decrypt_string.decrypt(new int[]{39187, 65, 118, 98, 102, 118, 96, 103, 62, 70, 65, 90, 51, 71, 124, 124, 51, 95, 124, 125, 116});
            case 415: return com.common.decrypt_string.decrypt(new int[]{48741, 48, 11, 22, 16, 21, 21, 10, 23, 17, 0, 1, 69, 40, 0, 1, 12, 4, 69, 49, 28, 21, 0});
            case 416: return com.common.decrypt_string.decrypt(new int[]{62313, 59, 12, 24, 28, 12, 26, 29, 12, 13, 73, 59, 8, 7, 14, 12, 73, 39, 6, 29, 73, 58, 8, 29, 0, 26, 15, 0, 8, 11, 5, 12});
            case 417: return com.common.decrypt_string.decrypt(new int[]{51778, 7, 58, 50, 39, 33, 54, 35, 54, 43, 45, 44, 98, 4, 35, 43, 46, 39, 38});
            case 418: return com.common.decrypt_string.decrypt(new int[]{32161, 232, 134, 204, 129, 192, 129, 213, 196, 192, 209, 206, 213});
            // Example: getStatusMessage(421) returns this case's string, while
            // getStatusMessage(420) matches no case and returns the default string.
            case 421: return com.common.decrypt_string.decrypt(new int[]{18891, 159, 164, 164, 235, 134, 170, 165, 178, 235, 136, 164, 165, 165, 174, 168, 191, 162, 164, 165, 184});
            case 422: return com.common.decrypt_string.decrypt(new int[]{31726, 187, 128, 158, 156, 129, 141, 139, 157, 157, 143, 140, 130, 139, 206, 171, 128, 154, 135, 154, 151});
            case 423: return com.common.decrypt_string.decrypt(new int[]{29954, 78, 109, 97, 105, 103, 102});
            case 424: return com.common.decrypt_string.decrypt(new int[]{23936, 198, 225, 233, 236, 229, 228, 160, 196, 229, 240, 229, 238, 228, 229, 238, 227, 249});
            case 425: return com.common.decrypt_string.decrypt(new int[]{50652, 137, 178, 179, 174, 184, 185, 174, 185, 184, 252, 159, 179, 176, 176, 185, 191, 168, 181, 179, 178});
            case 426: return com.common.decrypt_string.decrypt(new int[]{41878, 195, 230, 241, 228, 247, 242, 243, 182, 196, 243, 231, 227, 255, 228, 243, 242});
            // 449 and 451 stand apart from the run above, and each is matched only by its exact
            // value.
            case 449: return com.common.decrypt_string.decrypt(new int[]{40466, 64, 119, 102, 96, 107, 50, 69, 123, 102, 122});
            case 451: return com.common.decrypt_string.decrypt(new int[]{50527, 10, 49, 62, 41, 62, 54, 51, 62, 61, 51, 58, 127, 25, 48, 45, 127, 19, 58, 56, 62, 51, 127, 13, 58, 62, 44, 48, 49, 44});

            // 500 to 507 are listed, followed by 509 and 510; 508 and 511 to 599 are unlisted.
            case 500: return com.common.decrypt_string.decrypt(new int[]{44339, 122, 93, 71, 86, 65, 93, 82, 95, 19, 96, 86, 65, 69, 86, 65, 19, 118, 65, 65, 92, 65});
            case 501: return com.common.decrypt_string.decrypt(new int[]{10336, 46, 15, 20, 64, 41, 13, 16, 12, 5, 13, 5, 14, 20, 5, 4});
            case 502: return com.common.decrypt_string.decrypt(new int[]{63319, 21, 54, 51, 119, 16, 54, 35, 50, 32, 54, 46});
            case 503: return com.common.decrypt_string.decrypt(new int[]{6089, 154, 172, 187, 191, 160, 170, 172, 233, 156, 167, 168, 191, 168, 160, 165, 168, 171, 165, 172});
            case 504: return com.common.decrypt_string.decrypt(new int[]{2947, 196, 226, 247, 230, 244, 226, 250, 163, 215, 234, 238, 230, 236, 246, 247});
            case 505: return com.common.decrypt_string.decrypt(new int[]{6000, 56, 36, 36, 32, 80, 38, 21, 2, 3, 25, 31, 30, 80, 62, 31, 4, 80, 35, 5, 0, 0, 31, 2, 4, 21, 20});
            case 506: return com.common.decrypt_string.decrypt(new int[]{49325, 251, 204, 223, 196, 204, 195, 217, 141, 236, 193, 222, 194, 141, 227, 200, 202, 194, 217, 196, 204, 217, 200, 222});
            case 507: return com.common.decrypt_string.decrypt(new int[]{18994, 123, 92, 65, 71, 84, 84, 91, 81, 91, 87, 92, 70, 18, 97, 70, 93, 64, 83, 85, 87});
            case 509: return com.common.decrypt_string.decrypt(new int[]{62546, 16, 51, 60, 54, 37, 59, 54, 38, 58, 114, 30, 59, 63, 59, 38, 114, 23, 42, 49, 55, 55, 54, 55, 54});
            case 510: return com.common.decrypt_string.decrypt(new int[]{41744, 94, 127, 100, 48, 85, 104, 100, 117, 126, 116, 117, 116});
            // 600 is the only listed code above 510, so 601 and larger values reach the default,
            // as 599 does.
            case 600: return com.common.decrypt_string.decrypt(new int[]{7000, 13, 54, 40, 57, 42, 43, 61, 57, 58, 52, 61, 120, 10, 61, 43, 40, 55, 54, 43, 61, 120, 16, 61, 57, 60, 61, 42, 43});

            // This is the single fallback for every unlisted code. Since every arm, this one
            // included, returns, the method never leaves the switch without a value and always
            // returns something produced by decrypt.
            default: return com.common.decrypt_string.decrypt(new int[]{19315});
        }
    }
}
