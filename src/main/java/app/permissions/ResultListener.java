/*
 * Two hooks, each given an EventCallback: one on add, one on remove.
 */
package app.permissions;

import util.EventCallback;

public interface ResultListener {
    void onItemAdded(EventCallback listener);

    void onItemRemoved(EventCallback listener);
}
