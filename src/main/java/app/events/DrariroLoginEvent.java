/*
 * Event carrying Drariro's login flag, recorded and forwarded by GlobalSubscriber.
 */
package app.events;

public class DrariroLoginEvent {
    public boolean loggedIn;

    public DrariroLoginEvent(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }
}
