// Part of the back-end stand-in: the endpoints of one area of the app.
package stubserver;

public class AccountApi implements StubServer.Api {
    @Override
    public void register(StubServer s) {
    }
}
