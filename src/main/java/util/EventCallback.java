package util;

/**
 * A listener handed to ResultListener and StateListener.
 */
public interface EventCallback {
}
