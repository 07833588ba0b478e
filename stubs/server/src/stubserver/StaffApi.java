// Part of the back-end stand-in: the endpoints of one area of the app.
package stubserver;

public class StaffApi implements StubServer.Api {
    @Override
    public void register(StubServer s) {
    }
}
