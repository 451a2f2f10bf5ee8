/*
 * Stand-in for the app server's screens: serves update files (any path ending in .apk: made-up
 * bytes with their length, so a download shows progress) and takes the feedback form.
 */
package standin;

public class ScreensRoutes implements StandInServer.Route {
    /** Size of a served update file. */
    public static final int APK_SIZE = 64 * 1024;

    @Override
    public StandInServer.Answer answer(StandInServer.Request request, StandInServer server) {
        if (request.path.endsWith(".apk")) {
            byte[] body = new byte[APK_SIZE];
            for (int i = 0; i < body.length; i++) {
                body[i] = (byte) (i * 31 + request.path.length());
            }
            return new StandInServer.Answer(200, "application/vnd.android.package-archive", body);
        }
        if (request.path.endsWith("user/feedback.do")) {
            String content = request.param("content");
            return content == null || content.trim().isEmpty()
                    ? StandInServer.Answer.json("{\"code\":1,\"msg\":\"content is empty\"}")
                    : StandInServer.Answer.json("{\"code\":0,\"msg\":\"ok\"}");
        }
        return null;
    }
}
