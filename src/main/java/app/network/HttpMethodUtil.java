/*
 * Translates HTTP method names to DataSpec integer codes and back: 1 is GET, 2 POST, 3 HEAD.
 */
package app.network;

abstract class HttpMethodUtil {

    /**
     * Any other name, such as PUT, maps to 1 and so reads back as GET.
     */
    public static int toMethodCode(String method) {
        if (!method.equals("HEAD")) {
            if (!method.equals("POST")) {
                return 1;
            }
            return 2;
        }
        return 3;
    }

    public static String toMethodName(int method) {
        if (method == 2) {
            return "POST";
        }
        else if (method == 3) {
            return "HEAD";
        }
        return "GET";
    }

}
