/*
 * Tag and content of one parsed server line; content may be null.
 */
package mainclient;

public class Response {

    final String TAG;
    final String CONTENT;

    public Response(String t, String c) {
        this.TAG = t;
        this.CONTENT = c;
    }

    public String getTag() {
        return TAG;
    }

    public String getContent() {
        return CONTENT;
    }
}
