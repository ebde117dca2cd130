/*
 * Two hooks, each given an EventCallback: one on entering, one on exiting.
 */
package app.permissions;

import util.EventCallback;

public interface StateListener {
    void onStateEntered(EventCallback listener);

    void onStateExited(EventCallback listener);
}
